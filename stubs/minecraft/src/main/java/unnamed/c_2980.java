// Stand-in for the game's block state base (BlockStateBase) (the game is a host program, not available): only what the
// core calls.
package unnamed;

public abstract class c_2980 implements c_2135 {
}
