// Stand-in for the Forge client's start as far as models go (Forge is a host program, not
// available): a main that loads the block models its arguments name (options "--x y" aside), a blockstate variant and a JSON model wrapper
// through Forge's registry and loader, bakes them, puts a baked model's quads into a buffer as an
// item and as a block, reloads the model manager (a model without its parent bakes as its missing
// model), and asks a biome's grass colour with and without a listener on the bus,
// printing what it got.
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
import unnamed.c_2412;
import unnamed.c_2413;
import unnamed.c_2672;
import unnamed.c_287;
import unnamed.c_3035;
import unnamed.c_3090;
import unnamed.c_820;
import unnamed.c_967;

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
			// the baked model as an item (its tinted quad in the stack's color) and as a block in two colors
			client.itemColors.handlers.put("test:stone", tint -> 0x336699);
			c_967 buffer = new c_967(1024);
			buffer.m_8913(7, c_820.f_5943);
			new c_2413().m_4433(buffer, baked, -1, new c_2672("test:stone"));
			client.m_7105().m_4434(buffer, null, baked, 0xFF00FF00, 0xFF0000FF);
			buffer.m_4462();
			java.nio.IntBuffer ints = buffer.m_4153().asIntBuffer();
			StringBuilder colors = new StringBuilder();
			for (int at = 0; at + 28 <= ints.limit(); at += 28)
				colors.append(String.format(" %08x/%06x", ints.get(at + 3), ints.get(at + 6)));
			System.out.println("item and block quads" + colors);
		}
		IModel wrapper = loader.new VanillaModelWrapper(new c_3090("test:block/stone"), new c_1481("test:block/stone", null), false, null);
		System.out.println("vanilla wrapper textures " + wrapper.getTextures() + " bakes " + wrapper.bake(c_1325.f_9730, c_820.f_5943, ModelLoader.defaultTextureGetter()).getClass().getName());
		// the model manager reloaded: a model whose parent is missing bakes as the manager's missing model
		c_2412 manager = new c_2412(client.getTextureMapBlocks(), client.m_7105().m_3387());
		manager.m_3419(client.m_2896());
		c_287 orphan = ModelLoaderRegistry.getModel(new c_3090("test:block/orphan")).bake(c_1325.f_9730, c_820.f_5943, ModelLoader.defaultTextureGetter());
		System.out.println("without its parent a model bakes as the missing model " + (orphan == manager.f_variants));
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
