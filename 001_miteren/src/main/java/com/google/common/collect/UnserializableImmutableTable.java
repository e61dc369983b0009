/*
 * An ImmutableTable whose createSerializedForm always throws UnsupportedOperationException, while
 * subclasses must still supply the values collection and the cell set.
 */
package com.google.common.collect;

public abstract class UnserializableImmutableTable extends ImmutableTable {
   protected ImmutableTable.SerializedForm createSerializedForm() {
      throw new UnsupportedOperationException();
   }

   @Override
   protected abstract ImmutableCollection createValues();

   @Override
   protected abstract ImmutableSet createCellSet();
}
