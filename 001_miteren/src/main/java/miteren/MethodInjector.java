/*
 * Splices code built from a named template into a method. It works either at the method's start or
 * before each instruction for which isVarOpcode holds. At the start of a constructor, it first
 * finds the call that initializes this, so the injection goes after that call or, in Always mode,
 * replaces everything after it. Elsewhere it walks the instructions once, rewriting stack map
 * frames so their locals include this and the argument types. applyCount counts apply calls since
 * reset and feeds isEnabled.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;

import org.objectweb.asm.Opcodes;

class MethodInjector implements ClassTransform
{
  private InjectMode mode;
  private String targetName;
  private BoundaryPoint location;
  private boolean enabled;
  private boolean keepArgs;
  private boolean hasArgs;
  private boolean wrapReturn;
  private int applyCount;
  
  @Override
  public final void reset()
  {
    applyCount = 0;
  }
  
  @Override
  public final boolean apply(final TransformContext ctx,
                             final MethodContext method)
  {
    // Built once per apply. It is null only when targetName is null, which the constructor allows
    // just for Beginning with Always, and that branch writes a bare return instead.
    final InsnListState injected = 
      targetName != null ? AsmUtil.buildInjection(ctx, 
                                                  method, 
                                                  targetName, 
                                                  mode,
                                                  keepArgs,
                                                  hasArgs, 
                                                  wrapReturn, 
                                                  location == BoundaryPoint.End) : null;
    if (location == BoundaryPoint.Beginning)
    {
      Instruction constructor = null;
      
      if (method.name.equals("<init>"))
      {
        // tracks which operand stack entries hold the uninitialized this
        final Queue<Boolean> stack = Collections.asLifoQueue(new ArrayDeque<Boolean>());
        
        ListIterator<Instruction> iterator = AsmUtil.listIterator(method.instructions);

        while (iterator.hasNext())
        {
          final Instruction insn = iterator.next();

          // aload 0
          if (AsmUtil.getOpcode(insn) == Opcodes.ALOAD && ((VarInsnNode) insn).var == 0)
          {
            // A LIFO queue stands in for the operand stack, where true marks a copy of the
            // uninitialized this. Loading local 0 pushes such a copy, and a dup of one pushes
            // another.
            stack.add(true);
          }
          // dup
          else if (AsmUtil.getOpcode(insn) == Opcodes.DUP &&
                   stack.element())
          {
            stack.add(true);
          }
          // invokespecial
          else if (AsmUtil.getOpcode(insn) == Opcodes.INVOKESPECIAL &&
                   ((MethodInstruction) insn).name.equals("<init>"))
          {
            final StackEffect effect = AsmUtil.stackEffect(insn);
            
            // The receiver sits below the arguments, so pops minus one entries are dropped first
            // and the next removal is the receiver. If that receiver is a copy of this, this call
            // initializes this and is remembered; a later such call replaces it.
            for (int i = 1; i < effect.pops; i++) stack.remove();
            
            if (stack.remove())
            {
              constructor = insn;
            }
            
            for (int i = 0; i < effect.pushes; i++)
            {
              stack.add(false);
            }
          }
          else if (AsmUtil.isVarOpcode(AsmUtil.getOpcode(insn)) ||
                   insn.getType() == 7)
          {
            // Scanning stops at the first instruction for which isVarOpcode holds or whose type is
            // 7, so a call after that point is not found.
            break;
          }
          else
          {
            // Any other instruction pops tracked entries and pushes untracked values, recorded as
            // false.
            final StackEffect effect = AsmUtil.stackEffect(insn);
            
            for (int i = 0; i < effect.pops; i++) stack.remove();
            
            for (int i = 0; i < effect.pushes; i++) stack.add(false);
          }
        }
      }
      
      if (mode == InjectMode.Always)
      {
        if (constructor != null)
        {
          final List<LabelNode> tryLabels = new ArrayList<LabelNode>();
          
          // Everything after the initializing call is removed except a label that is the very last
          // instruction. The other removed labels are collected for the handler cleanup below.
          Iterator<Instruction> iterator = 
            AsmUtil.listIterator(method.instructions, AsmUtil.indexOf(method.instructions, constructor) + 1);

          while (iterator.hasNext())
          {
            final Instruction insn = iterator.next();
            
            // label
            if (insn.getType() == 8)
            {
              if (iterator.hasNext())
              {
                tryLabels.add((LabelNode) insn);
              }
              else
              {
                break;
              }
            }
            
            iterator.remove();
          }
          
          if (!tryLabels.isEmpty())
          {
            // A try-catch block whose start, end or handler label was removed is dropped too.
            Iterator<TryCatchBlock> blockIterator = method.tryCatchBlocks.iterator();
            
            while (blockIterator.hasNext())
            {
              final TryCatchBlock tryBlock = blockIterator.next();
              
              if (tryLabels.contains(tryBlock.end) ||
                  tryLabels.contains(tryBlock.start) ||
                  tryLabels.contains(tryBlock.handler))
              {
                blockIterator.remove();
              }
            }
          }
        }
        else
        {
          // Without an initializing call, either because the method is not a constructor or
          // because none was found before scanning stopped, the whole body and its handlers go.
          AsmUtil.clearInstructions(method.instructions);
          method.tryCatchBlocks.clear();
        }
        
        // The local variable table and its annotations are dropped in both cases, since their
        // ranges referred to the old code.
        method.localVariables = null;
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
        
        if (targetName != null)
        {
          AsmUtil.replaceAll(method.instructions, injected);
        }
        else
        {
          // With no template, the new body is a return suited to the method's return descriptor.
          GLStateUtil.appendInsn(method.instructions, GLStateUtil.returnInsn(GLStateUtil.returnDescriptor(method.descriptor)));
        }
      }
      else
      {
        // When not replacing, the injection goes right after the call that initializes this, so it
        // runs once this is set up. Without such a call it is passed to appendAll.
        if (constructor == null)
        {
          AsmUtil.appendAll(method.instructions, injected);
        }
        else
        {
          AsmUtil.insertAllAfter(method.instructions, constructor, injected);
        }
      }
    }
    else
    {
      final List localsPrototype;
      
      // Frames are rewritten only when the injection expects this (keepArgs on an instance method)
      // or the arguments (hasArgs with a non-empty parameter list). Otherwise they are left alone.
      if ((keepArgs && (method.access & 8) == 0) ||
          (hasArgs && !method.descriptor.startsWith("()")))
      {
        localsPrototype = new ArrayList();
      }
      else
      {
        localsPrototype = null;
      }
      
      // locals follows the current frame's locals. sameLocals means the list is shared with the
      // prototype or a frame and must be copied before it changes. delta counts chopped locals
      // that were kept because chopping them would cut into the prototype.
      List locals = null;
      boolean sameLocals = false;
      int delta = 0;
      
      final ListIterator<Instruction> iterator = 
        AsmUtil.listIterator(method.instructions);
      
      while (iterator.hasNext())
      {
        final Instruction insn = iterator.next();
        
        // frame
        if (insn.getType() == 14 && localsPrototype != null)
        {
          final FrameNode frame = 
            (FrameNode) insn;
          
          // same and same1 frames keep the locals unchanged
          if (frame.frameType == 3 ||
              frame.frameType == 4)
          {
            continue;
          }
          
          // The prototype is filled at the first frame that is neither same nor same1: the class
          // name for this, then the argument types when hasArgs.
          if (localsPrototype.isEmpty())
          {
            // non-static
            if ((method.access & 8) == 0)
            {
              localsPrototype.add(ctx.name);
            }
            
            if (hasArgs && !method.descriptor.startsWith("()"))
            {
              for (String s : AsmUtil.argumentTypes(method.descriptor))
              {
                localsPrototype.add(AsmUtil.typeOf(s));
              }
            }
            
            locals = localsPrototype;
            sameLocals = true;
          }
          
          // full or expanded frame
          if (frame.frameType == 0 ||
              frame.frameType == -1)
          {
            // A full frame restarts tracking from its own locals. delta resets, and any prototype
            // slot that is missing or null is filled in.
            locals = frame.local;
            sameLocals = true;
            
            delta = 0;
            
            for (int i = 0; i < localsPrototype.size(); i++)
            {
              if (frame.local.size() <= i)
              {
                frame.local.add(localsPrototype.get(i));
              }
              else if (frame.local.get(i) == null)
              {
                frame.local.set(i, localsPrototype.get(i));
              }
            }
          }
          else
          {
            // Relative frames need a private copy of locals. The first one starts from the
            // prototype, plus the argument types when hasArgs left them out.
            if (locals == null)
            {
              locals = new ArrayList(localsPrototype);
              
              if (!hasArgs && !method.descriptor.startsWith("()"))
              {
                for (String s : AsmUtil.argumentTypes(method.descriptor))
                {
                  locals.add(AsmUtil.typeOf(s));
                }
              }
              
              sameLocals = false;
            }
            else if (sameLocals)
            {
              locals = new ArrayList(locals);
              sameLocals = false;
            }
            
            // append
            if (frame.frameType == 1)
            {
              // An append first cancels pending chops. For example, with delta 1 and one appended
              // local, toKill is 1, delta drops to 0 and the frame becomes a same frame.
              final int toKill = Math.min(delta, frame.local.size());
              
              delta -= toKill;
              
              if (frame.local.size() == toKill)
              {
                frame.frameType = 3;
                frame.local = null;
              }
              else
              {
                for (int kill = toKill; kill-- > 0;)
                {
                  frame.local.remove(0);
                }

                locals.addAll(frame.local);
              }
            }
            // chop
            else if (frame.frameType == 2)
            {
              // A chop may remove only locals beyond the prototype. For example, a prototype of 2,
              // locals of 3 and a chop of 2 give toAdd 1 and delta 1, so the frame then chops just
              // 1 and locals shrinks to 2.
              final int toAdd = Math.min(frame.local.size(), locals.size() - localsPrototype.size());
              
              delta += frame.local.size() - toAdd;
              
              if (toAdd == 0)
              {
                frame.frameType = 3;
                frame.local = null;
              }
              else
              {
                for (int add = frame.local.size() - toAdd; add-- > 0;)
                {
                  frame.local.remove(frame.local.size() - 1);
                }

                for (int chop = toAdd; chop-- > 0;)
                {
                  locals.remove(locals.size() - 1);
                }
              }
            }
            else
            {
              // Any other frame type stops the transform with an exception.
              throw new IllegalStateException();
            }
          }
        }
        else if (AsmUtil.isVarOpcode(AsmUtil.getOpcode(insn)))
        {
          // A fresh clone of the injection is inserted before each matching instruction, so no
          // node is shared between insertion points. In Always mode the original instruction is
          // then removed.
          GLStateUtil.insertBefore(method.instructions, insn, AsmUtil.cloneInsns(injected));
          
          if (mode == InjectMode.Always)
          {
            iterator.remove();
          }
        }
      }
    }
    
    ++applyCount;
    
    return false;
  }
  
  @Override
  public final boolean isEnabled()
  {
    // The result is whatever reachedCount gives for applyCount and 1; reset brings applyCount back
    // to 0.
    return AsmUtil.reachedCount(applyCount, 1);
  }
  
  public MethodInjector(final BoundaryPoint location, 
                        final String targetName, 
                        final InjectMode mode, 
                        final boolean keepArgs,
                        final boolean hasArgs,
                        final boolean wrapReturn)
  {
    // A null template is accepted only with Beginning and Always, the one branch that needs no
    // injected code.
    if (targetName == null && 
        (location != BoundaryPoint.Beginning || 
         mode != InjectMode.Always))
    {
      throw new IllegalArgumentException();
    }
    
    this.location = location;
    this.targetName = targetName;
    this.mode = mode;
    this.keepArgs = keepArgs;
    this.hasArgs = hasArgs;
    this.wrapReturn = wrapReturn;
    this.enabled = false;
  }
  
  @Override
  public String toString()
  {
    return new StringBuilder("h ").
      append(location.ordinal()).
      append(" ").
      append(applyCount).toString();
  }
}
