package miteren;

final class ContextLocal extends ThreadLocal {
   public ContextLocal() {
   }

   @Override
   public final Object initialValue() {
      // Each thread gets its own ContextState on first access, built on the shared context.
      return new ContextState(GLDispatch.sharedContext());
   }
}
