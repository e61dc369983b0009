// Stand-in for the game's dedicated server entry (the game is a host program, not available): its
// main reports what started it, so a launch can be checked. The tick loop's members tick a counter.
// Given --world, it plays a world: block states, a section's blocks in their saved forms, a few
// chunks with their light, entities and tile entities, then the tick loop, and prints what it sees.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import unnamed.*;

public class MinecraftServer {
	/** Set once the tick loop runs. */
	public boolean f_1474;
	/** Ticks left before the server stops by itself; negative runs until stopped. */
	public int ticksLeft = -1;
	public int ticks;
	public boolean dedicated = true;
	private final unnamed.PlayerList playerList = new unnamed.PlayerList();

	/** Runs the server: a tick every 50 ms until it stops. */
	public void m_4424() throws InterruptedException {
		m_9214();
		f_1474 = true;
		while (m_359()) {
			m_9214();
			Thread.sleep(50L);
		}
	}

	public void m_9214() {
		ticks++;
		if (ticksLeft > 0) ticksLeft--;
	}

	public boolean m_359() {
		return ticksLeft != 0;
	}

	/** The thread that runs the server. */
	public Thread serverThread;

	public boolean m_9605() {
		return Thread.currentThread() == serverThread;
	}

	public boolean m_10200() {
		return dedicated;
	}

	public unnamed.PlayerList m_2933() {
		return playerList;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("stand-in server main args=" + Arrays.toString(args) + " loader=" + MinecraftServer.class.getClassLoader().getClass().getName());
		if (Arrays.asList(args).contains("--world")) world();
	}

	private static final class TickingTile extends c_2900 implements c_2503 {
		TickingTile(c_2126 pos) {
			super(pos);
		}
	}

