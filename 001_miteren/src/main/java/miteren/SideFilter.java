/*
 * Rewrites each class passed in by the launch wrapper through a recorder built for deobfName,
 * returning the builder's bytes.
 */
package miteren;

import net.minecraft.launchwrapper.IClassTransformer;

public final class SideFilter implements IClassTransformer {

   @Override
   public final byte[] transform(String obfName, String deobfName,
         byte[] classData) {

      // Null input yields null instead of reaching the reader.
      if (classData == null) {
         return null;
      }

      ClassConstantReader reader = new ClassConstantReader(classData);
      ClassBuilder writer = new ClassBuilder();

      ClassRecorder mappings
         = DeobfMappingMap.createFactory(deobfName, writer);

      AsmUtil.acceptClass(reader, mappings, 0);

      // The writer holds whatever the recorder forwarded during acceptClass.
      return AsmUtil.toByteArray(writer);
   }
}
