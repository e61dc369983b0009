/*
 * Checks the per-section entity store and Bridge's collision lookups, then the tile-entity list
 * that Bridge.createList builds for a world. The first test fills one chunk section with four
 * entities and reads its category counts, its collidable array and its typed iteration. It then
 * queries collision boxes and partners on the server side, and again with
 * ImplementationLoader.loaderImpl swapped to a ClientBridge and restored afterwards. The second
 * test places tiles in chunk maps, adds late ones while world.f_3638 is set, and unloads a chunk
 * to show that the list's cached count only moves when a change is reported.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import unnamed.c_1219;
import unnamed.c_1368;
import unnamed.c_1440;
import unnamed.c_1665;
import unnamed.c_1711;
import unnamed.c_1803;
import unnamed.c_2126;
import unnamed.c_2503;
import unnamed.c_2706;
import unnamed.c_270;
import unnamed.c_2900;
import unnamed.c_2902;
import unnamed.c_3035;
import unnamed.c_3273;

class EntityTest {
	/** An entity others collide with, as a boat. */
	static final class Boat extends c_1368 {
		Boat(c_3273 world, c_1665 box) {
			super(world, box);
		}

		/**
		 * Returns the box it was built with, so the collision query can find this exact object
		 * among its results.
		 */
		@Override
		public c_1665 m_7590() {
			return box;
		}
	}

	/**
	 * In the tile test only tiles of this type end up in world.f_11496 and world.f_4534; plain
	 * c_2900 tiles never do.
	 */
	static final class Ticking extends c_2900 implements c_2503 {
		Ticking(c_2126 pos) {
			super(pos);
		}
	}

	@Test
	void sectionListsAndCollisionQueries() {
		c_1803 world = TestWorld.world(3, 64);
		c_270 chunk = world.m_6088().m_10486(1, 1);
		// Every entity below sits at y 64, and 64 >> 4 = 4, so all four land in this one section.
		CategorizedSet section = (CategorizedSet) chunk.m_6013()[4];
		// events[0] counts start calls and events[1] counts stop calls made to the subscriber.
		int[] events = new int[2];
		section.setSubscriber(new Lifecycle() {
			public void start() {
				events[0]++;
			}

			public void stop() {
				events[1]++;
			}
		});
		c_1219 self = new c_1219(world, new c_1665(20.2, 64, 20.2, 21.8, 66, 21.8));
		c_1665 query = new c_1665(20.2, 63.5, 20.2, 21.8, 65.5, 21.8);
		c_1219 other = new c_1219(world, new c_1665(21, 64, 21, 22, 66, 22));
		c_2706 item = new c_2706(world, new c_1665(20.5, 64, 20.5, 20.7, 64.2, 20.7));
		Boat boat = new Boat(world, new c_1665(21.5, 64, 21.5, 22.5, 64.5, 22.5));
		for (c_1368 e : new c_1368[] { self, other, item, boat })
			chunk.addEntity(e);
		// Only the c_2706 counts as an item, while size counts all four entities.
		assertEquals(Arrays.asList(1, 4), Arrays.asList(section.getItemSize(), section.size()));
		assertEquals(2, section.getLivingSize());
		// Only the first getCollidableSize slots of the array are in use, and the Boat is the
		// single collidable entry.
		assertEquals(Collections.singletonList(boat), Arrays.asList(section.getCollidable()).subList(0, section.getCollidableSize()));
		List<Object> living = new ArrayList<>();
		section.m_3125(c_1219.class).forEach(living::add);
		assertEquals(Arrays.asList(self, other), living);
		// After the four adds the subscriber has been stopped once and not yet started.
		assertEquals(Arrays.asList(0, 1), Arrays.asList(events[0], events[1]));

		// four stone tops under the box, and the boat
		List boxes = Bridge.findEntries(world, self, query);
		assertEquals(5, boxes.size());
		assertTrue(boxes.contains(boat.m_7590()));
		assertEquals(4, Bridge.findEntries(world, null, query).size());

		// Of the entities overlapping self, only other is listed; the item and the Boat are not
		// returned as partners.
		assertEquals(Collections.singletonList(other), Bridge.listOf(self));
		// on the client only the local player is asked, and it is what the entity collides with
		c_3035 client = c_3035.m_446() != null ? c_3035.m_446() : new c_3035();
		// The side is saved and put back in finally, so code run afterwards sees the server side
		// again.
		SideState side = ImplementationLoader.loaderImpl;
		ImplementationLoader.loaderImpl = new ClientBridge();
		c_3273 remote = new c_3273(true, true);
		client.f_7971 = new c_1711(remote, new c_1665(21, 64, 21, 22, 66, 22));
		try {
			assertEquals(Collections.singletonList(client.f_7971), Bridge.listOf(new c_1219(remote, self.m_7179())));
		} finally {
			client.f_7971 = null;
			ImplementationLoader.loaderImpl = side;
		}
		// A team whose collisionRule is c_1440.f_6602 takes other out of self's partner list.
		other.team = new c_2902();
		other.team.collisionRule = c_1440.f_6602;
		assertTrue(Bridge.listOf(self).isEmpty());

		// Removing through the iterator drops the other three entities; removing self then empties
		// the section.
		for (Iterator it = section.iterator(); it.hasNext();)
			if (it.next() != self) it.remove();
		assertEquals(Collections.singletonList(self), new ArrayList<>(section));
		section.remove(self);
		// The start counter went from 0 to 1 somewhere during these removals.
		assertEquals(1, events[0]);
	}

	@Test
	void tileEntityListHoldsThoseOfLoadedChunks() {
		c_1803 world = TestWorld.world(2, 0);
		List list = Bridge.createList(world);
		// The list is installed as world.f_1756 before any tile is placed.
		world.f_1756 = list;
		c_2126[] positions = { new c_2126(1, 5, 1), new c_2126(17, 5, 1), new c_2126(2, 5, 30) };
		for (c_2126 pos : positions) {
			c_2900 tile = pos.m_9215() == 17 ? new Ticking(pos) : new c_2900(pos);
			// The chunk is chosen by shifting the coordinates right by 4, so x 17 lands in chunk x
			// 1 and x 1 or 2 in chunk x 0.
			world.m_6088().m_10486(pos.m_9215() >> 4, pos.m_146() >> 4).m_2145().put(pos, tile);
			assertTrue(Bridge.canUse(world, tile));
			assertSame(world, tile.m_10251());
		}
		assertEquals(3, list.size());
		// A fresh tile at an already used position is not reported as contained.
		assertFalse(list.contains(new c_2900(positions[0])));
		assertEquals(1, world.f_11496.size());
		List<c_2126> seen = new ArrayList<>();
		for (Object tile : list)
			seen.add(((c_2900) tile).m_4398());
		assertTrue(seen.containsAll(Arrays.asList(positions)));
		// late is also put into chunk (0,0)'s map, so the list counts it. The plain tile given to
		// addAll is in no map, and only late reaches f_4534.
		world.f_3638 = true;
		c_2900 late = new Ticking(new c_2126(3, 6, 3));
		world.m_6088().m_10486(0, 0).m_2145().put(late.m_4398(), late);
		Bridge.addAll(world, Arrays.asList(late, new c_2900(new c_2126(4, 6, 4))));
		assertEquals(Collections.singletonList(late), world.f_4534);
		assertEquals(4, list.size());
		// the count is cached until a change is reported; remove only reports one
		world.m_6088().unload(1, 0);
		assertEquals(4, list.size());
		// The unload of chunk (1,0) dropped the x 17 tile, but size stayed 4. remove returns
		// false, yet it reports a change, so size recomputes to 3.
		assertFalse(list.remove(late));
		assertEquals(3, list.size());
	}
}