	private static void world() throws Exception {
		// blocks and their states: air, stone, a torch and a block with 300 states
		List<Integer> values = new ArrayList<>();
		for (int i = 0; i < 300; i++)
			values.add(i);
		c_3 number = new c_3() {
			public String m_8508() {
				return "n";
			}

			public Collection m_4967() {
				return values;
			}

			public String m_139(Comparable value) {
				return String.valueOf(value);
			}
		};
		c_1541 air = c_1782.f_6823, stone = c_1782.f_3493, torch = new c_1541(new c_304(false), 0, 14), numbers = new c_1541(c_304.ROCK, 255, 0);
		c_1541.f_5774.register(numbers, new c_3090("numbers"));
		List<c_2135> numberStates = new ArrayList<>();
		int id = 0;
		for (c_1541 block : new c_1541[] { air, stone, torch, numbers }) {
			c_2130 container = block == numbers ? new c_2130(block, number) : new c_2130(block);
			block.stateContainer = container;
			block.defaultState = container.m_4062();
			for (Object state : container.m_2277())
				c_1541.f_3091.put(state, id++);
			if (block == numbers) numberStates.addAll(container.m_2277());
		}
		System.out.println("world: " + id + " states, " + numbers.stateContainer);

		// a section's blocks as more distinct states come in, written and read back in both forms
		c_3258 data = new c_1423(0, true).m_7959();
		StringBuilder widths = new StringBuilder();
		boolean same = true;
		for (int distinct : new int[] { 1, 3, 15, 255, 299 }) {
			for (int i = 0; i < 4096; i++)
				data.m_1211(i, numberStates.get(i % distinct));
			ByteBuf bytes = Unpooled.buffer();
			data.m_10011(new c_1464(bytes));
			widths.append(' ').append(bytes.getByte(0));
			same &= bytes.writerIndex() == data.m_3453();
			c_3258 read = new c_1423(0, true).m_7959();
			read.m_105(new c_1464(bytes));
			byte[] ids = new byte[4096];
			c_2925 meta = new c_2925();
			c_2925 extra = data.m_1206(ids, meta);
			c_3258 loaded = new c_1423(0, true).m_7959();
			loaded.m_1747(ids, meta, extra);
			for (int i = 0; i < 4096; i++)
				same &= read.m_1707(i) == data.m_1707(i) && loaded.m_1707(i) == data.m_1707(i);
		}
		System.out.println("world: section data " + data.getClass().getName() + ", widths" + widths + ", network and saved forms read back: " + same);

		// 5 x 5 chunks of stone below y 64, lit; a torch, a block above an empty section and one in
		// the torch's light; the light then as a full relight gives it
		c_1803 world = new c_1803(true);
		for (int cx = 0; cx < 5; cx++)
			for (int cz = 0; cz < 5; cz++) {
				c_270 chunk = world.m_6088().m_1614(cx, cz);
				for (int i = 0; i < 64 * 256; i++)
					chunk.setBlockState(i & 15, i >> 8, i >> 4 & 15, stone.m_6740());
				chunk.m_4411();
			}
		relight(world);
		world.setBlockState(new c_2126(40, 70, 40), torch.m_6740());
		world.setBlockState(new c_2126(60, 80, 60), stone.m_6740());
		world.setBlockState(new c_2126(41, 70, 40), stone.m_6740());
		int[] edited = light(world);
		System.out.println("world: block light " + (light(world, 40, 70, 40) >> 4) + " at the torch, " + (light(world, 37, 70, 40) >> 4) + " 3 blocks away, "
				+ (light(world, 30, 70, 40) >> 4) + " in the next chunk, " + (light(world, 42, 70, 40) >> 4) + " behind the block beside it; sky light "
				+ (light(world, 60, 70, 60) & 15) + " under the block above the empty section, height " + world.m_6088().m_10486(3, 3).m_8403(12, 12)
				+ ", chunk ready " + world.m_6088().m_10486(2, 2).m_4414());
		relight(world);
		int differences = 0;
		int[] full = light(world);
		for (int i = 0; i < full.length; i++)
			if (full[i] != edited[i]) differences++;
		System.out.println("world: cells lit otherwise than by a full relight: " + differences);

		// a torch put into its chunk without the light following, then the world's light checked there
		world.m_6088().m_10486(3, 1).setBlockState(8, 70, 8, torch.m_6740());
		boolean checked = world.m_4429(new c_2126(56, 70, 24));
		System.out.println("world: light checked " + checked + ", " + (light(world, 56, 70, 24) >> 4) + " at the torch, " + (light(world, 53, 70, 24) >> 4) + " 3 blocks away");

		// entities in a section of chunk 1, 1: the box query and the entities one pushes against
		c_1219 self = new c_1219(world, new c_1665(20.2, 64, 20.2, 21.8, 66, 21.8));
		c_1219 other = new c_1219(world, new c_1665(21, 64, 21, 22, 66, 22));
		c_1368 boat = new c_1368(world, new c_1665(21.5, 64, 21.5, 22.5, 64.5, 22.5)) {
			public c_1665 m_7590() {
				return box;
			}
		};
		for (c_1368 entity : new c_1368[] { self, other, new c_2706(world, new c_1665(20.5, 64, 20.5, 20.7, 64.2, 20.7)), boat })
			world.spawnEntity(entity);
		c_1483 section = world.m_6088().m_10486(1, 1).m_6013()[4];
		List boxes = world.m_4418(self, new c_1665(20.2, 63.5, 20.2, 21.8, 65.5, 21.8));
		System.out.println("world: section entities " + section.getClass().getName() + " " + section.size() + ", by id " + world.entitiesById.getClass().getName()
				+ " " + (world.entitiesById.m_9800(boat.id) == boat) + ", box query " + boxes.size() + " boxes with the boat's " + boxes.contains(boat.box)
				+ ", pushes against the other " + self.m_4420().equals(Arrays.asList(other)));

		// an entity's data: a value set, changed, sent and read back; a second value under its key's id
		c_2760 entityData = new c_2760(other);
		c_5 speed = c_2760.m_4271(c_1368.class, c_812.f_6813);
		entityData.m_7814(speed, 3);
		entityData.m_4169(speed, 7);
		ByteBuf sent = Unpooled.buffer();
		c_2760.m_4052(entityData.m_2757(), new c_1464(sent));
		String conflict = "none";
		try {
			entityData.m_7814(speed, 1);
		} catch (IllegalArgumentException e) {
			conflict = e.getMessage().split(" in ")[0];
		}
		System.out.println("world: entity data " + entityData.m_6201(speed) + ", changes told " + other.changedData.size() + ", read back "
				+ ((c_2759) c_2760.m_9575(new c_1464(sent)).get(0)).m_7169() + ", a second value under the id: " + conflict);

		// tile entities in three chunks, two more while tile entities tick
		c_2900[] tiles = { new c_2900(new c_2126(1, 5, 1)), new TickingTile(new c_2126(17, 5, 1)), new c_2900(new c_2126(2, 5, 30)),
				new TickingTile(new c_2126(3, 6, 3)), new c_2900(new c_2126(4, 6, 4)) };
		for (c_2900 tile : tiles)
			world.m_6088().m_1614(tile.m_4398().m_9215() >> 4, tile.m_4398().m_146() >> 4).m_2145().put(tile.m_4398(), tile);
		for (int i = 0; i < 3; i++)
			world.m_4416(tiles[i]);
		world.f_3638 = true;
		world.m_4417(Arrays.asList(tiles[3], tiles[4]));
		System.out.println("world: tile entities " + world.f_1756.getClass().getName() + " " + world.f_1756.size() + ", ticking " + world.f_11496.size()
				+ ", added while ticking " + world.f_4534.size());

		// local difficulty, a block's offset, atan2, the tick loop
		world.m_6088().m_10486(1, 1).inhabitedTime = 1234;
		world.worldTime = 99;
		c_511 difficulty = world.m_4419(new c_2126(20, 64, 20));
		c_1541 plant = new c_1541(new c_304(false), 0, 0);
		plant.offsetType = c_1000.f_3870;
		c_2816 offset = plant.m_4421(null, world, new c_2126(5, 70, -9));
		System.out.println("world: difficulty " + difficulty.difficulty + " " + difficulty.worldTime + " " + difficulty.inhabitedTime + ", offset " + offset.x + " "
				+ offset.y + " " + offset.z + ", atan2 " + c_885.m_4423(1, 2) + " (exactly " + Math.atan2(1, 2) + ")");
		MinecraftServer server = new MinecraftServer();
		server.ticksLeft = 4;
		long start = System.nanoTime();
		server.m_4424();
		System.out.println("world: server ticks " + server.ticks + " in " + (System.nanoTime() - start) / 1000000 + " ms");
		java.util.UUID uuid = c_885.m_4432();
		System.out.println("world: atan " + c_885.m_4431(0.5) + " (exactly " + Math.atan(0.5) + "), a new id from the clock " + (Math.abs(uuid.getMostSignificantBits() - System.nanoTime()) < 60000000000L));
	}

	private static void relight(c_1803 world) {
		for (c_270 chunk : new ArrayList<>(world.m_6088().m_9931()))
			chunk.m_4412();
		for (c_270 chunk : new ArrayList<>(world.m_6088().m_9931()))
			chunk.m_4413();
	}

	/** Block light << 4 | sky light. */
	private static int light(c_1803 world, int x, int y, int z) {
		c_270 chunk = world.m_6088().m_10486(x >> 4, z >> 4);
		c_1423 section = chunk.m_7751()[y >> 4];
		if (section == null) return y >= chunk.m_8403(x & 15, z & 15) ? 15 : 0;
		return section.m_10376(x & 15, y & 15, z & 15) << 4 | section.m_3374(x & 15, y & 15, z & 15);
	}

	/** The light of chunks 1 to 3 (x and z), every cell. */
	private static int[] light(c_1803 world) {
		int[] light = new int[48 * 48 * 256];
		for (int i = 0; i < light.length; i++)
			light[i] = light(world, 16 + i / 256 / 48, i & 255, 16 + i / 256 % 48);
		return light;
	}
}
