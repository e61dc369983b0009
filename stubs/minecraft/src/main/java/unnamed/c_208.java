// Stand-in for the game's resource metadata section (host program, not available): only its name,
// the core uses the type.
package unnamed;

public interface c_208 {
}
