// Stand-in for Forge's biome events (Forge is a host program, not available): a biome's water,
// grass and foliage colors, which listeners may change.
package net.minecraftforge.event.terraingen;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

import unnamed.c_1779;

/**
 * Biome colour events: each BiomeColor starts its new colour at the original until a listener
 * calls setNewColor, and only the three concrete colour events keep listener lists of their own.
 */
public class BiomeEvent extends Event {
	private final c_1779 biome;

	public BiomeEvent(c_1779 biome) {
		this.biome = biome;
	}

	public c_1779 getBiome() {
		return biome;
	}

	public static class BiomeColor extends BiomeEvent {
		private final int originalColor;
		private int newColor;

		public BiomeColor(c_1779 biome, int original) {
			super(biome);
			this.originalColor = original;
			this.newColor = original;
		}

		public int getOriginalColor() {
			return originalColor;
		}

		public int getNewColor() {
			return newColor;
		}

		public void setNewColor(int color) {
			this.newColor = color;
		}
	}

	public static class GetWaterColor extends BiomeColor {
		private static final ListenerList LISTENER_LIST = new ListenerList();

		public GetWaterColor(c_1779 biome, int original) {
			super(biome, original);
		}

		@Override
		public ListenerList getListenerList() {
			return LISTENER_LIST;
		}
	}

	public static class GetGrassColor extends BiomeColor {
		private static final ListenerList LISTENER_LIST = new ListenerList();

		public GetGrassColor(c_1779 biome, int original) {
			super(biome, original);
		}

		@Override
		public ListenerList getListenerList() {
			return LISTENER_LIST;
		}
	}

	public static class GetFoliageColor extends BiomeColor {
		private static final ListenerList LISTENER_LIST = new ListenerList();

		public GetFoliageColor(c_1779 biome, int original) {
			super(biome, original);
		}

		@Override
		public ListenerList getListenerList() {
			return LISTENER_LIST;
		}
	}
}
