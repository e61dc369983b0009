// Stand-in for the game's rotation (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_2988 {
}
