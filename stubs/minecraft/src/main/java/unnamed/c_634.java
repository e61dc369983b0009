// Stand-in for a game interface (host program, not available): only its name, the core makes a
// proxy of it over the client.
package unnamed;

public interface c_634 {
}
