/*
 * An abstract FieldHandle that passes a reflective Executable, meaning a method or constructor, to
 * its parent.
 */
package miteren;

import java.lang.reflect.Executable;

public abstract class ExecutableWrapper extends FieldHandle {
	public ExecutableWrapper(Executable executable) {
		super(executable);
	}

}
