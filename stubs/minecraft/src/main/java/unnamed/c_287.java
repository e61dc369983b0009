// Stand-in for a game class (host program, not available): only its name, the core uses the type.
package unnamed;

public class c_287 {
}
