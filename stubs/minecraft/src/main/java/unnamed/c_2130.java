// Stand-in for the game's block state definition (the block's BlockStateContainer) (the game is a
// host program, not available): only what is called. Makes one state for each combination of the
// properties' values; the core's table puts its own container in its place.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableList;

public class c_2130 {
	private final ImmutableList<c_2135> states;

	public c_2130(c_1541 block, c_3... properties) {
		List<Map<c_3, Comparable>> combinations = new ArrayList<>();
		combinations.add(new HashMap<>());
		for (c_3 property : properties) {
			List<Map<c_3, Comparable>> next = new ArrayList<>();
			for (Map<c_3, Comparable> combination : combinations)
				for (Object value : property.m_4967()) {
					Map<c_3, Comparable> values = new HashMap<>(combination);
					values.put(property, (Comparable) value);
					next.add(values);
				}
			combinations = next;
		}
		ImmutableList.Builder<c_2135> builder = ImmutableList.builder();
		for (Map<c_3, Comparable> values : combinations)
			builder.add(new c_2131(block, values, this));
		states = builder.build();
	}

	public ImmutableList m_2277() {
		return states;
	}

	public c_2135 m_4062() {
		return states.get(0);
	}
}
