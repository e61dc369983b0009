// Stand-in for a game class (host program, not available): only its name, the core reads the
// client's field of this type.
package unnamed;

public class c_1540 {
}
