/*
 * Forwards annotation visit events along a chain to an optional delegate handler. When no delegate
 * is set, each visit method does nothing, and the nested array and annotation visits return null.
 */
package miteren;

import org.objectweb.asm.Opcodes;

public abstract class AnnotationHandler
{

public final int api;
public AnnotationHandler delegate;

public void visitValue(String name, Object value) { if(this.delegate != null) this.delegate.visitValue(name, value); }
public AnnotationHandler visitArray(String name) { if(this.delegate != null) return this.delegate.visitArray(name); else return null; }
public AnnotationHandler visitAnnotation(String name, String descriptor) { if(this.delegate != null) return this.delegate.visitAnnotation(name, descriptor); else return null; }

public void visitEnd() { if(this.delegate != null) this.delegate.visitEnd(); }

public void visitEnum(String name, String descriptor, String value) { if(this.delegate != null) this.delegate.visitEnum(name, descriptor, value); }

public AnnotationHandler(int api)
{
  this(api, null);
}

/**
 * Any api outside the accepted levels throws IllegalArgumentException before either field is set.
 * A null visitor makes every visit a no-op.
 */
public AnnotationHandler(int api, AnnotationHandler visitor)
{
  super();

//Accepted ASM API levels 6, 5, 4 and 7.
  if(api == Opcodes.ASM6 || api == Opcodes.ASM5 || api == Opcodes.ASM4
     || api == Opcodes.ASM7)
  { this.api = api;
    this.delegate = visitor;
  }

  else
   throw new IllegalArgumentException();
}

}
