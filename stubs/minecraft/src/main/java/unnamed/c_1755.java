// Stand-in for a game class (host program, not available): only its name, the core makes one as
// its c_746.
package unnamed;

public class c_1755 implements c_746 {
}
