/*
 * Records class-level data pushed in by a visitor. Each visit call appends one entry to its own
 * list, while the descriptor call stores a single source file string. Every list starts null and
 * is created with room for five on first use, so a list that was never visited stays null rather
 * than empty. The constructor refuses subclasses, so every instance is exactly this class.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoCollector extends ModuleVisitorBase {
   public List annotations;
   public List fields;
   public List methods;
   public int access;
   public String signature;
   public List interfaces;
   public String name;
   public String sourceFile;
   public List attributes;
   public List superNames;


   @Override
   public final void visitMethodRef(String name, int access, String... values) {
      // Stays null until the first call, so readers must check for null, not only for emptiness.
      if(this.annotations == null) {
         this.annotations = new ArrayList(5);
      }

      // The varargs values pass through AsmUtil.toList before being wrapped with the name and
      // access flags.
      this.annotations.add(new TaggedList(name, access, AsmUtil.toList(values)));
   }

   @Override
   public final void visitIndexedRef(String name, int access, String value) {
      if(this.fields == null) {
         this.fields = new ArrayList(5);
      }

      this.fields.add(new FieldNode(name, access, value));
   }

   @Override
   public final void visitMemberRef(String name, int access, String... values) {
      if(this.methods == null) {
         this.methods = new ArrayList(5);
      }

      this.methods.add(new AnnotationEntry(name, access, AsmUtil.toList(values)));
   }

   public ClassInfoCollector(String name, int access, String signature) {
      // A subclass instance fails here with IllegalStateException before any field is set.
      if(this.getClass() != ClassInfoCollector.class) {
         throw new IllegalStateException();
      } else {
         this.name = name;
         this.access = access;
         this.signature = signature;
      }
   }

   @Override
   public final void visitOwner(String superName) {
      if(this.superNames == null) {
         this.superNames = new ArrayList(5);
      }

      this.superNames.add(superName);
   }

   @Override
   public final void visitTypeName(String interfaceName) {
      if(this.interfaces == null) {
         this.interfaces = new ArrayList(5);
      }

      this.interfaces.add(interfaceName);
   }

   @Override
   public final void visitDescriptor(String sourceFile) {
      // A later call replaces the earlier value instead of appending.
      this.sourceFile = sourceFile;
   }

   /**
    * There is nothing to finish, because each entry is stored as its call arrives.
    */
   @Override
   public final void visitEnd() {
   }

   @Override
   public final void visitPair(String name, String... values) {
      if(this.attributes == null) {
         this.attributes = new ArrayList(5);
      }

      this.attributes.add(new NamedList(name, AsmUtil.toList(values)));
   }
}
