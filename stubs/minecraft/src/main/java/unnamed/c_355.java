// Stand-in for the game's settings: nothing of them is read here.
package unnamed;

public class c_355 {
}
