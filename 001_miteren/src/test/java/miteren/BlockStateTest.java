/*
 * Builds a block's states from three properties, with 4, 2 and 5 values, in several ways. It
 * checks that each way yields all 40 states, and that changing a property moves between them and
 * back to the same object. It also checks the container's property order, its text form and its
 * rejection of bad input.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.common.collect.ImmutableMap;

import unnamed.c_1541;
import unnamed.c_2135;
import unnamed.c_3;
import unnamed.c_3090;
import unnamed.c_304;

class BlockStateTest {
	static final TestWorld.Prop FACING = new TestWorld.Prop("facing", "north", "south", "east", "west");
	static final TestWorld.Prop HALF = new TestWorld.Prop("half", "top", "bottom");
	static final TestWorld.Prop SHAPE = new TestWorld.Prop("shape", "a", "b", "c", "d", "e");

	/** Every state reaches every other through withProperty, and back to the identical object. */
	private static void assertPacking(List<?> states) {
		// 4 times 2 times 5 is 40, one state per combination of values.
		assertEquals(40, states.size());
		for (Object o : states) {
			c_2135 state = (c_2135) o;
			for (c_3 property : new c_3[] { FACING, HALF, SHAPE }) {
				Comparable old = state.m_1097(property);
				for (Object value : property.m_4967()) {
					c_2135 other = state.m_10851(property, (Comparable) value);
					assertEquals(value, other.m_1097(property));
					assertSame(state, other.m_10851(property, old));
				}
			}
		}
	}

	@Test
	void containerPacksStatesIntoBitFields() {
		c_1541 block = new c_1541(c_304.ROCK, 255, 0);
		StateContainer container = new StateContainer(block, SHAPE, HALF, FACING);
		assertPacking(container.m_2277());
		BlockState state = (BlockState) container.m_4062();
		List<String> names = new ArrayList<>();
		for (Object property : state.m_10853().keySet())
			names.add(((c_3) property).m_8508());
		// Keys come out sorted by name, whatever order the container was given.
		assertEquals("[facing, half, shape]", names.toString());
		// packing order: least spare room in the bit field first, ties as given
		assertTrue(container.toString().startsWith("BlockStateContainer{block=unnamed.c_1541@"));
		c_1541.f_5774.register(block, new c_3090("stairs"));
		// Facing needs 2 bits for 4 values and half needs 1 bit for 2, both with no spare room;
		// shape needs 3 bits for 5, leaving 3 spare, so it goes last. Half precedes facing, as in
		// the constructor's order.
		assertEquals("BlockStateContainer{block=minecraft:stairs, properties=[half, facing, shape]}", container.toString());
		assertThrows(IllegalArgumentException.class, () -> state.m_10851(FACING, "up"));
		// A name with a capital and a space, and a property with no values, are both rejected.
		assertThrows(IllegalArgumentException.class, () -> new StateContainer(block, new TestWorld.Prop("Bad Name", "x")));
		assertThrows(IllegalArgumentException.class, () -> new StateContainer(block, new TestWorld.Prop("empty")));
	}

	@Test
	void forgeAndPlainVariantsPackAlike() {
		c_1541 block = new c_1541(c_304.ROCK, 255, 0);
		// a subclass builds its states from value maps, as Forge's containers do
		StateContainer forge = new StateContainer(block, FACING, HALF, SHAPE) {
			@Override
			public BlockState createState(c_1541 b, ImmutableMap values, ImmutableMap allowed) {
				return new BlockState(b, values);
			}
		};
		assertPacking(forge.m_2277());
		assertPacking(new StateTable(block, FACING, HALF, SHAPE).m_2277());
	}
}
