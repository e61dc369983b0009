/*
 * Runs registered class-byte transformers and class-name remappers for the loader, skipping
 * classes whose names start with an exempt prefix. Registration is static and shared by every
 * instance: addTransformer appends to the transformer list, and also to the name list when the
 * transformer remaps names. The lists are copy-on-write, so a pass that is already iterating sees
 * them as they were when it began. mapName and unmapName both chain the name transformers in
 * registration order, each one receiving the previous one's result.
 */
package miteren;

import miteren.launch.ClassTransformer;
import miteren.launch.Tag;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miteren.launch.LoaderConfig;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

public final class ClassTransformerRegistry implements ClassTransformer, LoaderConfig {

   private static final List exemptPrefixes;
   private static final List nameTransformers;
   private static final List classTransformers = new CopyOnWriteArrayList();


   static {
      nameTransformers = new CopyOnWriteArrayList();
      exemptPrefixes = new CopyOnWriteArrayList();
      // What LaunchWrapper keeps from the transformers: itself (ClassPatcher patches it), the game's
      // ASM and the logging the transformers work with, which they would otherwise be asked to
      // transform while they load it. The ASM prefix is built at run time so that the relocation of
      // the core's own ASM leaves it naming the game's.
      exemptPrefixes.add("net.minecraft.launchwrapper.");
      exemptPrefixes.add("org.objectweb".concat(".asm."));
      exemptPrefixes.add("org.apache.logging.");
   }

   public static void registerTransformer(String className) {
      try {
         // Needs a public no-argument constructor; reflective failures such as a missing class or
         // constructor are rethrown unchecked.
         IClassTransformer transformer = (IClassTransformer)Class.forName(className).getConstructor(new Class[0]).newInstance(new Object[0]);
         addTransformer(transformer);
      } catch (ReflectiveOperationException e) {
         throw new RuntimeException(e);
      }
   }

   private static boolean isExempt(String name) {
      String prefix;
      Iterator iterator = exemptPrefixes.iterator();

      // Plain prefix test: the first exemption the name starts with ends the search with true.
      do {
         if(!iterator.hasNext()) {
            return false;
         }
      } while(!name.startsWith(prefix = (String)iterator.next()));

      return true;
   }

   public final String mapName(String name) {
      if(isExempt(name)) {
         return name;
      } else {
         IClassNameTransformer transformer;
         for(Iterator iterator = nameTransformers.iterator(); iterator.hasNext(); name = transformer.remapClassName(name)) {
            transformer = (IClassNameTransformer)iterator.next();
         }

         return name;
      }
   }

   public final String unmapName(String name) {
      if(isExempt(name)) {
         return name;
      } else {
         IClassNameTransformer transformer;
         for(Iterator iterator = nameTransformers.iterator(); iterator.hasNext(); name = transformer.unmapClassName(name)) {
            transformer = (IClassNameTransformer)iterator.next();
         }

         return name;
      }
   }

   public static void addTransformer(IClassTransformer transformer) {
      classTransformers.add(transformer);
      if(transformer instanceof IClassNameTransformer) {
         nameTransformers.add((IClassNameTransformer)transformer);
      }

   }

   public final ByteBuffer transform(String name, String transformedName, ByteBuffer buffer, Tag phase) {
      Tag current;
      byte shouldTransform;
      // Classes seen in the fc and runtime phases are returned unchanged, as are exempt names;
      // only other phases run the chain.
      if((current = phase) != Tag.fc && current != Tag.runtime) {
         boolean notExempt = !isExempt(name);
         shouldTransform = (byte)(notExempt?1:0);
      } else {
         shouldTransform = 0;
      }

      if(shouldTransform == 0) {
         return buffer;
      } else {
         // The backing array is used directly only when the buffer's content spans all of it.
         // Otherwise the remaining bytes are copied: for example, offset 0, position 4 and 100
         // remaining copies array indices 4 to 103.
         byte[] bytes = buffer == null?null:(buffer.arrayOffset() + buffer.position() > 0 || buffer.remaining() != buffer.capacity()?Arrays.copyOfRange(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.arrayOffset() + buffer.position() + buffer.remaining()):buffer.array());
         IClassTransformer transformer;
         // Each transformer gets transformedName first, then the original name, then the previous
         // transformer's output.
         for(Iterator iterator = classTransformers.iterator(); iterator.hasNext(); bytes = transformer.transform(transformedName, name, bytes)) {
            transformer = (IClassTransformer)iterator.next();
         }

         // A different array is wrapped in a fresh buffer; if the chain handed back the buffer's
         // own array, or null, the input buffer is returned as is.
         return bytes != null && (buffer == null || bytes != buffer.array())?ByteBuffer.wrap(bytes):buffer;
      }
   }

   public static List getTransformers() {
      // Read-only view of the live list, so later registrations show through it.
      return Collections.unmodifiableList(classTransformers);
   }

   public static void addExemption(String prefix) {
      exemptPrefixes.add(prefix);
   }

   public static List getExemptions() {
      return Collections.unmodifiableList(exemptPrefixes);
   }
}
