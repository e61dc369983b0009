// Stand-in for the game's chunk generator (the game is a host program, not available): only what the
// core names.
package unnamed;

public class c_327 {
}
