/*
 * Computes the abstract type that each bytecode instruction leaves on the operand stack, for an
 * analyzer built on BaseInterpreter. The operation callbacks cast their values to BasicValue and
 * hand off to public hooks that dispatch on the opcode. newValue, newOperation and merge are final
 * and rely on AsmUtil. A null result marks an instruction that pushes nothing.
 */
package miteren;

import java.util.List;

public class TypeInterpreter extends BaseInterpreter implements org.objectweb.asm.Opcodes
{

public static final Descriptor nullType;
static
{ nullType = AsmUtil.internalType("null"); }

@Override
public final Value newValue(Descriptor type) { return AsmUtil.basicValue(type); }
@Override
public Value unaryOperation(Instruction insn, Value value) throws InsnException { return this.unaryResult(insn, (BasicValue) value); }
@Override
public Value copyOperation(Instruction insn, Value left) throws InsnException { return this.identityResult(insn, (BasicValue) left); }
@Override
public Value binaryOperation(Instruction insn, Value left, Value right) throws InsnException { return this.binaryResult(insn, (BasicValue) left, (BasicValue) right); }
@Override
public void returnOperation(Instruction insn, Value left, Value right) throws InsnException { this.checkBinary(insn, (BasicValue) left, (BasicValue) right); }
@Override
public Value ternaryOperation(Instruction insn, Value v1, Value v2, Value v3) throws InsnException { return this.ternaryResult(insn, (BasicValue) v1, (BasicValue) v2, (BasicValue) v3); }
@Override
public Value naryOperation(Instruction insn, List args) throws InsnException { return this.invokeResult(insn, args); }
@Override
public final Value newOperation(Instruction insn) throws InsnException { return AsmUtil.defaultValue(insn); }

/**
 * Joining two values where control flow merges is left to AsmUtil.merge. Both inputs must be
 * BasicValue, or the cast throws ClassCastException.
 */
@Override
public final Value merge(Value v1, Value v2) { return AsmUtil.merge((BasicValue) v1, (BasicValue) v2); }

/**
 * Maps each single-operand instruction to the type it pushes, by opcode. For example, INEG (116)
 * and I2B (145) give INT, while L2D (138) gives DOUBLE. Any unlisted opcode throws AssertionError,
 * so only one-operand instructions may be routed here.
 */
public BasicValue unaryResult(Instruction insn, BasicValue value) throws InsnException
{
  BasicValue res;

  switch(AsmUtil.getOpcode(insn))
  { // INEG, IINC, L2I, F2I, D2I, I2B, I2C, I2S
    case 116:
    case 132:
    case 136:
    case 139:
    case 142:
    case 145:
    case 146:
    case 147:
      res = BasicValue.INT;
      break;

    // LNEG, I2L, F2L, D2L
    case 117:
    case 133:
    case 140:
    case 143:
      res = BasicValue.LONG;
      break;

    // FNEG, I2F, L2F, D2F
    case 118:
    case 134:
    case 137:
    case 144:
      res = BasicValue.FLOAT;
      break;

    // DNEG, I2D, L2D, F2D
    case 119:
    case 135:
    case 138:
    case 141:
      res = BasicValue.DOUBLE;
      break;

    // IFEQ..IFLE, TABLESWITCH, LOOKUPSWITCH, IRETURN..ARETURN, PUTSTATIC
    case 153:
    case 154:
    case 155:
    case 156:
    case 157:
    case 158:
    case 170:
    case 171:
    case 172:
    case 173:
    case 174:
    case 175:
    case 176:
    case 179:
      // Branches, switches, returns, static stores, throws and monitors consume their operand
      // without pushing a result, so these return null.
      res = null;
      break;

    // GETFIELD
    case 180: res = AsmUtil.basicValue(AsmUtil.parseDescriptor(((FieldInsnNode) insn).desc)); break;

    // NEWARRAY
    case 188:
      // The operand is a primitive element code. Codes 4 through 11 each select one primitive
      // array descriptor, and any other code is reported as an InsnException tied to the
      // instruction.
      switch(((IntInsnNode) insn).operand)
      { case 4: res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[Z")); break;
        case 5: res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[C")); break;
        case 6: res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[F")); break;
        case 7: res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[D")); break;
        case 8: res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[B")); break;
        case 9: res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[S")); break;
        case 10: res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[I")); break;
        case 11: res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[J")); break;
        default: throw new InsnException(insn, "Invalid array type");
      }
      break;

    // ANEWARRAY
    case 189:
      // Builds the array type by placing one [ dimension before the element type derived from the
      // type operand, then parsing the result as a descriptor.
      res = AsmUtil.basicValue(AsmUtil.parseDescriptor("[" + AsmUtil.internalType(((TypeInsnNode) insn).desc)));
      break;

    // ARRAYLENGTH
    case 190: res = BasicValue.INT; break;

    // ATHROW
    case 191: res = null; break;

    // CHECKCAST
    case 192:
      // The pushed type is the cast's target type, not the type of the incoming value.
      res = AsmUtil.basicValue(AsmUtil.internalType(((TypeInsnNode) insn).desc));
      break;

    // INSTANCEOF
    case 193: res = BasicValue.INT; break;

    // MONITORENTER, MONITOREXIT, IFNULL, IFNONNULL
    case 194:
    case 195:
    case 198:
    case 199: res = null; break;

    default: throw new AssertionError();
  }

  return res;
}

/**
 * Takes the result type only from the instruction's descriptor and never inspects args.
 * MULTIANEWARRAY parses its array descriptor, while INVOKEDYNAMIC and all other opcodes parse a
 * method descriptor. Any other opcode must be a MethodInstruction, or the cast fails.
 */
public BasicValue invokeResult(Instruction insn, List args) throws InsnException
{
  BasicValue res;

  int opcode = AsmUtil.getOpcode(insn);

  // MULTIANEWARRAY
  if(opcode == 197)
     res = AsmUtil.basicValue(AsmUtil.parseDescriptor(((MultiANewArrayInsnNode) insn).descriptor));

  // INVOKEDYNAMIC
  else if(opcode == 186)
     res = AsmUtil.basicValue(AsmUtil.parseMethodDescriptor(((InvokeDynamicInsn) insn).descriptor));

  else
     res = AsmUtil.basicValue(AsmUtil.parseMethodDescriptor(((MethodInstruction) insn).desc));

  return res;
}

public BasicValue identityResult(Instruction insn, BasicValue a) throws InsnException { return a; }

/**
 * Dispatches two-operand instructions by opcode. Array loads give their element kind: IALOAD (46)
 * gives INT and DALOAD (49) gives DOUBLE. LCMP and the float and double compares push an int,
 * while conditional jumps and PUTFIELD push nothing. Any unlisted opcode throws AssertionError.
 */
public BasicValue binaryResult(Instruction insn, BasicValue left, BasicValue right) throws InsnException
{
  BasicValue res;

  switch(AsmUtil.getOpcode(insn))
  { // IALOAD, BALOAD, CALOAD, SALOAD and int arithmetic
    case 46:
    case 51:
    case 52:
    case 53:
    case 96:
    case 100:
    case 104:
    case 108:
    case 112:
    case 120:
    case 122:
    case 124:
    case 126:
    case 128:
    case 130:
      res = BasicValue.INT;
      break;

    // LALOAD and long arithmetic
    case 47:
    case 97:
    case 101:
    case 105:
    case 109:
    case 113:
    case 121:
    case 123:
    case 125:
    case 127:
    case 129:
    case 131:
      res = BasicValue.LONG;
      break;

    // FALOAD and float arithmetic
    case 48:
    case 98:
    case 102:
    case 106:
    case 110:
    case 114:
      res = BasicValue.FLOAT;
      break;

    // DALOAD and double arithmetic
    case 49:
    case 99:
    case 103:
    case 107:
    case 111:
    case 115:
      res = BasicValue.DOUBLE;
      break;

    // AALOAD
    case 50:
      // Loading from a reference array yields the generic REFERENCE value, not the array's element
      // class.
      res = BasicValue.REFERENCE;
      break;

    // LCMP, FCMPL, FCMPG, DCMPL, DCMPG
    case 148:
    case 149:
    case 150:
    case 151:
    case 152:
      res = BasicValue.INT;
      break;

    // IF_ICMPEQ..IF_ACMPNE, PUTFIELD
    case 159:
    case 160:
    case 161:
    case 162:
    case 163:
    case 164:
    case 165:
    case 166:
    case 181:
      res = null;
      break;

    default: throw new AssertionError();
  }

  return res;
}

/**
 * Always returns null, so every three-operand instruction is treated as pushing no value.
 */
public BasicValue ternaryResult(Instruction insn, BasicValue v1, BasicValue v2, BasicValue v3) throws InsnException { return null; }

/**
 * Empty, so returnOperation accepts any pair of values unless a subclass overrides this check.
 */
public void checkBinary(Instruction insn, BasicValue left, BasicValue right) throws InsnException {}

}
