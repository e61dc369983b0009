// Stand-in for the game's ray-trace result (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_553 {
}
