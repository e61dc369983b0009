// Stand-in for the Forge client's start as far as models go (Forge is a host program, not
// available): a main that loads the block models its arguments name (options "--x y" aside), a blockstate variant and a JSON model wrapper
// through Forge's registry and loader, bakes them, and asks a biome's grass colour with and
// without a listener on the bus, printing what it got.
package net.minecraftforge.client.model;

import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.BiomeEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import unnamed.c_1325;
import unnamed.c_1439;
import unnamed.c_1481;
import unnamed.c_1779;
import unnamed.c_1894;
import unnamed.c_2194;
import unnamed.c_287;
import unnamed.c_3035;
import unnamed.c_3090;
import unnamed.c_820;

public class ModelSession {
	public static void main(String[] args) throws Exception {
		System.out.println("stand-in Forge client loader=" + ModelSession.class.getClassLoader().getClass().getName());
		c_3035 client = new c_3035();
		ModelLoader loader = new ModelLoader(client.m_2896(), client.getTextureMapBlocks(), client.m_7105().m_3387());
		for (int i = 0; i < args.length; i++) {
			String name = args[i];
			if (name.startsWith("--")) {
				i++;
				continue;
			}
			IModel model = ModelLoaderRegistry.getModel(name.indexOf('#') < 0 ? new c_3090(name) : new c_1894(name));
			System.out.println("model " + name + " " + model.getClass().getName() + " needs " + model.getDependencies() + " textures " + model.getTextures());
			if (name.indexOf('#') >= 0) continue;
			c_287 baked = model.bake(c_1325.m_8768(0, 90), c_820.f_5943, ModelLoader.defaultTextureGetter());
			StringBuilder quads = new StringBuilder();
			for (c_1439 side : c_1439.values()) {
				for (Object quad : (List) baked.m_3711(null, side, 0)) {
					int[] data = ((c_2194) quad).m_1635();
					quads.append(' ').append(side.ordinal()).append('>').append(((c_2194) quad).m_729().ordinal()).append(':').append(((c_2194) quad).m_9792());
					for (int v = 0; v < data.length; v += data.length / 4)
						quads.append(String.format(" (%s,%s,%s %s,%s)", Float.intBitsToFloat(data[v]), Float.intBitsToFloat(data[v + 1]), Float.intBitsToFloat(data[v + 2]),
								Float.intBitsToFloat(data[v + 4]), Float.intBitsToFloat(data[v + 5])));
				}
			}
			System.out.println("baked y=90 " + baked.getClass().getName() + quads);
		}
		IModel wrapper = loader.new VanillaModelWrapper(new c_3090("test:block/stone"), new c_1481("test:block/stone", null), false, null);
		System.out.println("vanilla wrapper textures " + wrapper.getTextures() + " bakes " + wrapper.bake(c_1325.f_9730, c_820.f_5943, ModelLoader.defaultTextureGetter()).getClass().getName());
		c_1779 biome = new c_1779(0x3F76E4);
		System.out.println("grass " + Integer.toHexString(biome.getModdedBiomeGrassColor(0x123456)));
		MinecraftForge.EVENT_BUS.register(new GrassListener());
		System.out.println("grass with a listener " + Integer.toHexString(biome.getModdedBiomeGrassColor(0x123456)));
	}

	public static class GrassListener {
		@SubscribeEvent
		public void onGrass(BiomeEvent.GetGrassColor event) {
			event.setNewColor(0xABCDEF);
		}
	}
}
