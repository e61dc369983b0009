/*
 * Defines how bytecode instructions are evaluated over abstract Values. There is one operation per
 * operand shape: none, one, two, three or a list. It also covers copies, a return check, the merge
 * of two values where paths join, and a new value from a Descriptor. Every evaluating operation
 * may throw InsnException.
 */
package miteren;

import java.util.List;

import org.objectweb.asm.Opcodes;

public abstract class BaseInterpreter
{
    private int apiVersion = Opcodes.ASM7;
    
    public abstract Value copyOperation(final Instruction p0, final Value p1) throws InsnException;
    
    public abstract Value newOperation(final Instruction p0) throws InsnException;
    
    public abstract Value unaryOperation(final Instruction p0, final Value p1) throws InsnException;
    
    public abstract Value naryOperation(final Instruction p0, final List p1) throws InsnException;
    
    public abstract Value binaryOperation(final Instruction p0, final Value p1, final Value p2) throws InsnException;
    
    public abstract Value ternaryOperation(final Instruction p0, final Value p1, final Value p2, final Value p3) throws InsnException;
    
    public abstract void returnOperation(final Instruction p0, final Value p1, final Value p2) throws InsnException;
    
    public abstract Value merge(final Value p0, final Value p1);
    
    public abstract Value newValue(final Descriptor p0);
}
