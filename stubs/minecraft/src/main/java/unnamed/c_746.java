// Stand-in for a game interface (host program, not available): only its name, the core keeps an
// object of this type.
package unnamed;

public interface c_746 {
}
