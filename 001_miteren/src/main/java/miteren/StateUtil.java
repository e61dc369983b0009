/*
 * Provides static helpers that work directly on fields of other classes. A 1024-slot ring buffer
 * with an overflow queue backs the worker task queue. Block and sky light are spread by a
 * queue-driven walk over a 3x3 chunk area (tryUpdateLight, updateLight, spreadFromCell,
 * spreadLight), or rebuilt for a whole chunk by bit-set propagation (relightChunk,
 * propagateQueues, seedLight), and height maps are kept in step. Other helpers gather entity and
 * block collision boxes, widen palette-packed block storage, and pack block property values into
 * metadata bits using a per-property layout of bit count and offset. A UDP version check builds a
 * request, follows nonce replies, verifies signed message text and parses its bracket markup into
 * chat components. The remaining helpers trim stack traces and run a fixed-rate server tick loop
 * that skips ticks when far behind.
 */
package miteren;

import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.Multimap;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Environment;
import miteren.launch.Main;

import io.netty.handler.codec.DecoderException;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import lombok.SneakyThrows;

import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.Logger;

import unnamed.c_1000;
import unnamed.c_1368;
import unnamed.c_1398;
import unnamed.c_1423;
import unnamed.c_1440;
import unnamed.c_1464;
import unnamed.c_1483;
import unnamed.c_1541;
import unnamed.c_1665;
import unnamed.c_1711;
import unnamed.c_1758;
import unnamed.c_1803;
import unnamed.c_1833;
import unnamed.c_2085;
import unnamed.c_2126;
import unnamed.c_2135;
import unnamed.c_2328;
import unnamed.c_2503;
import unnamed.c_270;
import unnamed.c_2816;
import unnamed.c_2880;
import unnamed.c_2900;
import unnamed.c_2902;
import unnamed.c_2925;
import unnamed.c_2973;
import unnamed.c_2983;
import unnamed.c_3;
import unnamed.c_3090;
import unnamed.c_3198;
import unnamed.c_3258;
import unnamed.c_3273;
import unnamed.c_45;
import unnamed.c_511;
import unnamed.c_628;
import unnamed.c_826;
import unnamed.c_885;

/**
 * Has only static members; the mutable state it touches lives in the other classes it reads, apart
 * from PALETTE.
 */
public final class StateUtil {
   /**
    * 32 packed 0xRRGGBB colours filled once by the static block below; getMapColor reads any of
    * them, while nearestPaletteIndex searches only the first 16.
    */
   private static int[] PALETTE;

   // text colour table: 16 base colours followed by their darker shadow variants
   static {
      int[] colors = new int[32];
      for(int index = 0; index < 32; index++) {
         // Bit 3 of the index adds 85 to every channel and bits 2, 1, 0 add 170 to red, green and
         // blue; e.g. index 9 (binary 1001) gives 85, 85, 255, which packs to 0x5555FF.
         int base = (index >> 3 & 1) * 85;
         int red = (index >> 2 & 1) * 170 + base;
         int green = (index >> 1 & 1) * 170 + base;
         int blue = (index & 1) * 170 + base;
         // Only index 6 gets the extra red: 0 + 170 + 85 = 255 with green 170 and blue 0 gives
         // 0xFFAA00. Index 22 shares its low bits but skips this step, so it becomes 42, 42, 0.
         if(index == 6) {
            red += 85;
         }
         // Entries 16 to 31 repeat the first 16 bit patterns with each channel divided by 4 using
         // integer division, e.g. 255 becomes 63.
         if(index >= 16) {
            red /= 4;
            green /= 4;
            blue /= 4;
         }
         // Red lands in bits 16-23, green in 8-15, blue in 0-7; the masks keep each channel inside
         // its byte.
         colors[index] = (red & 255) << 16 | (green & 255) << 8 | blue & 255;
      }
      PALETTE = colors;
   }

   /**
    * Returns true only when the task was still queued and got removed. Otherwise it returns false,
    * and first blocks until no worker is running this exact task object (an identity comparison),
    * so on return the task is not running.
    */
   public static boolean cancelRunnable(Runnable task) {
      if(WorkerExecutor.pending.remove(task)) {
         return true;
      }
      // Each worker exposes currentTask; it is polled with a one-nanosecond park, so the waiting
      // thread spins until the worker moves on.
      for(WorkerThread worker : (List<WorkerThread>)WorkerExecutor.workers) {
         if(worker.currentTask == task) {
            // wait until the worker has finished running the task
            do {
               LockSupport.parkNanos(1L);
            } while(worker.currentTask == task);
         }
      }
      return false;
   }

   /**
    * Cuts the name from getClassPackageName after its first '.', inclusive, e.g. "a.b.C.x" gives
    * "a."; with no dot indexOf is -1 and the result is the empty prefix.
    */
   public static String getPackagePrefix() {
      String name;
      return (name = getClassPackageName()).substring(0, name.indexOf(46) + 1);
   }

   /**
    * Takes from the primary ring; when head equals tail the ring is empty, and the overflow queue
    * is moved in first, so null is returned only when both are empty.
    */
   public static Object dequeue(RingBufferQueue queue) {
      int head;
      if((head = queue.primaryHead) == queue.primaryTail && !drainPrimaryOverflow(queue)) {
         return null;
      }
      Object element = queue.primaryBuffer[head];
      // Clears the slot so the ring holds no reference to an element already handed out.
      queue.primaryBuffer[head] = null;
      // Wraps with the 1023 mask, so head 1023 advances to 0.
      queue.primaryHead = head + 1 & 1023;
      return element;
   }

   /**
    * Adds the collision boxes of other entities in the chunk sections minSection..maxSection that
    * the ChunkEntityProvider lists as collidable. The box is grown by 0.25 on each side for the
    * m_2653 pre-test, the entity itself is skipped, and so is any other for which
    * entity.m_3883(other) is true.
    */
   private static void collectBoxes(c_270 chunk, c_1368 entity, c_1665 box, int minSection, int maxSection, List boxes) {
      c_1483[] sections = chunk.m_6013();
      double minX = box.f_11396 - 0.25D;
      double maxX = box.f_8503 + 0.25D;
      double minY = box.f_3676 - 0.25D;
      double maxY = box.f_5003 + 0.25D;
      double minZ = box.f_4121 - 0.25D;
      double maxZ = box.f_3770 + 0.25D;
      // minSection is reused as the loop counter, so the parameter value is lost after the loop.
      for(; minSection <= maxSection; minSection++) {
         ChunkEntityProvider provider;
         int collidableSize;
         // Sections with no collidable entries are skipped without touching the array; the array
         // can be longer than collidableSize, so only the first collidableSize slots are read.
         if((collidableSize = (provider = (ChunkEntityProvider)sections[minSection]).getCollidableSize()) != 0) {
            c_1368[] collidable = provider.getCollidable();
            for(int index = 0; index < collidableSize; index++) {
               c_1368 other;
               if((other = collidable[index]) != entity && other.m_7179().m_2653(minX, minY, minZ, maxX, maxY, maxZ) && !entity.m_3883(other)) {
                  c_1665 otherBox;
                  // A box is added only when m_7590 returns one and box.m_8168 accepts it;
                  // sub-parts from m_3217 are then handled by collectPartBoxes without pair boxes.
                  if((otherBox = other.m_7590()) != null && box.m_8168(otherBox)) {
                     boxes.add(otherBox);
                  }
                  c_1368[] parts;
                  if((parts = other.m_3217()) != null) {
                     collectPartBoxes(parts, entity, box, false, boxes);
                  }
               }
            }
         }
      }
   }

   /**
    * Empties the queue one entry at a time. Each entry gives a cell and level; each of the six
    * neighbours gets level minus its opacity, and the new value is written and re-queued only when
    * it exceeds what the neighbour already has. The loop ends when pollEntry returns -1.
    */
   private static void spreadLight(LightQueue queue, BlockStateView view, c_270 chunk, boolean sky, c_2983 pos) {
      // The origin is one chunk towards negative x and z, so queue coordinates 0-47 cover this
      // chunk and its eight neighbours; e.g. chunk x 2 has origin 16, and a queued x of 40 is
      // world x 56.
      int originX = chunk.f_9958 - 1 << 4;
      int originZ = chunk.f_7599 - 1 << 4;
      int entry;
      while((entry = GLStateUtil.pollEntry(queue)) != -1) {
         int x = originX + (entry & 255);
         int y = entry >>> 16 & 255;
         int z = originZ + (entry >>> 8 & 255);
         int level = entry >>> 24;
         for(int side = 0; side < 6; side++) {
            int nx = x;
            int ny = y;
            int nz = z;
            // Even sides step -1 and odd sides step +1; side >>> 1 picks the axis: 0 for x, 1 for
            // y, 2 for z.
            int step = -1 + 2 * (side & 1);
            switch(side >>> 1) {
            case 0:
               // A horizontal step is dropped when it leaves the 3x3 chunk area around the chunk;
               // with chunk x 2, world x 64 gives chunk 4, a distance of 2, so it is skipped.
               if(Math.abs(((nx += step) >> 4) - chunk.f_9958) > 1) {
                  continue;
               }
               break;
            case 1:
               // Vertical steps must stay within 0-255; outside that range the side is skipped
               // with continue.
               if((ny += step) >= 0 && ny <= 255) {
                  break;
               }
               continue;
            case 2:
               if(Math.abs(((nz += step) >> 4) - chunk.f_7599) > 1) {
                  continue;
               }
               break;
            default:
               throw new IllegalStateException();
            }
            c_270 neighbor;
            c_1423 storage;
            int current;
            int opacity;
            // ny >>> 4 picks the section; the chunk comes through the view's 3x3 cache.
            if((storage = (neighbor = chunkAtBlock(view, nx, nz)).m_7751()[ny >>> 4]) != null) {
               current = sky?storage.m_3374(nx & 15, ny & 15, nz & 15):storage.m_10376(nx & 15, ny & 15, nz & 15);
               opacity = getOpacity(storage.m_6452(nx & 15, ny & 15, nz & 15), view, pos.m_1551(nx, ny, nz));
            } else {
               // Without storage the neighbour counts as fully sky lit at or above its m_8403
               // height and dark below, with opacity 1.
               current = sky && ny >= neighbor.m_8403(nx & 15, nz & 15)?15:0;
               opacity = 1;
            }
            int newLevel;
            // Example: level 14 into a cell of opacity 1 gives 13, written only if the cell holds
            // less than 13.
            if((newLevel = level - opacity) > current) {
               if(storage == null) {
                  // Storage is created only when a value must actually be written, and is
                  // pre-filled with sky light so the cells above the height map keep their implied
                  // 15.
                  storage = createStorage(neighbor, ny >>> 4, true);
               }
               if(sky) {
                  storage.m_810(nx & 15, ny & 15, nz & 15, newLevel);
               } else {
                  storage.m_3149(nx & 15, ny & 15, nz & 15, newLevel);
               }
               // A level of 1 cannot light anything further, since every opacity here is at least
               // 1, so it is not queued.
               if(newLevel > 1) {
                  pushLight(queue, nx - originX, ny, nz - originZ, newLevel);
               }
            }
         }
      }
   }

   /**
    * Accepts only ASCII lowercase letters, digits and '_'; uppercase, '-', spaces and non-ASCII
    * fail. A zero-length name passes because the loop never runs.
    */
   private static boolean isValidName(String name) {
      for(int index = 0; index < name.length(); index++) {
         char ch;
         if(((ch = name.charAt(index)) < 'a' || ch > 'z') && (ch < '0' || ch > '9') && ch != '_') {
            return false;
         }
      }
      return true;
   }

   /**
    * Checks the property name, requires at least one allowed value, and checks the text m_139
    * gives for each value; any failure throws IllegalArgumentException naming the block's class.
    * buildPropertyLayout calls this for every property before laying out its bits.
    */
   public static String checkPropertyName(c_1541 block, c_3 property) {
      String name;
      if(!isValidName(name = property.m_8508())) {
         throw new IllegalArgumentException((new StringBuilder("invalid property name ")).append(name).append(" in block ").append(block.getClass().getName()).toString());
      }
      Comparable[] values;
      if((values = getAllowedValues(property)).length == 0) {
         throw new IllegalArgumentException((new StringBuilder("no values for property ")).append(name).append(" in block ").append(block.getClass().getName()).toString());
      }
      for(Comparable value : values) {
         if(!isValidName(property.m_139(value))) {
            throw new IllegalArgumentException((new StringBuilder("invalid property value name ")).append(property.m_139(value)).append(" for value ").append(value).append(" in property ").append(name).append(" in block ").append(block.getClass().getName()).toString());
         }
      }
      return name;
   }

   /**
    * The world flag f_3638 picks which of the world's two lists addEntity and addEntities append
    * to.
    */
   private static List selectEntityList(c_3273 world) {
      if(world.f_3638) {
         return world.f_4534;
      }
      return world.f_11496;
   }

   /**
    * Moves queued overflow elements into the secondary ring until the ring is full or the overflow
    * is empty. It returns true whenever the overflow was non-empty on entry, even if the ring was
    * already full and nothing moved.
    */
   public static boolean drainSecondaryOverflow(RingBufferQueue queue) {
      Queue overflow;
      if((overflow = queue.secondaryOverflow).isEmpty()) {
         return false;
      }
      Object[] buffer = queue.secondaryBuffer;
      int head = queue.secondaryHead;
      int tail;
      int next;
      Object element;
      // The ring is full when the slot after tail is head, so one slot always stays empty and at
      // most 1023 elements fit; e.g. head 5 and tail 3 lets exactly one element move, into slot 3.
      for(tail = queue.secondaryTail; (next = tail + 1 & 1023) != head && (element = overflow.poll()) != null; tail = next) {
         buffer[tail] = element;
      }
      queue.secondaryTail = tail;
      return true;
   }

   /**
    * Creates storage for a section with base y section * 16, using the world's sky flag; it is put
    * into the chunk's array before any sky filling so later lookups find it.
    */
   private static c_1423 createStorage(c_270 chunk, int section, boolean fillSky) {
      boolean hasSky = chunk.m_9441().f_8789.m_4227();
      c_1423 storage = new c_1423(section << 4, hasSky);
      chunk.m_7751()[section] = storage;
      // Sky pre-filling needs both a world with sky and the caller's request; spreadSide,
      // drainLight and darkenBelow always ask for it.
      if(hasSky && fillSky) {
         fillSkyLightColumn(chunk, section, storage);
      }
      return storage;
   }

   public static boolean putMulti(Multimap multimap, Object key, Object value) {
      // GLStateUtil.checkAccess runs before the multimap changes; the Multimap's own result
      // (whether it changed) is returned.
      GLStateUtil.checkAccess();
      return multimap.put(key, value);
   }

   public static boolean removeFromMultimap(Multimap multimap, Object key, Object value) {
      // Same access check as putMulti before removing the key-value pair.
      GLStateUtil.checkAccess();
      return multimap.remove(key, value);
   }

   /**
    * The index is y << 8 | z << 4 | x within a 16x16x16 section, as every caller builds it.
    */
   private static c_2135 paletteStateAt(c_3258 container, int index) {
      return ((PaletteStorage)container).m_1707(index);
   }

   /**
    * Delegates to the pending queue's insert, which takes the task together with its priority.
    */
   public static void enqueueTask(Runnable task, int priority) {
      RingBufferQueue pending = WorkerExecutor.pending;
      pending.insert(task, priority);
   }

   /**
    * Runs the chunk's cross-edge light exchange once the chunk and its four diagonal neighbours
    * all report m_3941. Block light is exchanged with each loaded side neighbour and spread, then
    * sky light the same way when the world has sky. The chunk is then marked: f_1350 is cleared
    * and either a region is flagged through m_10416 or m_5985(true) is called.
    */
   public static void populateChunk(c_270 chunk) {
      if(!chunk.m_3941()) {
         return;
      }
      int chunkX = chunk.f_9958;
      int chunkZ = chunk.f_7599;
      c_3273 world;
      c_3198 provider;
      c_270 lowerLeft;
      c_270 upperRight;
      c_270 upperLeft;
      c_270 lowerRight;
      if((lowerLeft = (provider = (world = chunk.m_9441()).m_6088()).m_10486(chunkX - 1, chunkZ - 1)) != null && lowerLeft.m_3941()
            && (upperRight = provider.m_10486(chunkX + 1, chunkZ + 1)) != null && upperRight.m_3941()
            && (upperLeft = provider.m_10486(chunkX - 1, chunkZ + 1)) != null && upperLeft.m_3941()
            && (lowerRight = provider.m_10486(chunkX + 1, chunkZ - 1)) != null && lowerRight.m_3941()) {
         // The scratch object supplies the position holder and the light queue that every spread
         // call below reuses.
         PopulationScratch scratch = (PopulationScratch)ThreadLocals.perThread.get();
         BlockStateView view = makeView(chunk);
         c_2983 pos = scratch.pos;
         LightQueue queue = scratch.buffer;
         // highestSection returns one past the top non-empty section, so it serves as the
         // exclusive section bound for the edge scans.
         int topSection = highestSection(chunk);
         // even indices are the negative side, bit 1 selects the z axis
         for(int side = 0; side < 4; side++) {
            // The mask 15 has all four low bits set, so every side 0-3 is handled: 0 is -x, 1 is
            // +x, 2 is -z, 3 is +z.
            if((15 & 1 << side) != 0) {
               int step = -1 + 2 * (side & 1);
               if((side & 2) == 0) {
                  c_270 neighbor;
                  if((neighbor = getCachedChunk(view, chunk.f_9958 + step, chunk.f_7599)).m_3941()) {
                     // edge is 0 for the negative side (this chunk's x = 0 column) and 15 for the
                     // positive side. Block light is compared from y 0 up to the higher of the two
                     // chunks' top sections.
                     spreadAcrossX(view, chunk, neighbor, (side & 1) * 15, false, 0, Math.max(topSection, highestSection(neighbor)), pos, queue);
                  }
               } else {
                  c_270 neighbor;
                  if((neighbor = getCachedChunk(view, chunk.f_9958, chunk.f_7599 + step)).m_3941()) {
                     spreadAcrossZ(view, chunk, neighbor, (side & 1) * 15, false, 0, Math.max(topSection, highestSection(neighbor)), pos, queue);
                  }
               }
            }
         }
         // Edge exchanges only queue cells; the queue is spread once for all four sides and then
         // cleared for the sky pass.
         if(!GLStateUtil.isQueueEmpty(queue)) {
            spreadLight(queue, view, chunk, false, pos);
            GLStateUtil.clearQueue(queue);
         }
         if(chunk.m_9441().f_8789.m_4227()) {
            int skyTopSection = highestSection(chunk);
            // The sky scan starts near the lowest height map value (see getSkyTopOffset), because
            // cells well below it can differ across an edge while those far above all hold 15.
            int skyBottom = getSkyTopOffset(chunk);
            for(int side = 0; side < 4; side++) {
               if((15 & 1 << side) != 0) {
                  int step = -1 + 2 * (side & 1);
                  if((side & 2) == 0) {
                     c_270 neighbor;
                     if((neighbor = getCachedChunk(view, chunk.f_9958 + step, chunk.f_7599)).m_3941()) {
                        // Uses the lower of the two chunks' start heights, so the whole range
                        // where either side may be shaded is compared.
                        spreadAcrossX(view, chunk, neighbor, (side & 1) * 15, true, Math.min(skyBottom, getSkyTopOffset(neighbor)), Math.max(skyTopSection, highestSection(neighbor)), pos, queue);
                     }
                  } else {
                     c_270 neighbor;
                     if((neighbor = getCachedChunk(view, chunk.f_9958, chunk.f_7599 + step)).m_3941()) {
                        spreadAcrossZ(view, chunk, neighbor, (side & 1) * 15, true, Math.min(skyBottom, getSkyTopOffset(neighbor)), Math.max(skyTopSection, highestSection(neighbor)), pos, queue);
                     }
                  }
               }
            }
            if(!GLStateUtil.isQueueEmpty(queue)) {
               spreadLight(queue, view, chunk, true, pos);
               GLStateUtil.clearQueue(queue);
            }
         }
         chunk.f_1350 = false;
         if(world.f_5124) {
            // The flagged region reaches 14 blocks into each neighbour, e.g. chunk x 0 covers x
            // -14 to 30, and spans the full section height.
            world.m_10416((chunkX - 1 << 4) + 2, 0, (chunkZ - 1 << 4) + 2, (chunkX + 2 << 4) - 2, chunk.m_7751().length << 4, (chunkZ + 2 << 4) - 2);
            return;
         }
         chunk.m_5985(true);
      }
   }

   /**
    * Returns the boxes that can block box: border pieces, block shapes and other entities' boxes.
    * A null entity gets a fixed 1-block chunk margin and no border or entity boxes. Otherwise the
    * section range comes from the entity margin plus 0.25, and whether the class overrides the
    * ReflectionCache.targetName method picks collectBoxes or collectBoxesFlagged.
    */
   public static List getCollidingBoxes(c_3273 world, c_1368 entity, c_1665 box) {
      c_2085 border = world.m_7616();
      double margin = ImplementationLoader.runtimeImpl.getEntityMargin() + 0.25D;
      double chunkMargin;
      int maxSection;
      int minSection;
      boolean overridesCollision;
      boolean withinBorder;
      if(entity == null) {
         chunkMargin = 1.0D;
         maxSection = 0;
         minSection = 0;
         overridesCollision = false;
         withinBorder = false;
      } else {
         chunkMargin = Math.max(1.0D, margin);
         // Section indices come from the box's y extent plus the margin and are clamped to 0-15;
         // e.g. y 30 to 33 with margin 2.25 gives sections 1 to 2.
         minSection = Math.max(0, GLStateUtil.floor(box.f_3676 - margin) >> 4);
         maxSection = Math.min(15, GLStateUtil.ceil(box.f_5003 + margin) - 1 >> 4);
         Class type = entity.getClass();
         Map cache;
         Boolean cached;
         // The per-class answer is read from an identity map first; only the first lookup for a
         // class goes through reflection in detectOverride.
         overridesCollision = (cached = (Boolean)(cache = (Map)ReflectionCache.identityCache.get()).get(type)) != null?cached.booleanValue():detectOverride(type, cache);
         withinBorder = world.m_657(entity);
         // When m_7250 equals the border test, the entity's flag is set to its negation, so
         // afterwards m_7250 always holds !withinBorder.
         if(entity.m_7250() == withinBorder) {
            entity.m_8129(!withinBorder);
         }
      }
      // Chunk range grows by chunkMargin; e.g. x 15.5 to 16.5 with margin 1 gives floor(14.5) >> 4
      // = 0 and ceil(16.5) = 17 >> 4 = 1, so chunks 0 and 1.
      int minChunkX = GLStateUtil.floor(box.f_11396 - chunkMargin) >> 4;
      int maxChunkX = GLStateUtil.ceil(box.f_8503 + chunkMargin - 1.0D) >> 4;
      int minChunkZ = GLStateUtil.floor(box.f_4121 - chunkMargin) >> 4;
      int maxChunkZ = GLStateUtil.ceil(box.f_3770 + chunkMargin - 1.0D) >> 4;
      // The block search area extends one block past the box in x and z, so shapes taller or wider
      // than their cell, such as fences, are still found.
      double minX = box.f_11396 - 1.0D;
      double maxX = box.f_8503 + 1.0D;
      double minZ = box.f_4121 - 1.0D;
      double maxZ = box.f_3770 + 1.0D;
      List boxes = new ArrayList();
      // The border only clips the search when the entity counts as inside it; an entity outside is
      // not hemmed in by the border.
      if(withinBorder) {
         boolean clipped = false;
         double borderMinX;
         if((borderMinX = border.m_5674()) > minX) {
            minX = borderMinX;
            clipped = true;
         }
         double borderMaxX;
         if((borderMaxX = border.m_918()) < maxX) {
            maxX = borderMaxX;
            clipped = true;
         }
         double borderMinZ;
         if((borderMinZ = border.m_4867()) > minZ) {
            minZ = borderMinZ;
            clipped = true;
         }
         double borderMaxZ;
         if((borderMaxZ = border.m_2032()) < maxZ) {
            maxZ = borderMaxZ;
            clipped = true;
         }
         if(clipped) {
            // add the parts of the box that lie outside the world border
            double edgeMinX = border.m_5674();
            double edgeMaxX = border.m_918();
            double edgeMinZ = border.m_4867();
            double edgeMaxZ = border.m_2032();
            // If the box still overlaps the inside of the border, only the slabs sticking out on
            // each crossed side are added; a box wholly outside is added whole.
            if(!(box.f_11396 >= edgeMaxX) && !(box.f_8503 <= edgeMinX) && !(box.f_4121 >= edgeMaxZ) && !(box.f_3770 <= edgeMinZ)) {
               if(box.f_11396 < edgeMinX) {
                  boxes.add(new c_1665(box.f_11396, box.f_3676, box.f_4121, edgeMinX, box.f_5003, box.f_3770));
               }
               if(box.f_8503 > edgeMaxX) {
                  boxes.add(new c_1665(edgeMaxX, box.f_3676, box.f_4121, box.f_8503, box.f_5003, box.f_3770));
               }
               if(box.f_4121 < edgeMinZ) {
                  boxes.add(new c_1665(box.f_11396, box.f_3676, box.f_4121, box.f_8503, box.f_5003, edgeMinZ));
               }
               if(box.f_3770 > edgeMaxZ) {
                  boxes.add(new c_1665(box.f_11396, box.f_3676, edgeMaxZ, box.f_8503, box.f_5003, box.f_3770));
               }
            } else {
               boxes.add(box);
            }
         }
      }
      int minBlockX = GLStateUtil.floor(minX);
      int maxBlockX = GLStateUtil.ceil(maxX - 1.0D);
      int minY = Math.max(0, GLStateUtil.floor(box.f_3676) - 1);
      // The y range starts one block below the box for shapes that reach upward and is clamped to
      // 0-255.
      int maxY = Math.min(255, GLStateUtil.ceil(box.f_5003));
      int minBlockZ = GLStateUtil.floor(minZ);
      int maxBlockZ = GLStateUtil.ceil(maxZ - 1.0D);
      // The position holder is fetched once and reused for every block, so addBlockCollisions must
      // not keep it.
      c_2983 pos = (c_2983)ReflectionCache.threadLocalCache.get();
      for(; minChunkZ <= maxChunkZ; minChunkZ++) {
         // Converts the block range to chunk-local 0-15; e.g. minBlockZ 20 in chunk 0 gives 20, so
         // the range misses this chunk and the check below skips it.
         int localMinZ = Math.max(0, minBlockZ - (minChunkZ << 4));
         int localMaxZ = Math.min(15, maxBlockZ - (minChunkZ << 4));
         for(int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            c_270 chunk;
            // Only loaded chunks (non-null from m_10486) are searched; unloaded areas add no
            // boxes.
            if((chunk = world.m_6088().m_10486(chunkX, minChunkZ)) != null) {
               int localMinX = Math.max(0, minBlockX - (chunkX << 4));
               int localMaxX = Math.min(15, maxBlockX - (chunkX << 4));
               if(localMinZ < 16 && localMinX < 16 && localMaxZ >= 0 && localMaxX >= 0) {
                  addBlockCollisions(chunk, localMinX, minY, localMinZ, localMaxX, maxY, localMaxZ, entity, box, pos, boxes);
               }
               if(entity != null) {
                  if(!overridesCollision) {
                     collectBoxes(chunk, entity, box, minSection, maxSection, boxes);
                  } else {
                     collectBoxesFlagged(chunk, entity, box, minSection, maxSection, overridesCollision, boxes);
                  }
               }
            }
         }
      }
      return boxes;
   }

   /**
    * shutdownWorkers moves this to 1 while stopping and 2 when done, and returns early once it is
    * above 0.
    */
   public static byte getState() {
      return WorkerExecutor.state;
   }

   /**
    * Logs the result of runUpdateCheck. Statuses other than LATEST and OUTDATED are logged as an
    * error number equal to status - 1; then every stored message component is logged.
    */
   public static void reportUpdateResult(UpdateCheckConfig config) {
      if(config.status == Defaults.LATEST) {
         AsmUtil.logInfo(UpdateCheckConfig.logger, "You are using the latest suitable version.");
      } else if(config.status == Defaults.OUTDATED) {
         AsmUtil.logWarning(UpdateCheckConfig.logger, "Your Miteren version is outdated.");
      } else {
         AsmUtil.logWarning(UpdateCheckConfig.logger, "The version check failed, error %d.", new Object[]{Integer.valueOf(config.status - 1)});
      }
      if(config.listeners != null) {
         for(c_826 message : (List<c_826>)config.listeners) {
            AsmUtil.logInfo(UpdateCheckConfig.logger, message.m_4302());
         }
      }
   }

   /**
    * Must be paired with endDecoration. A second call before that logs the stack of this call and
    * of every stored earlier call, then throws IllegalStateException; the normal path records a
    * Throwable so a later reentry can show where this one began.
    */
   public static void beginDecoration() {
      if(PendingQueue.enabled) {
         AsmUtil.logWarning(Log.general, "current decorator:", new Throwable());
         while(!PendingQueue.pending.isEmpty()) {
            AsmUtil.logWarning(Log.general, "previous decorator:", (Throwable)PendingQueue.pending.remove());
         }
         throw new IllegalStateException("reentrant biome decoration");
      }
      PendingQueue.enabled = true;
      PendingQueue.pending.add(new Throwable());
   }

   /**
    * Maps a chunk coordinate to a slot 0-8 in the view's 3x3 grid, counting from view.maxX and
    * view.maxZ; e.g. offsets dx 2, dz 1 give 2 * 3 + 1 = 7, and anything outside gives -1.
    */
   public static int localIndex(BlockStateView view, int chunkX, int chunkZ) {
      int dx = chunkX - view.maxX;
      int dz = chunkZ - view.maxZ;
      if(dx >= 0 && dx < 3 && dz >= 0 && dz < 3) {
         return dx * 3 + dz;
      }
      return -1;
   }

   /**
    * Only chunks where m_693 is true are checked. The map is rebuilt when m_8572 is negative or
    * any column height lies outside 0-256; afterwards m_8442(false) is called and a warning with
    * the chunk coordinates is logged.
    */
   public static void validateHeightMap(c_270 chunk) {
      if(!chunk.m_693()) {
         return;
      }
      boolean invalid;
      if(!(invalid = chunk.m_8572() < 0)) {
         int[] heights;
         int length = (heights = chunk.m_4921()).length;
         for(int index = 0; index < length; index++) {
            int height;
            if((height = heights[index]) < 0 || height > 256) {
               invalid = true;
               break;
            }
         }
      }
      if(invalid) {
         recalcHeights(chunk);
         chunk.m_8442(false);
         AsmUtil.logWarning(Log.general, "Corrected invalid height map for chunk %d / %d.", Integer.valueOf(chunk.f_9958), Integer.valueOf(chunk.f_7599));
      }
   }

   public static int getTertiaryTail(RingBufferQueue queue) {
      return queue.tertiaryTail;
   }

   /**
    * A negative cachedSize means the list must be rebuilt first via collectRecords. The bound is
    * the rebuilt count, not records.length, because the array may be longer than the valid
    * entries.
    */
   public static c_2900 getEntry(ArrayBackedList list, int index) {
      int size;
      if((size = list.cachedSize) < 0) {
         size = collectRecords(list);
      }
      if(index >= 0 && index < size) {
         return list.records[index];
      }
      throw new IndexOutOfBoundsException();
   }

   /**
    * Returns null when the first count values are already in non-decreasing unsigned order.
    * Otherwise it sorts them in place (the caller's array changes) and returns, for each old
    * position, its new position. E.g. 5, 2, 9 sorts to 2, 5, 9 and gives 1, 0, 2; equal values map
    * to the same position, since the binary search finds one match.
    */
   public static int[] buildIndexMap(short[] values, int count) {
      boolean sorted = true;
      int previous = -1;
      for(int index = 0; index < count; index++) {
         int value;
         // Values are compared as unsigned 16-bit, so a stored -1 counts as 65535.
         if((value = values[index] & 0xffff) < previous) {
            sorted = false;
            break;
         }
         previous = value;
      }
      if(sorted) {
         return null;
      }
      int[] mapping = new int[count];
      short[] original = Arrays.copyOf(values, count);
      sortShorts(values, count);
      for(int index = 0; index < count; index++) {
         mapping[index] = indexOfShort(values, count, original[index] & 0xffff);
      }
      return mapping;
   }

   /**
    * Tertiary counterpart of drainSecondaryOverflow: it returns true whenever the overflow was
    * non-empty, and stops with one ring slot free.
    */
   public static boolean drainTertiaryOverflow(RingBufferQueue queue) {
      Queue overflow;
      if((overflow = queue.tertiaryOverflow).isEmpty()) {
         return false;
      }
      Object[] buffer = queue.tertiaryBuffer;
      int head = queue.tertiaryHead;
      int tail;
      int next;
      Object element;
      for(tail = queue.tertiaryTail; (next = tail + 1 & 1023) != head && (element = overflow.poll()) != null; tail = next) {
         buffer[tail] = element;
      }
      queue.tertiaryTail = tail;
      return true;
   }

   /**
    * Turns a parsed TypeTag tree into components. A tag with exactly one member collapses into
    * that member's text or sub-component; otherwise an empty text component gets one child per
    * member, in order. The tag's own typeName, compared ignoring case, then adds a link, a
    * nearest-palette colour, or bold, italic, underline or strikethrough to the result's style.
    */
   private static c_826 buildComponent(TypeTag tag, c_826 parent) {
      c_826 component;
      if(tag.members.size() == 1) {
         TypeTag child;
         if((child = (TypeTag)tag.members.iterator().next()).members == null) {
            // A member without children must carry its text in className; with assertions on, a
            // null text fails here.
            if(!AssertionConfig.assertionsOff && child.className == null) {
               throw new AssertionError();
            }
            component = new c_1398(child.className);
         } else {
            component = buildComponent(child, parent);
         }
      } else {
         component = new c_1398("");
         for(TypeTag child : (List<TypeTag>)tag.members) {
            if(child.members == null) {
               if(!AssertionConfig.assertionsOff && child.className == null) {
                  throw new AssertionError();
               }
               component.m_7528(new c_1398(child.className));
               continue;
            }
            component.m_7528(buildComponent(child, component));
         }
      }
      if(tag.typeName != null) {
         String name;
         if((name = tag.typeName.toLowerCase(Locale.ENGLISH)).equals("url")) {
            String url;
            // No link is added when extractUrl cannot produce a usable address.
            if((url = extractUrl(tag)) != null) {
               component.m_2185().m_2947(new c_1758(c_2973.f_9616, url));
            }
         } else if(name.equals("color") && tag.owner != null) {
            c_2880 style = component.m_2185();
            // The owner text is the hex value from [color=...]; a malformed value parses as 0 and
            // so maps to the palette entry nearest black.
            int colorIndex = nearestPaletteIndex(parseHexColor(tag.owner));
            style.m_7116(c_45.values()[colorIndex]);
         } else if(name.equals("b")) {
            component.m_2185().m_1195(Boolean.TRUE);
         } else if(name.equals("i")) {
            component.m_2185().m_2126(Boolean.TRUE);
         } else if(name.equals("u")) {
            component.m_2185().m_2729(Boolean.TRUE);
         } else if(name.equals("s")) {
            component.m_2185().m_7406(Boolean.TRUE);
         }
      }
      return component;
   }

   /**
    * Builds the request datagram: a fixed 4-byte marker, a format byte 1, the nonce, the major
    * version byte, the build as a short, a byte of run-type flags, the game version parts, the raw
    * hash bytes, then seven length-prefixed strings. The nonce is also stored into the packet
    * object, so it keeps the last value used.
    */
   private static byte[] buildPacket(UpdatePacket packet, int nonce) throws IOException {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream out;
      (out = new DataOutputStream(buffer)).writeInt(1901309091);
      packet.nonce = nonce;
      out.write(1);
      out.writeInt(packet.nonce);
      out.write(packet.versionMajor);
      out.writeShort(packet.build);
      // encodeFlags gives one bit per run type and write keeps only the low 8 bits, so only
      // ordinals below 8 are sent.
      out.write(encodeFlags(packet));
      writeVersion(packet.gameVersion, out);
      out.write(packet.jarHash);
      writeString(packet.osName, out);
      writeString(packet.osVersion, out);
      writeString(packet.osArch, out);
      writeString(packet.javaVersion, out);
      writeString(packet.firstDetail, out);
      writeString(packet.secondDetail, out);
      writeString(packet.thirdDetail, out);
      out.close();
      return buffer.toByteArray();
   }

   /**
    * Drops the first skip frames. Unless StackStripConfig.stackStrippingOff is set, it also drops the
    * first frame named stripVersion, together with the frame just before it when that one starts
    * with stripOwner. Arrays shorter than skip come back unchanged.
    */
   private static StackTraceElement[] trimStack(StackTraceElement[] elements, int skip) {
      // Example with skip 0: frames a, b, c, X, e where X is the marker and c starts with
      // stripOwner gives a result of length 5 - 2 = 3 with headLength 3 - 1 = 2, that is a, b, e.
      if(elements != null && elements.length >= skip) {
         if(!StackStripConfig.stackStrippingOff) {
            String previous = null;
            for(int index = skip; index < elements.length; index++) {
               String name = elements[index].getClassName() + "." + elements[index].getMethodName();
               if(StackStripConfig.stripVersion.equals(name)) {
                  // drop the marker frame and, if it matches the prefix, the preceding frame
                  boolean dropPrevious = previous != null && previous.startsWith(StackStripConfig.stripOwner);
                  StackTraceElement[] trimmed = new StackTraceElement[elements.length - (dropPrevious?2:1) - skip];
                  // headLength counts the frames kept before the marker; when dropPrevious is set
                  // it also excludes the frame just before the marker.
                  int headLength = index - (dropPrevious?1:0) - skip;
                  System.arraycopy(elements, skip, trimmed, 0, headLength);
                  System.arraycopy(elements, index + 1, trimmed, headLength, elements.length - index - 1);
                  return trimmed;
               }
               previous = name;
            }
         }
         if(skip > 0) {
            StackTraceElement[] trimmed = new StackTraceElement[elements.length - skip];
            System.arraycopy(elements, skip, trimmed, 0, elements.length - skip);
            return trimmed;
         }
         return elements;
      }
      return elements;
   }

   /**
    * A negative size makes the next getEntry rebuild from the chunk map through collectRecords.
    */
   public static void markDirty(ArrayBackedList list) {
      list.cachedSize = -1;
   }

   /**
    * Answers whether the class's public method named ReflectionCache.targetName, taking a c_1368,
    * is declared anywhere other than c_1368 itself. The answer is published by swapping in an
    * enlarged copy of the identity map, so readers never see a map being changed. A missing method
    * becomes a RuntimeException.
    */
   private static boolean detectOverride(Class type, Map cache) {
      boolean overrides;
      try {
         overrides = type.getMethod(ReflectionCache.targetName, c_1368.class).getDeclaringClass() != c_1368.class;
      } catch (ReflectiveOperationException e) {
         throw new RuntimeException(e);
      }
      Map updated;
      (updated = new IdentityHashMap(cache)).put(type, overrides);
      // copy-on-write publish; stop once our map is set or another thread already added the class
      while(!ReflectionCache.identityCache.compareAndSet(cache, updated) && !(cache = (Map)ReflectionCache.identityCache.get()).containsKey(type)) {
         // After a lost race, entries another thread published are merged into the private copy
         // before retrying, so neither thread's entries are lost.
         updated.putAll(cache);
      }
      return overrides;
   }

   public static void checkTestBuild(c_1711 player) {
      MinecraftServer server;
      // The notice goes only to a player that is a c_628, and only when the server's m_10200 check
      // and its m_2933().m_10460 check on the player's m_2890 profile both pass.
      if((server = player.m_5272()).m_10200() && (Object)player instanceof c_628 && server.m_2933().m_10460(player.m_2890())) {
         announceTestBuild(player, true);
      }
   }

   public static void resetAndRebuild(c_270 chunk) {
      // m_5742(true) runs before the height rebuild.
      chunk.m_5742(true);
      recalcHeights(chunk);
   }

   /**
    * Returns no offset when m_8202 is f_2769. Otherwise the offset comes from a hash of the block
    * position, so one block always gets the same offset. x and z use 4-bit fields: nibble 0 gives
    * -0.25 and 15 gives 0.25. y is non-zero only for f_3870, ranging from -0.2 for nibble 0 up to
    * 0 for nibble 15.
    */
   public static c_2816 getOffset(c_1541 block, c_2126 pos) {
      c_1000 offsetType;
      if((offsetType = block.m_8202()) == c_1000.f_2769) {
         return c_2816.f_4319;
      }
      long hash;
      double x = ((hash = c_885.m_3249(pos.m_9215(), pos.m_3251(), pos.m_146())) >> 16 & 15L) * 0.03333333333333333D - 0.25D;
      double z = (hash >> 24 & 15L) * 0.03333333333333333D - 0.25D;
      double y;
      if(offsetType == c_1000.f_3870) {
         y = (hash >> 20 & 15L) * 0.013333333333333332D - 0.2D;
      } else {
         y = 0.0D;
      }
      return new c_2816(x, y, z);
   }

   /**
    * Adds value to the palette at paletteIndex and stores that palette index at dataIndex. When
    * the palette already holds 1 << bits entries it first doubles the entry width; at 8 bits it
    * instead converts to 16-bit raw values and stores value directly. paletteIndex must lie in
    * 0..paletteSize, and entries already pointing at or past it are shifted up by one so they keep
    * their meaning.
    */
   public static void setPaletteEntry(PaletteStorage storage, int value, int paletteIndex, int dataIndex) {
      long[] data = storage.dataLongs;
      short[] palette = storage.palette;
      int size = storage.paletteSize;
      short bits = storage.bitsPerEntry;
      if(size == 1 << bits) {
         // palette is full: double the bits per entry
         short newBits;
         // The data always holds 4096 entries, so the word count is bits * 64; e.g. going from 4
         // to 8 bits needs 512 longs.
         long[] widened = new long[(newBits = (short)(bits << 1)) << 6];
         if(bits == 8) {
            // at 16 bits the values are stored directly and the palette is dropped
            for(int index = 0; index < 512; index++) {
               long word = data[index];
               int target = index << 1;
               // Each old word holds eight 8-bit indices; the low four become the 16-bit raw
               // values of the first new word and the high four the second, looked up through the
               // palette and treated as unsigned.
               widened[target] = palette[(int)word & 255] & 0xffff | (long)(palette[(int)(word >>> 8) & 255] & 0xffff) << 16
                     | (long)(palette[(int)(word >>> 16) & 255] & 0xffff) << 32
                     | (long)(palette[(int)(word >>> 24) & 255] & 0xffff) << 48;
               widened[target + 1] = palette[(int)(word >>> 32) & 255] & 0xffff
                     | (long)(palette[(int)(word >>> 40) & 255] & 0xffff) << 16
                     | (long)(palette[(int)(word >>> 48) & 255] & 0xffff) << 32
                     | (long)(palette[(int)(word >>> 56)] & 0xffff) << 48;
            }
            storage.dataLongs = widened;
            storage.palette = null;
            storage.bitsPerEntry = newBits;
            writePacked(widened, newBits, dataIndex, value);
            return;
         }
         long mask = (1 << bits) - 1;
         int wordCount = bits << 6;
         for(int index = 0; index < wordCount; index++) {
            long word = data[index];
            long low = 0L;
            long high = 0L;
            // For widths that divide 32 (1, 2 and 4 here), an entry at bit shift s in the low half
            // moves to 2s. An entry at s + 32 moves to 2s of the next word, because shifting right
            // by 32 - s lands it there; e.g. at width 2 the entry at bit 34 ends up at bit 4 of
            // the high word.
            for(int shift = 0; shift < 32; shift += bits) {
               low |= (word & mask << shift) << shift;
               high |= (word & mask << shift + 32) >>> 32 - shift;
            }
            int target = index << 1;
            widened[target] = low;
            widened[target + 1] = high;
         }
         data = widened;
         storage.dataLongs = widened;
         bits = newBits;
         storage.bitsPerEntry = newBits;
      }
      // The palette array doubles only when it is exactly full, independently of the width change
      // above.
      if(size == palette.length) {
         storage.palette = palette = Arrays.copyOf(palette, size << 1);
      }
      if(paletteIndex != size) {
         // make room in the palette and shift stored indices at or past the insertion point
         System.arraycopy(palette, paletteIndex, palette, paletteIndex + 1, size - paletteIndex);
         long mask = (1 << bits) - 1;
         int wordCount = bits << 6;
         // Walks all 4096 stored indices; any index at or above the insertion point is incremented
         // in place, e.g. inserting at 2 turns stored 2 into 3 and leaves 1 alone.
         for(int index = 0; index < wordCount; index++) {
            long word = data[index];
            for(int shift = 0; shift < 64; shift += bits) {
               long entry;
               if((entry = word >>> shift & mask) >= paletteIndex) {
                  word = word & ~(mask << shift) | entry + 1L << shift;
               }
            }
            data[index] = word;
         }
      }
      palette[paletteIndex] = (short)value;
      size++;
      storage.paletteSize = (short)size;
      writePacked(data, bits, dataIndex, paletteIndex);
   }

   /**
    * Finds the property's slot in the block's property array by identity, then by equals, and
    * throws with the owner's text when it is absent; withValue and valueAt use the slot to pick
    * the layout entry.
    */
   private static int propertyIndex(c_3 property, Object owner, c_3[] properties) {
      for(int index = 0; index < properties.length; index++) {
         if(properties[index] == property || properties[index].equals(property)) {
            return index;
         }
      }
      throw new IllegalArgumentException((new StringBuilder("no property ")).append(property.m_8508()).append(" in ").append(owner).toString());
   }

   /**
    * Interprets a reply after its type byte. The IntPair's first value is a nonce (0 means none)
    * and its second a status. Plain states map straight to a status; Info compares the server's
    * version with the request's; the message variants also read signed text and store its parsed
    * lines in config.listeners. The socket argument is passed along to the recursive call but is
    * not read here.
    */
   private static IntPair parseResponse(UpdateCheckConfig config, DatagramSocket socket, DataInputStream in, UpdateState state, DatagramPacket packet, UpdatePacket request) throws IOException {
      switch(state) {
      case Latest:
         return new IntPair(Defaults.LATEST, (byte)0);
      case Outdated:
         return new IntPair(Defaults.OUTDATED, (byte)0);
      case Info: {
         if(in.available() < 3) {
            return new IntPair(Defaults.TRUNCATED, (byte)0);
         }
         int major = in.read();
         int build = in.readShort() & 0xffff;
         // The client counts as outdated only when the server's major is higher, or equal with a
         // higher build; e.g. request 3/10 against reply 3/11 is OUTDATED, against 2/99 is LATEST.
         if(major <= request.versionMajor && (major != request.versionMajor || build <= request.build)) {
            return new IntPair(Defaults.LATEST, (byte)0);
         }
         return new IntPair(Defaults.OUTDATED, (byte)0);
      }
      case Nonce:
         if(in.available() < 4) {
            return new IntPair(Defaults.TRUNCATED, (byte)0);
         }
         return new IntPair(in.readInt());
      case LatestMessage:
      case OutdatedMessage:
      case InfoMessage:
         try {
            // the message variants carry the plain state followed by signed message text
            IntPair result;
            // The ordinal arithmetic maps LatestMessage, OutdatedMessage and InfoMessage onto
            // Latest, Outdated and Info, so the enum must declare both groups in the same order.
            // Failures from the plain parse are returned at once.
            if((result = parseResponse(config, socket, in, UpdateState.values()[state.ordinal() - UpdateState.LatestMessage.ordinal() + UpdateState.Latest.ordinal()], packet, request)).second != Defaults.LATEST && result.second != Defaults.OUTDATED) {
               return result;
            }
            if(in.available() < 2) {
               return new IntPair(Defaults.TRUNCATED, (byte)0);
            }
            String text = in.readUTF();
            byte[] signature = new byte[GLStateUtil.signatureLength()];
            // The check requires 64 bytes even though the array size comes from
            // GLStateUtil.signatureLength.
            if(in.available() < 64) {
               return new IntPair(Defaults.TRUNCATED, (byte)0);
            }
            in.readFully(signature);
            int length;
            // Everything before the final 64 bytes of the datagram, marker and header included, is
            // what the signature must cover.
            byte[] signed = new byte[(length = packet.getLength()) - 64];
            System.arraycopy(packet.getData(), packet.getOffset(), signed, 0, length - 64);
            if(!GLStateUtil.verifySignature(signed, signature, UpdateCheckConfig.encodedData)) {
               return new IntPair(Defaults.BAD_SIGNATURE, (byte)0);
            }
            List messages = new ArrayList();
            if(text.length() != 0) {
               String[] lines;
               // Runs of CR and LF split lines, so blank lines produce no messages; each line is
               // parsed separately, so a tag cannot span lines.
               int lineCount = (lines = text.split("[\\r\\n]+")).length;
               for(int index = 0; index < lineCount; index++) {
                  String line = lines[index];
                  TypeTag root;
                  parseTags(root = new TypeTag(), line);
                  messages.add(buildComponent(root, (c_826)null));
               }
            }
            config.listeners = messages;
            return result;
         } catch (IOException e) {
            return new IntPair(Defaults.BAD_RESPONSE, (byte)0);
         }
      default:
         return new IntPair(Defaults.UNKNOWN_TYPE, (byte)0);
      }
   }

   /**
    * Sets sky light 15 in every cell of the section at or above its column's height map value. The
    * section is skipped when m_8572 is at or above the section top. E.g. base 64 and a column
    * height of 70 lights y 70-79, while a height of 50 lights the whole column in this section.
    */
   private static void fillSkyLightColumn(c_270 chunk, int section, c_1423 storage) {
      int baseY = section << 4;
      if(chunk.m_8572() < baseY + 16) {
         int[] heights = chunk.m_4921();
         c_2925 skyLight = storage.m_1320();
         for(int column = 0; column < 256; column++) {
            for(int y = Math.max(0, heights[column] - baseY); y < 16; y++) {
               skyLight.m_5362(y << 8 | column, 15);
            }
         }
      }
   }

   /**
    * Advances a ring index with wrap-around at 1024; 1023 becomes 0.
    */
   public static int advanceIndex(int index) {
      return index + 1 & 1023;
   }

   /**
    * Runs the whole version check and always ends with checked set to true, whatever happened. The
    * request describes the build, OS and Java runtime, and holds a hash of the code-source file
    * when that is a file rather than a directory. Network and parse failures become status codes;
    * only unexpected exceptions are logged.
    */
   public static void runUpdateCheck(UpdateCheckConfig config) {
      config.checked = false;
      config.status = Defaults.PENDING;
      Set runTypes;
      (runTypes = EnumSet.noneOf(RunType.class)).add(RunType.TestVersion);
      if(!Environment.isClient()) {
         runTypes.add(RunType.DedicatedServer);
      }
      String osName = System.getProperty("os.name");
      String osVersion = System.getProperty("os.version");
      String osArch = System.getProperty("os.arch");
      String javaVersion = System.getProperty("java.version");
      Path jar = AsmUtil.getCodeSourcePath(Main.class);
      byte[] hash = new byte[32];
      // When no jar file is found, the hash array is sent unfilled.
      UpdatePacket request = new UpdatePacket("2.0.338", runTypes, "1.12.2", jar != null && !Files.isDirectory(jar)?GLStateUtil.hashFile(jar, hash):hash,
            osName, osVersion, osArch, javaVersion, UpdateCheckConfig.results[0], UpdateCheckConfig.results[1], UpdateCheckConfig.results[2]);
      DatagramSocket socket = null;
      try {
         (socket = new DatagramSocket()).setSoTimeout(10000);
         socket.connect(InetAddress.getByName(config.serverHost), config.serverPort);
         byte[] requestData = buildPacket(request, 0);
         DatagramPacket outgoing = new DatagramPacket(requestData, requestData.length);
         byte[] responseData = new byte[2048];
         DatagramPacket incoming = new DatagramPacket(responseData, 2048);
         // An attempt is consumed by each round trip, including those answered with a nonce, so at
         // most three nonce exchanges happen before the status falls back to NO_RESPONSE.
         for(int attempt = 0; attempt < 3; attempt++) {
            try {
               socket.send(outgoing);
               socket.receive(incoming);
            } catch (SocketTimeoutException e) {
               // one retry before giving up
               socket.send(outgoing);
               socket.receive(incoming);
            }
            DataInputStream in;
            // At least 5 bytes are needed: the 4-byte marker and the type byte.
            if((in = new DataInputStream(new ByteArrayInputStream(incoming.getData(), incoming.getOffset(), incoming.getLength()))).available() < 5) {
               config.status = Defaults.TRUNCATED;
               break;
            }
            if(in.readInt() != -927401428) {
               config.status = Defaults.BAD_RESPONSE;
               break;
            }
            int type;
            // Type bytes beyond the enum's range, or end of data (-1), give UNKNOWN_TYPE.
            if((type = in.read()) >= 0 && type < UpdateState.values().length) {
               IntPair result;
               if((result = parseResponse(config, socket, in, UpdateState.values()[type], incoming, request)).first != 0) {
                  // the server sent a nonce: repeat the request with it
                  outgoing.setData(buildPacket(request, result.first));
                  continue;
               }
               config.status = result.second;
            } else {
               config.status = Defaults.UNKNOWN_TYPE;
            }
            break;
         }
         // Still PENDING here only when every attempt ended in a nonce reply.
         if(config.status == Defaults.PENDING) {
            config.status = Defaults.NO_RESPONSE;
         }
      } catch (UnknownHostException e) {
         config.status = Defaults.UNKNOWN_HOST;
      } catch (PortUnreachableException e) {
         config.status = Defaults.PORT_UNREACHABLE;
      } catch (SocketTimeoutException e) {
         config.status = Defaults.TIMEOUT;
      } catch (Exception e) {
         AsmUtil.logInfo(UpdateCheckConfig.logger, "Version check failed unexpectedly.", e);
         config.status = Defaults.FAILED;
      } finally {
         // The socket is closed on every path, including failures during connect or send.
         if(socket != null) {
            socket.close();
         }
      }
      config.checked = true;
   }

   /**
    * Adds part boxes for each entry of parts, with the same 0.25 grown pre-test and exclusions as
    * for whole entities. When withPairBoxes is set, the entity's m_7480 box for the part is added
    * whenever it is non-null.
    */
   private static void collectPartBoxes(c_1368[] parts, c_1368 entity, c_1665 box, boolean withPairBoxes, List boxes) {
      double minX = box.f_11396 - 0.25D;
      double maxX = box.f_8503 + 0.25D;
      double minY = box.f_3676 - 0.25D;
      double maxY = box.f_5003 + 0.25D;
      double minZ = box.f_4121 - 0.25D;
      double maxZ = box.f_3770 + 0.25D;
      for(c_1368 part : parts) {
         if(part != entity && part.m_7179().m_2653(minX, minY, minZ, maxX, maxY, maxZ) && !entity.m_3883(part)) {
            c_1665 partBox;
            if((partBox = part.m_7590()) != null && box.m_8168(partBox)) {
               boxes.add(partBox);
            }
            c_1665 pairBox;
            if(withPairBoxes && (pairBox = entity.m_7480(part)) != null) {
               boxes.add(pairBox);
            }
         }
      }
   }

   /**
    * Writes value into slot index of a packed array; e.g. bits 4, index 17 gives bit 68, so word 1
    * at shift 4. The slot must not cross a word boundary, so bits should divide 64, and value must
    * fit in bits, since it is not masked before the OR.
    */
   public static void writePacked(long[] data, int bits, int index, int value) {
      int bitIndex;
      int word = (bitIndex = index * bits) >>> 6;
      int shift = bitIndex & 63;
      data[word] = data[word] & ~((1L << bits) - 1L << shift) | (long)value << shift;
   }

   /**
    * Steps a ring index back with wrap-around; 0 becomes 1023.
    */
   public static int previousIndex(int index) {
      return index + 1024 - 1 & 1023;
   }

   /**
    * One past the highest non-null section, or 0 when all are null; callers use it as an exclusive
    * bound.
    */
   private static int highestSection(c_270 chunk) {
      c_1423[] sections;
      for(int index = (sections = chunk.m_7751()).length - 1; index >= 0; index--) {
         if(sections[index] != null) {
            return index + 1;
         }
      }
      return 0;
   }

   public static UUID randomUuid() {
      // The high half is the nanosecond clock and the low half a random long, so the UUID does not
      // carry the standard version bits.
      return new UUID(System.nanoTime(), RandomSource.random.nextLong());
   }

   /**
    * Reads stored block light; cells of a missing section count as 0.
    */
   private static int getRawLight(c_270 chunk, int x, int y, int z) {
      c_1423 storage;
      if((storage = chunk.m_7751()[y >>> 4]) == null) {
         return 0;
      }
      return storage.m_10376(x & 15, y & 15, z & 15);
   }

   /**
    * Parses [name]...[/name] and [name=value]...[/name] markup into parent's members, recursing
    * into each tag's inner text. Text between tags becomes plain members. A tag with no matching
    * closer stays as literal text, since textStart does not move past it. E.g. a[b]x[/b]c gives
    * text a, tag b holding text x, then text c.
    */
   private static void parseTags(TypeTag parent, String text) {
      int open = -1;
      int textStart = 0;
      while((open = text.indexOf(91, open + 1)) != -1) {
         if(open > 0) {
            int backslashes = 0;
            // Counts backslashes directly before the bracket; they stay in the text, since only
            // the bracket is skipped.
            for(int index = open - 1; index >= 0 && text.charAt(index) == '\\'; index--) {
               backslashes++;
            }
            // an odd number of backslashes escapes the bracket
            if(backslashes % 2 == 1) {
               continue;
            }
         }
         int close;
         if((close = text.indexOf(93, open + 1)) != -1) {
            int equals;
            // An '=' counts only inside the opening bracket; one after ']' belongs to the text.
            if((equals = text.indexOf(61, open + 1)) >= close) {
               equals = -1;
            }
            String name;
            String value;
            if(equals == -1) {
               name = text.substring(open + 1, close);
               value = null;
            } else {
               name = text.substring(open + 1, equals);
               value = text.substring(equals + 1, close);
            }
            String closingTag = "[/" + name + "]";
            int closingIndex;
            // The first later closer with the same name ends the tag, so same-named tags do not
            // nest: in [b][b]x[/b][/b] the outer tag ends at the first [/b].
            if((closingIndex = text.indexOf(closingTag, close + 1)) != -1) {
               if(open > textStart) {
                  parent.members.add(new TypeTag(text.substring(textStart, open)));
               }
               String inner = text.substring(close + 1, closingIndex);
               TypeTag child = new TypeTag(name, value);
               parent.members.add(child);
               parseTags(child, inner);
               // The search resumes just after the closing tag; setting open to one less accounts
               // for the open + 1 in the loop condition.
               open = (textStart = closingIndex + closingTag.length()) - 1;
            }
         }
      }
      if(textStart < text.length()) {
         parent.members.add(new TypeTag(text.substring(textStart)));
      }
   }

   public static int setTertiaryTail(RingBufferQueue queue, int tail) {
      queue.tertiaryTail = tail;
      return tail;
   }

   /**
    * Gives each property a bit field in an int: the field is wide enough for its highest value
    * index (ceil of log2 of the count, so 1 value takes 0 bits and 3 values take 2), and fields
    * follow each other in property order. layout[index] stores the width in the high byte and the
    * start bit in the low byte. The return value has every field set to its highest valid index.
    */
   public static int buildPropertyLayout(c_1541 block, c_3[] properties, short[] layout) {
      short offset = 0;
      int maxValues = 0;
      for(int index = 0; index < properties.length; index++) {
         c_3 property = properties[index];
         checkPropertyName(block, property);
         int count = getAllowedValues(property).length;
         if(!PropertyComparator.assertionsOff && count <= 0) {
            throw new AssertionError();
         }
         int bits = 32 - Integer.numberOfLeadingZeros(count - 1);
         if(!PropertyComparator.assertionsOff && (bits < 0 || bits > 32)) {
            throw new AssertionError();
         }
         // high byte: bit count, low byte: bit offset
         layout[index] = (short)(bits << 8 | offset);
         // Example: properties with 2 and 3 values give layout 0x100 and 0x201 and a result of 1 |
         // 2 << 1 = 5, using 3 bits in all.
         maxValues |= count - 1 << offset;
         offset += bits;
      }
      // The total is checked only after the loop; more than 32 bits throws, because the metadata
      // is an int.
      if(offset > 32) {
         throw new IllegalArgumentException("too many property values");
      }
      return maxValues;
   }

   /**
    * Builds the local difficulty for a position. If the chunk lookup throws or returns null,
    * inhabited time and the moon factor both become 0 instead of failing.
    */
   public static c_511 getLocalDifficulty(c_3273 world, c_2126 pos) {
      int chunkX = pos.m_9215() >> 4;
      int chunkZ = pos.m_146() >> 4;
      c_270 chunk;
      try {
         chunk = world.m_6088().m_10486(chunkX, chunkZ);
      } catch (Throwable e) {
         chunk = null;
      }
      long inhabitedTime;
      float moonFactor;
      if(chunk != null) {
         inhabitedTime = chunk.m_6771();
         moonFactor = world.m_363();
      } else {
         inhabitedTime = 0L;
         moonFactor = 0.0F;
      }
      return new c_511(world.m_2655(), world.m_5263(), inhabitedTime, moonFactor);
   }

   public static StackTraceElement[] getTrimmedStackTrace(Thread thread) {
      // Passes 3 as the number of leading frames to drop before the marker search.
      return trimStack(thread.getStackTrace(), 3);
   }

   public static void idle() {
   }

   /**
    * Replaces one property's field in meta with the index of value among its allowed values,
    * matched with Objects.equals. E.g. layout 0x201 (2 bits at bit 1), meta 0b011 and index 2
    * clear bits 1-2 to 0b001, then OR in 2 << 1 for 0b101. A value not in the list throws.
    */
   public static int withValue(c_3 property, Comparable value, int meta, Object owner, c_3[] properties, short[] layout) {
      Comparable[] values = getAllowedValues(property);
      for(int index = 0; index < values.length; index++) {
         if(Objects.equals(values[index], value)) {
            short entry;
            int shift = (entry = layout[propertyIndex(property, owner, properties)]) & 255;
            return meta & ~((1 << (entry >>> 8)) - 1 << shift) | index << shift;
         }
      }
      throw new IllegalArgumentException((new StringBuilder("invalid value ")).append(value).append(" for property ").append(property.m_8508()).toString());
   }

   // polynomial approximation of atan
   public static double atan(double value) {
      double abs;
      // Inputs above 1 in magnitude use the reciprocal so the polynomial only sees values in 0..1;
      // step 1196 then uses atan(v) = pi/2 - atan(1/v).
      double ratio = (abs = Math.abs(value)) <= 1.0D?abs:1.0D / abs;
      double squared;
      double result = (((squared = ratio * ratio) * -0.0464964749D + 0.15931422D) * squared - 0.327622764D) * squared * ratio + ratio;
      if(abs > 1.0D) {
         result = 1.5707963267948966D - result;
      }
      // atan is odd, so negative inputs are handled by flipping the sign of the result.
      if(value < 0.0D) {
         result = -result;
      }
      return result;
   }

   public static Class getType(EntityTypeInfo info) {
      return info.type;
   }

   /**
    * Refreshes light at a block when y is within 0-255 and its chunk is loaded; returns false
    * otherwise. A null type asks for both kinds (flags 3), f_130 for block light only (flags 1),
    * and f_7704 for sky only (flags 2); with assertions on, any other type fails.
    */
   public static boolean relightBlock(c_3273 world, c_2126 pos, c_2328 type) {
      if(pos.m_3251() >= 0 && pos.m_3251() < 256) {
         c_270 chunk;
         if((chunk = world.m_6088().m_10486(pos.m_9215() >> 4, pos.m_146() >> 4)) != null) {
            int flags;
            if(type == null) {
               flags = 3;
            } else if(type == c_2328.f_130) {
               flags = 1;
            } else {
               if(!LightUpdater.assertionsOff && type != c_2328.f_7704) {
                  throw new AssertionError();
               }
               flags = 2;
            }
            return tryUpdateLight(chunk, pos.m_9215(), pos.m_3251(), pos.m_146(), flags);
         }
         return false;
      }
      return false;
   }

   /**
    * Spreads every seeded level through one chunk column. levels[k] holds the cells at level k +
    * 1, and cells are y << 8 | z << 4 | x. Levels are handled from 15 down to 2: a neighbour not
    * yet visited and inside the chunk (x and z 0-15, y 0..maxY) gets level minus its opacity
    * nibble and joins that set when positive. Cells never cross into other chunks here.
    */
   private static void propagateQueues(LongBitSet[] levels, LongBitSet visited, long[] opacity, int maxY) {
      // opacity holds one nibble per cell; each level set spreads into its six neighbours
      for(int level = 15; level > 1; level--) {
         LongBitSet current = levels[level - 1];
         GLStateUtil.addAllBits(visited, current);
         int cell = -1;
         while((cell = GLStateUtil.nextSetBit(current, cell + 1)) != -1) {
            int x = cell & 15;
            int y = cell >>> 8;
            int z = cell >>> 4 & 15;
            int neighbor;
            int neighborLevel;
            if(y > 0 && !GLStateUtil.checkBit(visited, neighbor = cell - 256)
                  && (neighborLevel = level - ((int)(opacity[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0) {
               GLStateUtil.setBit(levels[neighborLevel - 1], neighbor);
            }
            if(z > 0 && !GLStateUtil.checkBit(visited, neighbor = cell - 16)
                  && (neighborLevel = level - ((int)(opacity[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0) {
               GLStateUtil.setBit(levels[neighborLevel - 1], neighbor);
            }
            if(x > 0 && !GLStateUtil.checkBit(visited, neighbor = cell - 1)
                  && (neighborLevel = level - ((int)(opacity[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0) {
               GLStateUtil.setBit(levels[neighborLevel - 1], neighbor);
            }
            if(x < 15 && !GLStateUtil.checkBit(visited, neighbor = cell + 1)
                  && (neighborLevel = level - ((int)(opacity[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0) {
               GLStateUtil.setBit(levels[neighborLevel - 1], neighbor);
            }
            if(z < 15 && !GLStateUtil.checkBit(visited, neighbor = cell + 16)
                  && (neighborLevel = level - ((int)(opacity[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0) {
               GLStateUtil.setBit(levels[neighborLevel - 1], neighbor);
            }
            if(y < maxY && !GLStateUtil.checkBit(visited, neighbor = cell + 256)
                  && (neighborLevel = level - ((int)(opacity[neighbor >>> 4] >>> ((neighbor & 15) << 2)) & 15)) > 0) {
               GLStateUtil.setBit(levels[neighborLevel - 1], neighbor);
            }
         }
         // Cells already visited at a higher level are removed from the next set, so each cell
         // keeps only its brightest level and seedLight never writes a lower one over it.
         GLStateUtil.removeAllBits(levels[level - 2], visited);
      }
   }

   public static int getPrimaryTail(RingBufferQueue queue) {
      return queue.primaryTail;
   }

   /**
    * Effective opacity for light propagation: 0 and 1 count as 1, a fully opaque block is 15
    * unless it emits light, and an opaque emitter counts as 1 so its own light can leave it; e.g.
    * opacity 15 with emission 14 gives 1.
    */
   private static int clampLevel(int opacity, int emission) {
      if(opacity < 2) {
         return 1;
      }
      if(opacity >= 15) {
         if(emission == 0) {
            return 15;
         }
         return 1;
      }
      return opacity;
   }

   /**
    * Updates one cell's light of one kind after a change and returns the radius of blocks whose
    * light may have changed, or -1 when nothing changed. If the cell or its brightest neighbour
    * now gives at least the old level, the brighter value is written and spread outward. Otherwise
    * the old light is removed along the cells it fed and those cells are refilled from the
    * remaining sources.
    */
   private static int spreadFromCell(BlockStateView view, c_270 chunk, int x, int y, int z, boolean sky, c_1423 storage, int oldLevel, int newLevel, int opacity, LightContext context) {
      if(opacity == 15) {
         if(!ThreadHolder.assertionsOff && newLevel > 0) {
            throw new AssertionError();
         }
         // An opaque cell with old level 0 changes nothing; with old light it goes on to the
         // darkening path with newLevel 0.
         if(oldLevel == 0) {
            return -1;
         }
      } else {
         int neighborLevel;
         if(sky) {
            neighborLevel = maxNeighborSkyLight(view, chunk, x, y, z);
         } else {
            neighborLevel = maxNeighborBlockLight(view, chunk, x, y, z);
         }
         // propagated is the best level the neighbours can deliver through this cell; e.g. a
         // neighbour at 12 through opacity 2 gives 10.
         int propagated = neighborLevel - opacity;
         if(newLevel >= oldLevel || propagated >= oldLevel) {
            // the cell got brighter: spread the new level outwards
            if(propagated > newLevel) {
               newLevel = propagated;
            }
            // Without storage nothing is written and the change counts as none; -1 is returned.
            if(newLevel != oldLevel && storage != null) {
               LightQueue queue = context.scratch;
               if(sky) {
                  storage.m_810(x & 15, y & 15, z & 15, newLevel);
               } else {
                  storage.m_3149(x & 15, y & 15, z & 15, newLevel);
               }
               if(newLevel > 1) {
                  c_2983 pos = context.pos;
                  pushLight(queue, 16 + (x & 15), y, 16 + (z & 15), newLevel);
                  // A sky cell reaching 15 also brings full sky light to the clear cells straight
                  // below it before the spread.
                  if(sky && newLevel == 15) {
                     fillSkyBelow(view, chunk, x, y, z, pos, queue);
                  }
                  spreadLight(queue, view, chunk, sky, pos);
                  GLStateUtil.clearQueue(queue);
               }
               // The returned radius is one less than the new level, the farthest a level of that
               // size can reach.
               return newLevel - 1;
            }
            return -1;
         }
      }
      if(!ThreadHolder.assertionsOff && newLevel >= oldLevel) {
         throw new AssertionError();
      }
      int originX = chunk.f_9958 - 1 << 4;
      int originZ = chunk.f_7599 - 1 << 4;
      LightQueue queue = context.scratch;
      c_2983 pos = context.pos;
      if(oldLevel > 1) {
         // the cell got darker: remove the old light, then refill from the remaining sources
         LightQueue refill = context.tempBuffers;
         LongBitSet visited = context.codeBuffer;
         pushLight(queue, 16 + (x & 15), y, 16 + (z & 15), oldLevel);
         GLStateUtil.setBit(visited, packOffset(0, 0, 0));
         if(sky && oldLevel == 15) {
            darkenBelow(chunk, x, y, z, queue, visited);
         }
         // Darkening runs first, then drainLight recomputes each refill cell from its neighbours;
         // the surviving refill entries become the queue spread after the cell's own level is
         // written.
         spreadFromCellUpdate(queue, view, originX, originZ, sky, visited, x, z, pos, refill);
         GLStateUtil.clearQueue(queue);
         GLStateUtil.clearBits(visited);
         drainLight(refill, view, originX, originZ, sky);
         queue = refill;
      }
      if(sky) {
         storage.m_810(x & 15, y & 15, z & 15, newLevel);
      } else {
         storage.m_3149(x & 15, y & 15, z & 15, newLevel);
      }
      if(newLevel > 1) {
         pushLight(queue, x - originX, y, z - originZ, newLevel);
      }
      if(!GLStateUtil.isQueueEmpty(queue)) {
         spreadLight(queue, view, chunk, sky, pos);
         GLStateUtil.clearQueue(queue);
      }
      // The darkening radius is based on the old level, since that light reached that far.
      return oldLevel - 1;
   }

   /**
    * Walks down from the cell below y while blocks have no positive opacity, queuing each at 15
    * and storing 15 where storage exists. It stops at the first block with positive opacity or
    * below y 0. Cells in missing sections are only queued, since missing sections already count as
    * lit above the height map.
    */
   private static void fillSkyBelow(c_1833 view, c_270 chunk, int x, int y, int z, c_2983 pos, LightQueue queue) {
      while(--y >= 0 && ImplementationLoader.runtimeImpl.getLightOpacity(chunk.m_4615(x, y, z), view, pos.m_1551(x, y, z)) <= 0) {
         pushLight(queue, 16 + (x & 15), y, 16 + (z & 15), 15);
         c_1423 storage;
         if((storage = chunk.m_7751()[y >>> 4]) != null) {
            storage.m_810(x & 15, y & 15, z & 15, 15);
         }
      }
   }

   /**
    * On first use, finds the provider's field of type Long2ObjectMap by reflection and caches that
    * map's values collection. Later calls reuse the same collection, which, as a Map values view,
    * follows the map's later changes.
    */
   private static Iterable getChunkMapValues(ArrayBackedList list) {
      if(list.elements == null) {
         c_3198 provider;
         list.elements = ((Long2ObjectMap)GLStateUtil.readField(GLStateUtil.findFieldOfType((provider = list.owner.m_6088()).getClass(), Long2ObjectMap.class), provider)).values();
      }
      return list.elements;
   }

   @SneakyThrows
   public static void runServerLoop(MinecraftServer server) {
      server.m_9214();
      server.f_1474 = true;
      long startTime;
      long lastTime = startTime = System.nanoTime();
      int ticks = 0;
      while(server.m_359()) {
         server.m_9214();
         ticks++;
         long now;
         long elapsed = (now = System.nanoTime()) - lastTime;
         // remaining is the time until this tick's slot; negative means behind, e.g. -150 ms is
         // three ticks late.
         long remaining = startTime + ticks * 50000000L - now;
         lastTime = now;
         if(-remaining > 100000000000L) {
            // far behind schedule: skip ticks instead of catching up
            int skipped = (int)(-remaining / 50000000L) - 1000;
            if(!LagTracker.assertionsOff && skipped <= 0) {
               throw new AssertionError();
            }
            // A negative reportInterval turns reporting off while skipping still happens.
            if(LagTracker.reportInterval >= 0L) {
               LagTracker.skippedTicks += skipped;
               if(now >= LagTracker.lastReport + LagTracker.reportInterval) {
                  // The reported lag adds the lag built up since the last report to the current
                  // backlog, in milliseconds.
                  AsmUtil.logInfo(Log.general, "The server is lagging %d ms behind, %d ticks will be skipped.",
                        Long.valueOf((LagTracker.lagNanos - remaining) / 1000000L), Integer.valueOf(LagTracker.skippedTicks));
                  LagTracker.lastReport = now;
                  LagTracker.lagNanos = 0L;
                  LagTracker.skippedTicks = 0;
               } else {
                  LagTracker.lagNanos += skipped * 50000000L;
               }
            }
            ticks += skipped;
         }
         long sleep;
         // While behind, remaining is negative, so the 30 ms rule decides; elapsed includes the
         // previous sleep, so consecutive loop passes are at least about 30 ms apart even when
         // catching up.
         if((sleep = Math.max(remaining, 30000000L - elapsed)) > 0L) {
            long millis;
            // Splits the sleep into milliseconds and the leftover nanoseconds that Thread.sleep
            // accepts.
            Thread.sleep(millis = sleep / 1000000L, (int)(sleep - millis * 1000000L));
         }
      }
   }

   public static boolean isOutdated(UpdateCheckConfig config) {
      // Only true after runUpdateCheck has finished with OUTDATED; while a check is running,
      // checked is false.
      if(config.checked && config.status == Defaults.OUTDATED) {
         return true;
      }
      return false;
   }

   /**
    * Tells the player a test build is running, with server or client wording. If the finished
    * check found an update, it adds a notice and a clickable link component. Then it sends the
    * messages stored by the finished check.
    */
   private static void announceTestBuild(c_1711 player, boolean server) {
      if(server) {
         sendMessage(player, "Your server is using a Miteren test build.");
      } else {
         sendMessage(player, "Your client is using a Miteren test build.");
      }
      if(isOutdated(ImplementationLoader.sharedInstance)) {
         if(server) {
            sendMessage(player, "Your server's Miteren version needs updating.");
         } else {
            sendMessage(player, "Your client's Miteren version needs updating.");
         }
         c_826 link = new c_1398("[Click here for the latest download].");
         link.m_2185().m_2947(new c_1758(c_2973.f_9616, "http://mod-downloads.example/latest"));
         player.m_7467(link);
      }
      List messages;
      if((messages = getPendingMessages(ImplementationLoader.sharedInstance)) != null) {
         for(c_826 message : (List<c_826>)messages) {
            player.m_7467(message);
         }
      }
   }

   /**
    * Accepts only 3 or 6 hex digits; any other length or text that does not parse gives 0 (black),
    * and a parse failure also prints its stack trace.
    */
   private static int parseHexColor(String text) {
      if(text.length() != 3 && text.length() != 6) {
         return 0;
      }
      int color;
      try {
         color = Integer.valueOf(text, 16);
      } catch (NumberFormatException e) {
         e.printStackTrace();
         return 0;
      }
      if(text.length() == 3) {
         // expand the short form, e.g. f80 -> ff8800
         color = (color & 0xf00) << 12 | (color & 0xf00) << 8 | (color & 0xf0) << 8
               | (color & 0xf0) << 4 | (color & 0xf) << 4 | color & 0xf;
      }
      return color;
   }

   /**
    * Appends to the ring only when the overflow is empty and the ring has room. Once anything sits
    * in the overflow, later elements also go there, so order is kept until drainPrimaryOverflow
    * empties it.
    */
   public static void offerPrimary(RingBufferQueue queue, Object element) {
      int next;
      if(queue.primaryOverflow.isEmpty() && (next = queue.primaryTail + 1 & 1023) != queue.primaryHead) {
         queue.primaryBuffer[queue.primaryTail] = element;
         queue.primaryTail = next;
         return;
      }
      queue.primaryOverflow.add(element);
   }

   public static RingBufferQueue getPendingQueue() {
      return WorkerExecutor.pending;
   }

   /**
    * Brightest sky light among the six neighbours. Vertical ones use the same chunk and stay
    * within 0-255; horizontal ones may come from a neighbouring chunk through the view cache.
    */
   private static int maxNeighborSkyLight(BlockStateView view, c_270 chunk, int x, int y, int z) {
      int max = 0;
      int level;
      if(y > 0 && (level = getSkyLightAt(chunk, x, y - 1, z)) > 0) {
         max = level;
      }
      if(y < 255 && (level = getSkyLightAt(chunk, x, y + 1, z)) > max) {
         max = level;
      }
      if((level = getSkyLightAt(chunkAtBlock(view, x - 1, z), x - 1, y, z)) > max) {
         max = level;
      }
      if((level = getSkyLightAt(chunkAtBlock(view, x + 1, z), x + 1, y, z)) > max) {
         max = level;
      }
      if((level = getSkyLightAt(chunkAtBlock(view, x, z - 1), x, y, z - 1)) > max) {
         max = level;
      }
      if((level = getSkyLightAt(chunkAtBlock(view, x, z + 1), x, y, z + 1)) > max) {
         max = level;
      }
      return max;
   }

   /**
    * Returns the entities whose boxes meet this entity's box, filtered by the team collision rules
    * of both sides, plus their matching sub-parts. An own-team rule of f_6602 returns nothing at
    * once, and no team counts as rule f_2239. No match returns ReflectionCache.EMPTY_LIST, which
    * is the same object on every call.
    */
   public static List getCollidingEntities(c_1368 entity) {
      c_2902 team;
      c_1440 rule;
      if((team = entity.m_3641()) != null) {
         if((rule = team.m_8707()) == c_1440.f_6602) {
            return ReflectionCache.EMPTY_LIST;
         }
      } else {
         rule = c_1440.f_2239;
      }
      c_3273 world = entity.m_5334();
      c_1665 box = entity.m_7179();
      // When world.f_5124 is set, only the player from loaderImpl is considered, and the result is
      // either empty or a one-element list holding that player.
      if(world.f_5124) {
         c_1711 player;
         if((player = ImplementationLoader.loaderImpl.getPlayer()) != null && player != entity && player.m_5334() == entity.m_5334() && !player.m_548()
               && player.m_2095() && player.m_7179().m_8168(box)) {
            if(!ReflectionCache.assertionsOff && !player.m_10646()) {
               throw new AssertionError();
            }
            c_2902 playerTeam;
            c_1440 playerRule = (playerTeam = player.m_3641()) != null?playerTeam.m_8707():c_1440.f_2239;
            boolean sameTeam = team != null && team == playerTeam;
            // The player is kept when its own rule is not f_6602 and either the teams differ and
            // neither rule is f_4984, or they share a team and neither rule is f_7896; a null team
            // never counts as shared.
            if(playerRule != c_1440.f_6602 && (!sameTeam && rule != c_1440.f_4984 && playerRule != c_1440.f_4984
                  || sameTeam && rule != c_1440.f_7896 && playerRule != c_1440.f_7896)) {
               ArrayList list;
               (list = new ArrayList(1)).add(player);
               return list;
            }
         }
         return ReflectionCache.EMPTY_LIST;
      }
      double margin = ImplementationLoader.runtimeImpl.getEntityMargin();
      int minChunkX = GLStateUtil.floor(box.f_11396 - margin) >> 4;
      int maxChunkX = GLStateUtil.ceil(box.f_8503 + margin - 1.0D) >> 4;
      // The section range is clamped to 0-15 and the chunk range grows by the margin, as in
      // getCollidingBoxes.
      int minSection = Math.max(0, GLStateUtil.floor(box.f_3676 - margin) >> 4);
      int maxSection = Math.min(15, GLStateUtil.ceil(box.f_5003 + margin - 1.0D) >> 4);
      int minChunkZ = GLStateUtil.floor(box.f_4121 - margin) >> 4;
      int maxChunkZ = GLStateUtil.ceil(box.f_3770 + margin - 1.0D) >> 4;
      // The list is created only on the first match, inside addIfVisible.
      ArrayList result = null;
      for(; minChunkZ <= maxChunkZ; minChunkZ++) {
         for(int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            c_270 chunk;
            if((chunk = world.m_6088().m_10486(chunkX, minChunkZ)) != null) {
               c_1483[] sections = chunk.m_6013();
               for(int section = minSection; section <= maxSection; section++) {
                  c_1483 entities;
                  if(!(entities = sections[section]).isEmpty()) {
                     ChunkEntityProvider provider = (ChunkEntityProvider)entities;
                     // first the living entities, then the others
                     for(int pass = 0; pass < 2; pass++) {
                        Object[] candidates;
                        int count;
                        if(pass == 0) {
                           candidates = provider.getLiving();
                           count = provider.getLivingSize();
                        } else {
                           candidates = provider.getMisc();
                           count = provider.getMiscSize();
                        }
                        for(int index = 0; index < count; index++) {
                           result = addIfVisible(entity, (c_1368)candidates[index], box, team, rule, result);
                        }
                     }
                  }
               }
            }
         }
      }
      if(result != null) {
         return result;
      }
      return ReflectionCache.EMPTY_LIST;
   }

   /**
    * Compares light along the x-edge shared with a side neighbour, section by section from minY up
    * to sectionCount, and hands any pair differing by 2 or more to spreadSide. Light is kept as
    * 2048 bytes per section, two 4-bit cells per byte, even x in the low nibble. With edge 0 this
    * chunk's x = 0 column (low nibble) faces the neighbour's x = 15 (high nibble, 7 bytes further
    * along); edge 15 is the mirror.
    */
   private static void spreadAcrossX(c_1833 view, c_270 chunk, c_270 neighbor, int edge, boolean sky, int minY, int sectionCount, c_2983 pos, LightQueue queue) {
      int firstSection = minY >>> 4;
      int byteOffset = edge >>> 1;
      int shift = (edge & 1) << 2;
      int neighborShift = 4 - shift;
      int neighborByteOffset = 7 - 2 * byteOffset;
      int cellDelta = edge * -2 + 15;
      int[] heights;
      int[] neighborHeights;
      if(sky) {
         heights = chunk.m_4921();
         neighborHeights = neighbor.m_4921();
      } else {
         neighborHeights = null;
         heights = null;
      }
      for(int section = firstSection; section < sectionCount; section++) {
         c_1423 storage = chunk.m_7751()[section];
         c_1423 neighborStorage = neighbor.m_7751()[section];
         // For block light, sections missing on both sides are dark on both sides and are skipped;
         // for sky, missing sections can still be lit and are scanned.
         if(sky || storage != null || neighborStorage != null) {
            byte[] light;
            byte[] neighborLight;
            if(sky) {
               light = storage != null?storage.m_1320().m_8112():null;
               neighborLight = neighborStorage != null?neighborStorage.m_1320().m_8112():null;
            } else {
               light = storage != null?storage.m_73().m_8112():null;
               neighborLight = neighborStorage != null?neighborStorage.m_73().m_8112():null;
            }
            int index = byteOffset;
            if(section == firstSection) {
               // Each y layer is 128 bytes, so starting at (minY & 15) << 7 skips the layers below
               // minY in the first section.
               index += (minY & 15) << 7;
            }
            // walk the edge column; missing sky data counts as full light above the height map
            for(; index < 2048; index += 8) {
               int level;
               if(light != null) {
                  level = light[index] >>> shift & 15;
               } else if(sky && heights[index << 1 & 255 | edge & 1] <= (section << 4 | index >>> 7)) {
                  level = 15;
               } else {
                  level = 0;
               }
               int neighborIndex = index + neighborByteOffset;
               int neighborLevel;
               if(neighborLight != null) {
                  neighborLevel = neighborLight[neighborIndex] >>> neighborShift & 15;
               } else if(sky && neighborHeights[neighborIndex << 1 & 255 | ~edge & 1] <= (section << 4 | neighborIndex >>> 7)) {
                  neighborLevel = 15;
               } else {
                  neighborLevel = 0;
               }
               if(Math.abs(level - neighborLevel) >= 2) {
                  // The cell is y << 8 | z << 4 | x; cellDelta (15 for edge 0, -15 for edge 15)
                  // gives the facing cell in the neighbour.
                  int cell = index << 1 | edge & 1;
                  spreadSide(view, chunk, neighbor, sky, section, cell, cell + cellDelta, level, neighborLevel, pos, queue);
               }
            }
         }
      }
   }

   /**
    * Writes the number of dot-separated parts, then each part as one byte; e.g. "3.10.4" gives 3,
    * 3, 10, 4. Parts above 255 keep only their low 8 bits, and a non-numeric part throws
    * NumberFormatException.
    */
   private static void writeVersion(String version, OutputStream out) throws IOException {
      String[] parts = version.split("\\.");
      out.write(parts.length);
      for(String part : parts) {
         out.write(Integer.valueOf(part).intValue());
      }
   }

   public static int getStateId(c_2135 state) {
      // Unboxes the stored id, so a state missing from the map throws NullPointerException.
      return (Integer)ClassCache.typeMap.get(state);
   }

   /**
    * Insertion sort of the first count values in unsigned order; it is stable and quadratic, so it
    * suits short arrays. E.g. a stored -32768 counts as 32768 and sorts after 1.
    */
   public static void sortShorts(short[] values, int count) {
      for(int index = 1; index < count; index++) {
         int value = values[index] & 0xffff;
         int position;
         int previous;
         for(position = index - 1; position >= 0 && (previous = values[position] & 0xffff) > value; position--) {
            values[position + 1] = (short)previous;
         }
         values[position + 1] = (short)value;
      }
   }

   /**
    * Walks the cause chain and replaces a trace only when trimStack returned a different array,
    * which with skip 0 happens only when the marker frame was found.
    */
   private static void trimCauseStacks(Throwable error) {
      if(StackStripConfig.stackStrippingOff) {
         return;
      }
      for(; error != null; error = error.getCause()) {
         StackTraceElement[] original;
         StackTraceElement[] trimmed;
         if((trimmed = trimStack(original = error.getStackTrace(), 0)) != original) {
            error.setStackTrace(trimmed);
         }
      }
   }

   public static void cleanStackTraces(Throwable error) {
      trimCauseStacks(error);
   }

   /**
    * Brightest stored block light among the six neighbours; vertical ones stay within 0-255 and
    * horizontal ones may come from neighbouring chunks.
    */
   private static int maxNeighborBlockLight(BlockStateView view, c_270 chunk, int x, int y, int z) {
      int max = 0;
      int level;
      if(y > 0 && (level = getRawLight(chunk, x, y - 1, z)) > 0) {
         max = level;
      }
      if(y < 255 && (level = getRawLight(chunk, x, y + 1, z)) > max) {
         max = level;
      }
      if((level = getRawLight(chunkAtBlock(view, x - 1, z), x - 1, y, z)) > max) {
         max = level;
      }
      if((level = getRawLight(chunkAtBlock(view, x + 1, z), x + 1, y, z)) > max) {
         max = level;
      }
      if((level = getRawLight(chunkAtBlock(view, x, z - 1), x, y, z - 1)) > max) {
         max = level;
      }
      if((level = getRawLight(chunkAtBlock(view, x, z + 1), x, y, z + 1)) > max) {
         max = level;
      }
      return max;
   }

   /**
    * Same rule as offerPrimary for the tertiary ring: a non-empty overflow sends new elements to
    * the overflow to keep order.
    */
   public static void offerTertiary(RingBufferQueue queue, Object element) {
      int next;
      if(queue.tertiaryOverflow.isEmpty() && (next = queue.tertiaryTail + 1 & 1023) != queue.tertiaryHead) {
         queue.tertiaryBuffer[queue.tertiaryTail] = element;
         queue.tertiaryTail = next;
         return;
      }
      queue.tertiaryOverflow.add(element);
   }

   public static int getSecondaryHead(RingBufferQueue queue) {
      return queue.secondaryHead;
   }

   /**
    * Invalidates the cached record list first so the next getEntry rebuilds it. Only c_2503
    * instances join the world list; other entities are prepared and reported as added.
    */
   public static boolean addEntity(c_3273 world, c_2900 entity) {
      invalidateEntityCache(world);
      prepareEntity(world, entity);
      if((Object)entity instanceof c_2503) {
         return selectEntityList(world).add(entity);
      }
      return true;
   }

   public static int getZero() {
      return 0;
   }

   /**
    * Writes the results of propagateQueues into the chunk's storage, level by level from 15 down
    * to 1, using cell >>> 12 as the section and the low 12 bits as the in-section index. Missing
    * sections are created and pre-filled with sky only for the sky pass.
    */
   private static void seedLight(LongBitSet[] levels, c_270 chunk, boolean sky) {
      c_1423[] sections = chunk.m_7751();
      for(int level = 15; level > 0; level--) {
         LongBitSet cells = levels[level - 1];
         int cell = -1;
         while((cell = GLStateUtil.nextSetBit(cells, cell + 1)) != -1) {
            int section = cell >>> 12;
            c_1423 storage;
            if((storage = sections[section]) == null) {
               storage = createStorage(chunk, section, sky);
            }
            (sky?storage.m_1320():storage.m_73()).m_5362(cell & 4095, level);
         }
      }
   }

   /**
    * Counts all workers in WorkerExecutor.workers.
    */
   public static int getWorkerCount() {
      return WorkerExecutor.workers.size();
   }

   public static Object[] getPrimaryBuffer(RingBufferQueue queue) {
      return queue.primaryBuffer;
   }

   public static void checkClientTestBuild(c_1368 entity) {
      // Shown at most once per process through a static flag, and only when the world's f_5124 is
      // set and the entity is a c_1711.
      if(entity.m_5334().f_5124 && !TestBuildNotice.shown && entity instanceof c_1711) {
         TestBuildNotice.shown = true;
         announceTestBuild((c_1711)entity, false);
      }
   }

   private static BlockStateView makeView(c_270 chunk) {
      return new BlockStateView(chunk);
   }

   public static final Iterator iterateEntries(c_1803 source) {
      return source.m_7966().m_9931().iterator();
   }

   /**
    * Fills data with 4096 ids read from buffer at bits each, stored at storageBits each and passed
    * through mapping when one is given. When the widths match and there is no mapping, the longs
    * are copied as they are, without id checks. Any id above maxId throws DecoderException.
    */
   public static void readPalette(c_1464 buffer, int bits, int storageBits, int maxId, int[] mapping, long[] data) {
      if(storageBits == bits && mapping == null) {
         for(int index = 0; index < data.length; index++) {
            data[index] = buffer.readLong();
         }
         return;
      }
      long mask = (1L << bits) - 1L;
      long word = buffer.readLong();
      int available = 64;
      for(int index = 0; index < 4096; index++) {
         int missing;
         int id;
         if((missing = bits - available) > 0) {
            // the value continues in the next word
            int low = (int)(word & (1 << available) - 1);
            long next = buffer.readLong();
            id = (int)(low | next << available & mask);
            available = 64 - missing;
            word = next >>> missing;
         } else {
            id = (int)(word & mask);
            available -= bits;
            word >>>= bits;
         }
         if(id > maxId) {
            throw new DecoderException("invalid id: ".concat(String.valueOf(id)));
         }
         if(mapping != null) {
            id = mapping[id];
         }
         writePacked(data, storageBits, index, id);
      }
   }

   /**
    * Returns the stored array itself, so changes made by a caller reach UpdateCheckConfig.results.
    */
   public static String[] getVersionInfo() {
      return UpdateCheckConfig.results;
   }

   /**
    * Stored sky light, or for a missing section 15 at or above the column's m_8403 height and 0
    * below it.
    */
   private static int getSkyLightAt(c_270 chunk, int x, int y, int z) {
      c_1423 storage;
      if((storage = chunk.m_7751()[y >>> 4]) == null) {
         if(y >= chunk.m_8403(x & 15, z & 15)) {
            return 15;
         }
         return 0;
      }
      return storage.m_3374(x & 15, y & 15, z & 15);
   }

   /**
    * Decodes meta into a map of property to value, consuming each field from the low bits in
    * property order. The layout offsets must therefore be consecutive from 0, as
    * buildPropertyLayout makes them. E.g. meta 0b101 with widths 1 and 2 gives index 1 for the
    * first property and 2 for the second.
    */
   public static ImmutableSortedMap buildStateMap(int meta, c_3[] properties, short[] layout) {
      ImmutableSortedMap.Builder builder = new ImmutableSortedMap.Builder(PropertyComparator.valueComparator);
      for(int index = 0; index < properties.length; index++) {
         c_3 property = properties[index];
         int bits = layout[index] >>> 8;
         builder.put(property, getAllowedValues(property)[meta & (1 << bits) - 1]);
         meta >>>= bits;
      }
      return builder.build();
   }

   /**
    * Renders "name=value" pairs joined by commas in the map's own order, using each property's
    * text for its value; an empty map gives an empty builder.
    */
   public static CharSequence formatProperties(Map map) {
      StringBuilder builder = new StringBuilder(64);
      for(Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
         if(builder.length() > 0) {
            builder.append(',');
         }
         builder.append(((c_3)entry.getKey()).m_8508());
         builder.append('=');
         builder.append(((c_3)entry.getKey()).m_139((Comparable)entry.getValue()));
      }
      return builder;
   }

   /**
    * Reads the cell's current block light, emission and opacity, runs spreadFromCell for block
    * light when flag bit 1 is set and for sky when flag bit 2 is set and the world has sky, then
    * updates the height map. It returns the larger radius, or -1 when neither changed. The height
    * map is updated last, so both light passes see the height from before the change.
    */
   private static int updateLight(c_270 chunk, int x, int y, int z, int flags) {
      LightContext context = (LightContext)ThreadHolder.threadContext.get();
      BlockStateView view = makeView(chunk);
      c_2983 pos;
      (pos = context.pos).m_1551(x, y, z);
      boolean hasSky = chunk.m_9441().f_8789.m_4227();
      c_1423 storage;
      int blockLight;
      int emission;
      int rawOpacity;
      int opacity;
      // A missing section is treated as empty: no light, no emission and opacity 1.
      if((storage = chunk.m_7751()[y >>> 4]) == null) {
         blockLight = 0;
         emission = 0;
         rawOpacity = 0;
         opacity = 1;
      } else {
         blockLight = storage.m_10376(x & 15, y & 15, z & 15);
         c_2135 state = storage.m_6452(x & 15, y & 15, z & 15);
         emission = ImplementationLoader.runtimeImpl.getLightValue(state, view, pos);
         opacity = clampLevel(rawOpacity = ImplementationLoader.runtimeImpl.getLightOpacity(state, view, pos), emission);
      }
      int radius;
      if((flags & 1) != 0) {
         radius = spreadFromCell(view, chunk, x, y, z, false, storage, blockLight, emission, opacity, context);
      } else {
         radius = -1;
      }
      int height = chunk.m_8403(x & 15, z & 15);
      if(hasSky && (flags & 2) != 0) {
         int skyLight;
         int newSkyLight;
         if(y >= height) {
            skyLight = 15;
            // At or above the height map the cell had full sky; it keeps 15 when clear and
            // otherwise gets 15 minus its clamped opacity, e.g. opacity 3 gives 12.
            if(rawOpacity <= 0) {
               newSkyLight = 15;
            } else {
               newSkyLight = Math.max(0, 15 - opacity);
            }
         } else {
            if(storage != null) {
               skyLight = storage.m_3374(x & 15, y & 15, z & 15);
            } else {
               skyLight = 0;
            }
            // Just below the old height, a now-clear cell means the top blocker was removed, so it
            // becomes fully sky lit; deeper cells start at 0 and are filled by spreading.
            if(y == height - 1 && rawOpacity <= 0) {
               newSkyLight = 15;
            } else {
               newSkyLight = 0;
            }
         }
         radius = Math.max(radius, spreadFromCell(view, chunk, x, y, z, true, storage, skyLight, newSkyLight, opacity, context));
      }
      updateHeightAt(chunk, x, y, z, height, rawOpacity, pos);
      return radius;
   }

   /**
    * Rebuilds all block and sky light of the chunk from its block states using bit sets, instead
    * of walking one cell at a time. It needs m_693 on this chunk and, unless the world's f_5124 is
    * set, on the neighbours at (-1, -1), (-1, 0) and (0, -1). Afterwards it marks the chunk with
    * m_8442(true) and f_1350 = true and flags it for update.
    */
   public static void relightChunk(c_270 chunk) {
      if(!chunk.m_693()) {
         return;
      }
      int chunkX = chunk.f_9958;
      int chunkZ = chunk.f_7599;
      c_3273 world;
      c_3198 provider = (world = chunk.m_9441()).m_6088();
      c_270 corner;
      c_270 sideX;
      c_270 sideZ;
      if(world.f_5124 || (corner = provider.m_10486(chunkX - 1, chunkZ - 1)) != null && corner.m_693()
            && (sideX = provider.m_10486(chunkX - 1, chunkZ)) != null && sideX.m_693()
            && (sideZ = provider.m_10486(chunkX, chunkZ - 1)) != null && sideZ.m_693()) {
         RelightScratch scratch = (RelightScratch)RelightScratchHolder.scratch.get();
         BlockStateView view = makeView(chunk);
         c_2983 pos = scratch.pos;
         c_1423[] sections = chunk.m_7751();
         LongBitSet opaque = scratch.primaryBuffer;
         LongBitSet[] levels = scratch.tieredBuffers;
         long[] opacity = scratch.entries;
         boolean hasSky = chunk.m_9441().f_8789.m_4227();
         GLStateUtil.clearBits(opaque);
         for(int level = 0; level < 15; level++) {
            GLStateUtil.clearBits(levels[level]);
         }
         // every cell starts with opacity 1, one nibble per block
         Arrays.fill(opacity, 0, 256 * sections.length, 1229782938247303441L);
         for(int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            c_1423 storage;
            if((storage = sections[sectionIndex]) != null) {
               Arrays.fill(storage.m_73().m_8112(), (byte)0);
               if(hasSky) {
                  Arrays.fill(storage.m_1320().m_8112(), (byte)0);
               }
               c_3258 states = storage.m_7959();
               int blockX = chunk.f_9958 << 4;
               int blockZ = chunk.f_7599 << 4;
               int sectionY = sectionIndex << 4;
               for(int index = 0; index < 4096; index++) {
                  c_2135 state;
                  // Cells holding ClassCache.firstDefaultState are skipped, so they keep the
                  // default opacity 1, emit nothing and are never opaque.
                  if((state = paletteStateAt(states, index)) != ClassCache.firstDefaultState) {
                     int cell = sectionY << 8 | index;
                     pos.m_1551(blockX + (index & 15), cell >>> 8, blockZ + (index >>> 4 & 15));
                     int blockOpacity = ImplementationLoader.runtimeImpl.getLightOpacity(state, view, pos);
                     int emission = ImplementationLoader.runtimeImpl.getLightValue(state, view, pos);
                     // Opaque blocks that emit nothing block both passes; opaque emitters are only
                     // seeded, so like clampLevel they let their own light out while keeping the
                     // default opacity for incoming light.
                     if(blockOpacity >= 15) {
                        if(emission == 0) {
                           GLStateUtil.setBit(opaque, cell);
                        } else {
                           GLStateUtil.setBit(levels[emission - 1], cell);
                        }
                     } else {
                        if(emission > 0) {
                           GLStateUtil.setBit(levels[emission - 1], cell);
                        }
                        // Only opacities above 1 are stored, so every nibble stays at least 1 and
                        // propagation always loses at least one level per step.
                        if(blockOpacity > 1) {
                           int word = cell >>> 4;
                           int shift = (cell & 15) << 2;
                           opacity[word] = opacity[word] & ~(15L << shift) | (long)blockOpacity << shift;
                        }
                     }
                  }
               }
            }
         }
         // The top cell index for propagation is the last y covered by the section array.
         int maxY = (sections.length << 4) - 1;
         LongBitSet visited;
         if(hasSky) {
            // propagateQueues adds cells to the visited set, so with sky the block pass works on a
            // copy and the untouched opaque set is still available for the sky pass.
            GLStateUtil.copyBits(visited = scratch.secondaryBuffer, opaque);
         } else {
            visited = opaque;
         }
         propagateQueues(levels, visited, opacity, maxY);
         seedLight(levels, chunk, false);
         if(hasSky) {
            for(int level = 0; level < 15; level++) {
               GLStateUtil.clearBits(levels[level]);
            }
            int[] heights = chunk.m_4921();
            LongBitSet fullSky = levels[14];
            int maxHeight = 0;
            for(int index = 0; index < heights.length; index++) {
               int height;
               if((height = heights[index]) > maxHeight) {
                  maxHeight = height;
               }
            }
            int skyTop;
            if(maxHeight == 0) {
               skyTop = 0;
            } else {
               // full sky light at the highest height map layer and in every column above its own height
               int layer = maxHeight << 8;
               GLStateUtil.setRange(fullSky, layer, layer + 256);
               for(int column = 0; column < 256; column++) {
                  // Each column gets full sky from its own height up to the top height layer,
                  // which is seeded whole.
                  for(int y = heights[column]; y < maxHeight; y++) {
                     GLStateUtil.setBit(fullSky, y << 8 | column);
                  }
               }
               skyTop = maxHeight;
            }
            int skyMaxY = skyTop - 1;
            // This pass uses the opaque set itself as visited, so it changes opaque, which is not
            // needed afterwards.
            propagateQueues(levels, opaque, opacity, skyMaxY);
            LongBitSet topLevel = levels[14];
            int firstOpen = skyMaxY + 1;
            int firstOpenCell = firstOpen << 8;
            int sectionIndex = firstOpen >>> 4;
            // The layer at skyTop is removed from the level-15 set, because that layer and
            // everything above are filled directly below instead of through seedLight.
            GLStateUtil.clearRange(topLevel, firstOpenCell, firstOpenCell + 256);
            if(!RelightScratchHolder.assertionsOff && GLStateUtil.previousSetBit(topLevel, Integer.MAX_VALUE) >= firstOpenCell) {
               throw new AssertionError();
            }
            // everything from the first open layer upwards is fully sky lit
            if((firstOpen & 15) != 0) {
               c_1423 storage;
               if((storage = sections[sectionIndex]) != null) {
                  // Bytes of 0xFF hold 15 in both nibbles; e.g. a first open y of 70 starts at
                  // byte (17920 & 4095) >>> 1 = 768, that is y 6 of section 4, and fills to the
                  // section's end.
                  Arrays.fill(storage.m_1320().m_8112(), (firstOpenCell & 4095) >>> 1, 2048, (byte)-1);
               } else if(!RelightScratchHolder.assertionsOff) {
                  throw new AssertionError();
               }
               sectionIndex++;
            }
            for(int index = sectionIndex; index < sections.length; index++) {
               c_1423 storage;
               if((storage = sections[index]) != null) {
                  Arrays.fill(storage.m_1320().m_8112(), (byte)-1);
               }
            }
            seedLight(levels, chunk, true);
         }
         chunk.m_8442(true);
         chunk.f_1350 = true;
         if(world.f_5124) {
            // The flagged region is exactly the chunk's own block area over the full section
            // height.
            world.m_10416(chunkX << 4, 0, chunkZ << 4, chunkX + 1 << 4, chunk.m_7751().length << 4, chunkZ + 1 << 4);
            return;
         }
         chunk.m_5985(true);
      }
   }

   /**
    * Returns null unless the key is a c_3 and the value a Comparable, in which case the delegate's
    * m_10851 resolves the state.
    */
   public static c_2135 lookupState(ImmutableTableWrapper mapper, Object property, Object value) {
      if(property instanceof c_3 && value instanceof Comparable) {
         return mapper.delegate.m_10851((c_3)property, (Comparable)value);
      }
      return null;
   }

   public static c_1368[] getEntities(EntityTypeInfo info) {
      return info.entities;
   }

   public static int getMapColor(int index) {
      // Valid indices are 0-31; anything else throws ArrayIndexOutOfBoundsException.
      return PALETTE[index];
   }

   public static Comparable valueAt(c_3 property, int meta, Object owner, c_3[] properties, short[] layout) {
      // Reads one field: shift by the low byte and mask by the width in the high byte; e.g. layout
      // 0x201 with meta 0b101 gives (5 >>> 1) & 3 = 2, the third allowed value.
      short entry = layout[propertyIndex(property, owner, properties)];
      return getAllowedValues(property)[meta >>> (entry & 255) & (1 << (entry >>> 8)) - 1];
   }

   /**
    * x and z are chunk-local 0-15 and are joined with the chunk position by OR, which also works
    * for negative chunks because the low 4 bits of chunk * 16 are zero; e.g. chunk -1 and x 5 give
    * -16 | 5 = -11. Both light kinds are updated.
    */
   public static void markLightDirty(c_270 chunk, int x, int y, int z, boolean refillSky) {
      if(refillSky && chunk.m_3941()) {
         // With refillSky, the section holding y first gets sky 15 restored above the height map
         // before the update runs.
         if(chunk.m_9441().f_8789.m_4227() && y >= 0 && y < 256) {
            int section = y >>> 4;
            fillSkyLightColumn(chunk, section, chunk.m_7751()[section]);
         }
      }
      tryUpdateLight(chunk, chunk.f_9958 << 4 | x, y, chunk.f_7599 << 4 | z, 3);
   }

   /**
    * Fills the allowed-values cache under this lock and rechecks it first, so each property's
    * array is built once. The published map is never changed: a larger copy replaces
    * PropertyComparator.cache, so getAllowedValues can read it without entering the lock.
    */
   private static synchronized Comparable[] cacheValues(c_3 property) {
      Map cache;
      Comparable[] values;
      if((values = (Comparable[])(cache = PropertyComparator.cache).get(property)) != null) {
         return values;
      }
      Map updated;
      (updated = new IdentityObjectMap(cache.size() + 1, (byte)0)).putAll(cache);
      Comparable[] created = (Comparable[])property.m_4967().toArray(new Comparable[0]);
      updated.put(property, created);
      PropertyComparator.cache = updated;
      return created;
   }

   private static void invalidateEntityCache(c_3273 world) {
      ((ArrayBackedList)world.f_1756).cachedSize = -1;
   }

   /**
    * Starts the sky edge scan 13 blocks below m_8572 and never below 0; e.g. 70 gives 57 and 5
    * gives 0.
    */
   private static int getSkyTopOffset(c_270 chunk) {
      return Math.max(0, chunk.m_8572() - 13);
   }

   /**
    * Moves the block-relative shape to the block's position and adds it only when it overlaps area
    * on all three axes with strict comparisons, so boxes that merely touch are not added; a null
    * shape adds nothing.
    */
   public static void addIntersectingBox(c_2126 pos, c_1665 area, List boxes, c_1665 shape) {
      if(shape == null) {
         return;
      }
      int blockX = pos.m_9215();
      int blockY = pos.m_3251();
      int blockZ = pos.m_146();
      double minX = shape.f_11396 + blockX;
      double minY = shape.f_3676 + blockY;
      double minZ = shape.f_4121 + blockZ;
      double maxX = shape.f_8503 + blockX;
      double maxY = shape.f_5003 + blockY;
      double maxZ = shape.f_3770 + blockZ;
      if(area.f_11396 < maxX && area.f_8503 > minX && area.f_3676 < maxY && area.f_5003 > minY && area.f_4121 < maxZ
            && area.f_3770 > minZ) {
         boxes.add(new c_1665(minX, minY, minZ, maxX, maxY, maxZ));
      }
   }

   private static void spreadSide(c_1833 view, c_270 chunk, c_270 target, boolean sky, int section, int cell, int targetCell, int level, int targetLevel,
         c_2983 pos, LightQueue queue) {
      // light flows from the brighter cell into the darker one
      if(level > targetLevel) {
         cell = targetCell;
      } else {
         int swap = level;
         level = targetLevel;
         targetLevel = swap;
         target = chunk;
      }
      c_1423 storage;
      int opacity;
      // Opacity comes from the target's block state at its world position; a missing section is
      // created with sky pre-filled and counts as opacity 1.
      if((storage = target.m_7751()[section]) != null) {
         pos.m_1551(target.f_9958 << 4 | cell & 15, section << 4 | cell >>> 8, target.f_7599 << 4 | cell >>> 4 & 15);
         opacity = getOpacity(paletteStateAt(storage.m_7959(), cell), view, pos);
      } else {
         opacity = 1;
         storage = createStorage(target, section, true);
      }
      int newLevel;
      // Written straight into the nibble array; e.g. level 13 through opacity 1 into a neighbour
      // at 9 writes 12.
      if((newLevel = level - opacity) > targetLevel) {
         byte[] data = (sky?storage.m_1320():storage.m_73()).m_8112();
         int byteIndex = cell >>> 1;
         int shift = (cell & 1) << 2;
         data[byteIndex] = (byte)(data[byteIndex] & ~(15 << shift) | newLevel << shift);
         if(newLevel > 1) {
            // The offsets place the target chunk in the 3x3 queue frame centred on this chunk;
            // e.g. a neighbour at chunk x - 1 gets x offset 0.
            pushLightAt(queue, (target.f_9958 - chunk.f_9958 << 4) + 16, (target.f_7599 - chunk.f_7599 << 4) + 16, section, cell, newLevel);
         }
      }
   }

   private static c_270 chunkAtBlock(BlockStateView view, int x, int z) {
      // Shifting by 4 rounds toward negative infinity, so x -1 belongs to chunk -1.
      return getCachedChunk(view, x >> 4, z >> 4);
   }

   /**
    * Updates only the height map for a change at or just below the top opaque block, without
    * touching light; tryUpdateLight uses it for chunks whose light is not ready.
    */
   private static void updateSkyAbove(c_270 chunk, int x, int y, int z) {
      int height = chunk.m_8403(x & 15, z & 15);
      if(y >= height - 1) {
         c_2983 pos = ((LightContext)ThreadHolder.threadContext.get()).pos;
         c_2135 state;
         int opacity = (state = chunk.m_4615(x, y, z)) == ClassCache.firstDefaultState?0:ImplementationLoader.runtimeImpl.getLightOpacity(state, chunk.m_9441(), pos.m_1551(x, y, z));
         chunk.m_9441();
         updateHeightAt(chunk, x, y, z, height, opacity, pos);
      }
   }

   /**
    * One-shot: once the state is above 0, later calls return at once. It interrupts every worker
    * and, when asked, joins each in turn; an interrupted join moves on to the next worker. The
    * state is 1 while stopping and 2 at the end.
    */
   public static void shutdownWorkers(boolean wait) {
      if(WorkerExecutor.state > 0) {
         return;
      }
      WorkerExecutor.state = 1;
      for(WorkerThread worker : (List<WorkerThread>)WorkerExecutor.workers) {
         worker.interrupt();
      }
      if(wait) {
         for(WorkerThread worker : (List<WorkerThread>)WorkerExecutor.workers) {
            try {
               worker.join();
            } catch (InterruptedException e) {
            }
         }
      }
      WorkerExecutor.state = 2;
   }

   public static Queue getTertiaryOverflow(RingBufferQueue queue) {
      return queue.tertiaryOverflow;
   }

   /**
    * Attaches the entity to this world when it belongs elsewhere. When the world's f_5124 is set,
    * it calls m_6934 at the entity's position with the current state as both old and new and flag
    * 2.
    */
   private static void prepareEntity(c_3273 world, c_2900 entity) {
      if(entity.m_10251() != world) {
         entity.m_7043(world);
      }
      if(world.f_5124) {
         c_2135 state = world.m_7995(entity.m_4398());
         world.m_6934(entity.m_4398(), state, state, 2);
      }
   }

   public static int getSecondaryTail(RingBufferQueue queue) {
      return queue.secondaryTail;
   }

   private static List getPendingMessages(UpdateCheckConfig config) {
      // Stored messages are handed out only after the check has finished; before that this returns
      // null.
      if(config.checked) {
         return config.listeners;
      }
      return null;
   }

   public static boolean isChunkReady(c_270 chunk) {
      // Ready needs m_1717, m_693 and m_3941, and f_1350 cleared; relightChunk sets that flag and
      // populateChunk clears it, so both must have run in that order.
      if(chunk.m_1717() && chunk.m_693() && chunk.m_3941() && !chunk.f_1350) {
         return true;
      }
      return false;
   }

   /**
    * Takes the address from the [url=...] value, else the tag's own text, else its first member's
    * text, and prefixes the HTTP scheme when none is given. Text that URI cannot parse prints its
    * stack trace and gives null, so no link is attached.
    */
   private static String extractUrl(TypeTag tag) {
      if(!AssertionConfig.assertionsOff && !tag.typeName.toLowerCase(Locale.ENGLISH).equals("url")) {
         throw new AssertionError();
      }
      String url;
      TypeTag first;
      if((url = tag.owner != null?tag.owner:tag.className) == null && tag.members != null && !tag.members.isEmpty()
            && (first = (TypeTag)tag.members.iterator().next()).className != null) {
         url = first.className;
      }
      try {
         if(url != null && new URI(url).getScheme() == null) {
            url = "http://".concat(String.valueOf(url));
         }
      } catch (URISyntaxException e) {
         e.printStackTrace();
         url = null;
      }
      return url;
   }

   /**
    * Converts the configured seconds to nanoseconds only when positive; 5 gives 5,000,000,000,
    * while 0 and negative values come back unchanged.
    */
   public static long getTickNanos() {
      long value;
      if((value = FcBootstrap.getConfig().config.intervalSeconds) > 0L) {
         value *= 1000000000L;
      }
      return value;
   }

   private static void sendMessage(c_1711 player, String text) {
      player.m_7467(new c_1398(text));
   }

   /**
    * z-edge counterpart of spreadAcrossX. A z row is 16 cells, that is 8 consecutive bytes holding
    * two cells each, so the edge row is read 8 bytes per layer and both nibbles of each byte are
    * compared. With edge 0 row z = 0 (byte offset 0) faces the neighbour's z = 15 row, 120 bytes
    * further on; edge 15 is the mirror.
    */
   private static void spreadAcrossZ(c_1833 view, c_270 chunk, c_270 neighbor, int edge, boolean sky, int minY, int sectionCount, c_2983 pos, LightQueue queue) {
      int firstSection = minY >>> 4;
      int rowOffset = edge << 3;
      int neighborDelta = 120 - 2 * rowOffset;
      int cellDelta = edge * -32 + 240;
      int[] heights;
      int[] neighborHeights;
      if(sky) {
         heights = chunk.m_4921();
         neighborHeights = neighbor.m_4921();
      } else {
         neighborHeights = null;
         heights = null;
      }
      for(int section = firstSection; section < sectionCount; section++) {
         c_1423 storage = chunk.m_7751()[section];
         c_1423 neighborStorage = neighbor.m_7751()[section];
         if(sky || storage != null || neighborStorage != null) {
            byte[] light;
            byte[] neighborLight;
            if(sky) {
               light = storage != null?storage.m_1320().m_8112():null;
               neighborLight = neighborStorage != null?neighborStorage.m_1320().m_8112():null;
            } else {
               light = storage != null?storage.m_73().m_8112():null;
               neighborLight = neighborStorage != null?neighborStorage.m_73().m_8112():null;
            }
            int index = rowOffset;
            if(section == firstSection) {
               index += (minY & 15) << 7;
            }
            // each byte holds two cells of the edge row
            for(; index < 2048; index += 120) {
               for(int step = 0; step < 8; step++) {
                  byte packed;
                  if(light != null) {
                     packed = light[index];
                  } else if(!sky) {
                     packed = 0;
                  } else {
                     packed = 0;
                     int cellY = section << 4 | index >>> 7;
                     // Synthesised sky data sets the low nibble from the even-x column and the
                     // high nibble from the odd-x column, each to 15 when at or above that
                     // column's height.
                     if(heights[index << 1 & 255] <= cellY) {
                        packed = 15;
                     }
                     if(heights[index << 1 & 255 | 1] <= cellY) {
                        packed |= 0xf0;
                     }
                  }
                  int neighborIndex = index + neighborDelta;
                  byte neighborPacked;
                  if(neighborLight != null) {
                     neighborPacked = neighborLight[index + neighborDelta];
                  } else if(!sky) {
                     neighborPacked = 0;
                  } else {
                     neighborPacked = 0;
                     int cellY = section << 4 | neighborIndex >>> 7;
                     if(neighborHeights[neighborIndex << 1 & 255] <= cellY) {
                        neighborPacked = 15;
                     }
                     if(neighborHeights[neighborIndex << 1 & 255 | 1] <= cellY) {
                        neighborPacked |= 0xf0;
                     }
                  }
                  for(int half = 0; half < 2; half++) {
                     int level = packed >>> (half << 2) & 15;
                     int neighborLevel = neighborPacked >>> (half << 2) & 15;
                     if(Math.abs(level - neighborLevel) >= 2) {
                        int cell = index << 1 | half;
                        // cellDelta is 240 for edge 0 and -240 for edge 15, the distance in cells
                        // between row z = 0 and row z = 15.
                        spreadSide(view, chunk, neighbor, sky, section, cell, cell + cellDelta, level, neighborLevel, pos, queue);
                     }
                  }
                  index++;
               }
            }
         }
      }
   }

   /**
    * Same wrap-around step as advanceIndex; 1023 becomes 0.
    */
   public static int nextIndex(int index) {
      return index + 1 & 1023;
   }

   /**
    * Relights the cells collected during darkening. Each entry carries the cell's reset level in
    * bits 24-27 and its opacity in bits 28-31. A cell whose brightest neighbour minus opacity
    * beats that level is raised to it. Entries ending at 1 or less are dropped, and the rest are
    * rewritten without the opacity bits so spreadLight can use them.
    */
   private static void drainLight(LightQueue queue, BlockStateView view, int originX, int originZ, boolean sky) {
      RingBufferIterator iterator = GLStateUtil.queueIterator(queue);
      while(iterator.hasNext()) {
         int entry = iterator.getEndIndex();
         int x = originX + (entry & 255);
         int y = entry >>> 16 & 255;
         int z = originZ + (entry >>> 8 & 255);
         int level = entry >>> 24 & 15;
         int opacity = entry >>> 28;
         c_270 chunk = chunkAtBlock(view, x, z);
         int newLevel;
         // Example: neighbours up to 11 through opacity 2 give 9, written over a reset level of 0.
         if((newLevel = (sky?maxNeighborSkyLight(view, chunk, x, y, z):maxNeighborBlockLight(view, chunk, x, y, z)) - opacity) > level) {
            c_1423 storage;
            if((storage = chunk.m_7751()[y >>> 4]) == null) {
               storage = createStorage(chunk, y >>> 4, true);
            }
            if(sky) {
               storage.m_810(x & 15, y & 15, z & 15, newLevel);
            } else {
               storage.m_3149(x & 15, y & 15, z & 15, newLevel);
            }
            level = newLevel;
         }
         if(level <= 1) {
            iterator.remove();
            continue;
         }
         iterator.setIndex(level << 24 | entry & 16777215);
      }
   }

   /**
    * Fast path without locking; only a cache miss enters the synchronized cacheValues.
    */
   public static Comparable[] getAllowedValues(c_3 property) {
      Comparable[] values;
      if((values = (Comparable[])PropertyComparator.cache.get(property)) != null) {
         return values;
      }
      return cacheValues(property);
   }

   /**
    * Looks in the view's 3x3 cache first; a null or EMPTY slot counts as a miss. Misses load
    * through m_1614 and are stored when inside the grid, while chunks outside the grid are fetched
    * on every call.
    */
   private static c_270 getCachedChunk(BlockStateView view, int chunkX, int chunkZ) {
      int index;
      c_270 chunk;
      if((index = localIndex(view, chunkX, chunkZ)) >= 0 && (chunk = view.neighbors[index]) != null && chunk != BlockStateView.EMPTY) {
         return chunk;
      }
      c_270 loaded = view.delegate.m_6088().m_1614(chunkX, chunkZ);
      if(index >= 0) {
         view.neighbors[index] = loaded;
      }
      return loaded;
   }

   public static int setPrimaryTail(RingBufferQueue queue, int tail) {
      queue.primaryTail = tail;
      return tail;
   }

   /**
    * Binary search over the first count values in unsigned order, which must be sorted. Returns
    * the index of a match or -(insertion point + 1); e.g. 6 in 2, 5, 9 gives -3.
    */
   public static int indexOfShort(short[] values, int count, int key) {
      int low = 0;
      int high = count - 1;
      while(low <= high) {
         int middle = low + high >>> 1;
         int value;
         if((value = values[middle] & 0xffff) < key) {
            low = middle + 1;
            continue;
         }
         if(value <= key) {
            return middle;
         }
         high = middle - 1;
      }
      return -(low + 1);
   }

   /**
    * Returns the first stack frame, as text, whose class does not start with one of the listed
    * prefixes; this method's own frames are skipped that way. If every frame matches, it returns
    * "unknown".
    */
   public static String getExternalCaller() {
      StackTraceElement[] stackTrace = new Throwable().getStackTrace();
      for(int index = 0; index < stackTrace.length; index++) {
         String className;
         if(!(className = stackTrace[index].getClassName()).startsWith("miteren") && !className.startsWith("net.minecraft")
               && !className.startsWith("cpw.mods.fml") && !className.startsWith("sun") && !className.startsWith("java")) {
            return stackTrace[index].toString();
         }
      }
      return "unknown";
   }

   public static int getTertiaryHead(RingBufferQueue queue) {
      return queue.tertiaryHead;
   }

   public static Queue getSecondaryOverflow(RingBufferQueue queue) {
      return queue.secondaryOverflow;
   }

   /**
    * Rebuilds the record list from every chunk in the provider's map, growing the array to double
    * its length or to the needed size, whichever is larger; e.g. 64 slots and 70 needed gives 128.
    * It stores the count as cachedSize so getEntry can use it.
    */
   public static int collectRecords(ArrayBackedList list) {
      c_2900[] records = list.records;
      int count = 0;
      for(c_270 chunk : (Iterable<c_270>)getChunkMapValues(list)) {
         Map entities;
         int size;
         if((size = (entities = chunk.m_2145()).size()) != 0) {
            int needed;
            if((needed = count + size) > records.length) {
               records = Arrays.copyOf(records, Math.max(records.length << 1, needed));
            }
            for(c_2900 entity : (Collection<c_2900>)entities.values()) {
               records[count++] = entity;
            }
         }
      }
      list.records = records;
      list.cachedSize = count;
      return count;
   }

   public static Object[] getSecondaryBuffer(RingBufferQueue queue) {
      return queue.secondaryBuffer;
   }

   /**
    * One bit per run type ordinal, e.g. ordinals 0 and 2 give 5.
    */
   private static int encodeFlags(UpdatePacket packet) {
      int flags = 0;
      for(RunType type : (Set<RunType>)packet.runTypes) {
         flags |= 1 << type.ordinal();
      }
      return flags;
   }

   /**
    * Same rules as clampLevel, with emission looked up only for opaque blocks; firstDefaultState
    * always counts as 1 without asking the runtime.
    */
   private static int getOpacity(c_2135 state, c_1833 view, c_2983 pos) {
      if(state == ClassCache.firstDefaultState) {
         return 1;
      }
      int opacity;
      if((opacity = ImplementationLoader.runtimeImpl.getLightOpacity(state, view, pos)) < 2) {
         return 1;
      }
      if(opacity >= 15) {
         if(ImplementationLoader.runtimeImpl.getLightValue(state, view, pos) == 0) {
            return 15;
         }
         return 1;
      }
      return opacity;
   }

   public static String getClassPackageName() {
      // Joins the Bridge class name and LogNames.MEMBER_NAME with a dot; getPackagePrefix keeps
      // the part up to its first dot.
      return Bridge.class.getName() + "." + LogNames.MEMBER_NAME;
   }

   /**
    * Outside horizontal coordinates of -30,000,000 to 30,000,000, outside y 0-255, or in a missing
    * section the result is firstDefaultState.
    */
   public static c_2135 getBlockState(BlockStateView view, int x, int y, int z) {
      if(!(x >= -30000000 && z >= -30000000 && x < 30000000 && z < 30000000 && y >= 0 && y < 256)) {
         return ClassCache.firstDefaultState;
      }
      c_1423 storage;
      if((storage = chunkAtBlock(view, x, z).m_7751()[y >> 4]) == null) {
         return ClassCache.firstDefaultState;
      }
      return storage.m_6452(x & 15, y & 15, z & 15);
   }

   public static void skip() {
   }

   /**
    * Removes light spreading outward from the queued cells, using visited (keyed relative to the
    * centre column) to skip cells already handled. Each lit neighbour is reset to the light it
    * keeps by itself: full sky at or above its height map, or its own emission for block light.
    * Cells whose light came from the removed level are queued for further darkening. The others
    * are queued in refill so drainLight can light them again from what remains.
    */
   private static void spreadFromCellUpdate(LightQueue queue, BlockStateView view, int originX, int originZ, boolean sky, LongBitSet visited, int centerX, int centerZ,
         c_2983 pos, LightQueue refill) {
      int entry;
      while((entry = GLStateUtil.pollEntry(queue)) != -1) {
         int x = originX + (entry & 255);
         int y = entry >>> 16 & 255;
         int z = originZ + (entry >>> 8 & 255);
         int level = entry >>> 24;
         for(int side = 0; side < 6; side++) {
            int nx = x;
            int ny = y;
            int nz = z;
            int step = -1 + 2 * (side & 1);
            switch(side >>> 1) {
            case 0:
               nx += step;
               break;
            case 1:
               if((ny += step) >= 0 && ny < 256) {
                  break;
               }
               continue;
            case 2:
               nz += step;
               break;
            default:
               throw new IllegalStateException();
            }
            if(!GLStateUtil.checkBit(visited, packOffset(nx - centerX, ny, nz - centerZ))) {
               c_270 chunk;
               c_1423 storage;
               int retained;
               int current;
               int opacity;
               if((storage = (chunk = chunkAtBlock(view, nx, nz)).m_7751()[ny >>> 4]) == null) {
                  // A missing section is dark for block light and below the height map, so there
                  // is nothing to remove; above the height map it holds implied full sky.
                  if(!sky || ny < chunk.m_8403(nx & 15, nz & 15)) {
                     continue;
                  }
                  retained = 15;
                  current = 15;
                  opacity = 1;
               } else {
                  if((current = sky?storage.m_3374(nx & 15, ny & 15, nz & 15)
                        :storage.m_10376(nx & 15, ny & 15, nz & 15)) <= 0) {
                     continue;
                  }
                  c_2135 state = storage.m_6452(nx & 15, ny & 15, nz & 15);
                  pos.m_1551(nx, ny, nz);
                  if(sky) {
                     retained = ny >= chunk.m_8403(nx & 15, nz & 15)?15:0;
                     opacity = getOpacity(state, view, pos);
                     storage.m_810(nx & 15, ny & 15, nz & 15, retained);
                  } else {
                     retained = ImplementationLoader.runtimeImpl.getLightValue(state, view, pos);
                     opacity = clampLevel(ImplementationLoader.runtimeImpl.getLightOpacity(state, view, pos), retained);
                     storage.m_3149(nx & 15, ny & 15, nz & 15, retained);
                  }
               }
               if(!ThreadHolder.assertionsOff && opacity <= 0) {
                  throw new AssertionError();
               }
               int removed;
               // A neighbour counts as fed by the removed light when level minus opacity is still
               // above 1, above its own kept level and at least its current level; e.g. 14 through
               // opacity 1 gives 13, which matches a neighbour at 13.
               if((removed = level - opacity) > 1 && removed > retained && removed >= current) {
                  // this cell was lit by the removed light: keep darkening
                  pushLight(queue, nx - originX, ny, nz - originZ, removed);
                  if(retained <= 1) {
                     continue;
                  }
               }
               // remember the cell as a source for refilling, with its opacity in the top nibble
               pushLight(refill, nx - originX, ny, nz - originZ, opacity << 4 | retained);
            }
         }
      }
   }

   public static void pass() {
   }

   public static int getPrimaryHead(RingBufferQueue queue) {
      return queue.primaryHead;
   }

   /**
    * Rebuilds the chunk's height map from topSection down: each column gets one above its highest
    * block with positive opacity, or 0 when it has none. f_2708 gets the lowest height among
    * columns that have a block (0 if none do), and f_5400 is filled with -999.
    */
   private static void updateHeightOnSet(c_1833 view, c_270 chunk, int topSection, c_2983 pos) {
      c_1423[] sections = chunk.m_7751();
      int blockX = chunk.f_9958 << 4;
      int blockZ = chunk.f_7599 << 4;
      int[] heights;
      Arrays.fill(heights = chunk.m_4921(), 0);
      int lowest = Integer.MAX_VALUE;
      for(int column = 0; column < 256; column++) {
         columnSearch:
         for(int section = topSection; section >= 0; section--) {
            c_1423 storage;
            if((storage = sections[section]) != null) {
               c_3258 states = storage.m_7959();
               for(int y = 15; y >= 0; y--) {
                  c_2135 state;
                  int height;
                  // column & 15 is x and column >>> 4 is z, matching the height map's z << 4 | x
                  // index.
                  if((state = paletteStateAt(states, y << 8 | column)) != ClassCache.firstDefaultState
                        && ImplementationLoader.runtimeImpl.getLightOpacity(state, view, pos.m_1551(blockX | column & 15, height = section << 4 | y, blockZ | column >>> 4)) > 0) {
                     height++;
                     heights[column] = height;
                     if(height < lowest) {
                        lowest = height;
                     }
                     break columnSearch;
                  }
               }
            }
         }
      }
      if(lowest == Integer.MAX_VALUE) {
         lowest = 0;
      }
      chunk.f_2708 = lowest;
      Arrays.fill((int[])chunk.f_5400, -999);
   }

   /**
    * Unknown ids, null entries, or ids that make the lookup throw IndexOutOfBoundsException give
    * firstDefaultState.
    */
   public static c_2135 getStateById(int id) {
      try {
         c_2135 state;
         if((state = (c_2135)ClassCache.listCache.get(id)) != null) {
            return state;
         }
      } catch (IndexOutOfBoundsException e) {
      }
      return ClassCache.firstDefaultState;
   }

   /**
    * Like collectBoxes, but walks every entity in the section through its iterator rather than the
    * collidable arrays. When withPairBoxes is set it also adds the entity's m_7480 box for each
    * candidate, if box.m_8168 accepts it, and passes the flag on to sub-parts.
    */
   private static void collectBoxesFlagged(c_270 chunk, c_1368 entity, c_1665 box, int minSection, int maxSection, boolean withPairBoxes, List boxes) {
      c_1483[] sections = chunk.m_6013();
      double minX = box.f_11396 - 0.25D;
      double maxX = box.f_8503 + 0.25D;
      double minY = box.f_3676 - 0.25D;
      double maxY = box.f_5003 + 0.25D;
      double minZ = box.f_4121 - 0.25D;
      double maxZ = box.f_3770 + 0.25D;
      for(; minSection <= maxSection; minSection++) {
         c_1483 entities;
         if(!(entities = sections[minSection]).isEmpty()) {
            for(Iterator iterator = entities.iterator(); iterator.hasNext();) {
               c_1368 other = (c_1368)iterator.next();
               if(other != entity && other.m_7179().m_2653(minX, minY, minZ, maxX, maxY, maxZ) && !entity.m_3883(other)) {
                  c_1665 otherBox;
                  if((otherBox = other.m_7590()) != null && box.m_8168(otherBox)) {
                     boxes.add(otherBox);
                  }
                  c_1665 pairBox;
                  if(withPairBoxes && (pairBox = entity.m_7480(other)) != null && box.m_8168(pairBox)) {
                     boxes.add(pairBox);
                  }
                  c_1368[] parts;
                  if((parts = other.m_3217()) != null) {
                     collectPartBoxes(parts, entity, box, withPairBoxes, boxes);
                  }
               }
            }
         }
      }
   }

   public static int getPendingCount() {
      return WorkerExecutor.pending.size();
   }

   /**
    * Zero entities do nothing and a single entity takes the addEntity path. Larger batches
    * invalidate the cached list once and append all c_2503 instances in one addAll, in collection
    * order.
    */
   public static void addEntities(c_3273 world, Collection entities) {
      if(entities.isEmpty()) {
         return;
      }
      if(entities.size() == 1) {
         addEntity(world, (c_2900)entities.iterator().next());
         return;
      }
      invalidateEntityCache(world);
      List ticking = new ArrayList(entities.size());
      for(c_2900 entity : (Collection<c_2900>)entities) {
         prepareEntity(world, entity);
         if((Object)entity instanceof c_2503) {
            ticking.add(entity);
         }
      }
      if(!ticking.isEmpty()) {
         selectEntityList(world).addAll(ticking);
      }
   }

   /**
    * Adds other to result when it is not the entity, passes m_2095, overlaps box, is not a c_1711
    * with m_548 set, and the team rules allow it. Without a team, an other whose team rule is
    * f_6602 or f_4984 is rejected. Sharing a team, rule f_7896 on either side or f_6602 on the
    * other rejects it. Different teams reject on own rule f_4984 or the other's f_6602 or f_4984.
    * Its accepted sub-parts follow without team checks, and the list is created with room for 10
    * on first use.
    */
   private static ArrayList addIfVisible(c_1368 entity, c_1368 other, c_1665 box, c_2902 team, c_1440 rule, ArrayList result) {
      if(other != entity && other.m_2095() && other.m_7179().m_8168(box)
            && (!(other instanceof c_1711) || !((c_1711)other).m_548())) {
         c_2902 otherTeam = other.m_3641();
         // apply the team collision rules of both sides
         if(team == null) {
            c_1440 otherRule;
            if(otherTeam != null && ((otherRule = otherTeam.m_8707()) == c_1440.f_6602 || otherRule == c_1440.f_4984)) {
               return result;
            }
         } else if(team == otherTeam) {
            c_1440 otherRule;
            if(rule == c_1440.f_7896 || (otherRule = otherTeam.m_8707()) == c_1440.f_6602 || otherRule == c_1440.f_7896) {
               return result;
            }
         } else {
            c_1440 otherRule;
            if(rule == c_1440.f_4984
                  || otherTeam != null && ((otherRule = otherTeam.m_8707()) == c_1440.f_6602 || otherRule == c_1440.f_4984)) {
               return result;
            }
         }
         if(result == null) {
            result = new ArrayList(10);
         }
         result.add(other);
         c_1368[] parts;
         if((parts = other.m_3217()) != null) {
            for(c_1368 part : parts) {
               if(part != entity && part.m_2095() && part.m_7179().m_8168(box)) {
                  result.add(part);
               }
            }
         }
         return result;
      }
      return result;
   }

   public static int setSecondaryTail(RingBufferQueue queue, int tail) {
      queue.secondaryTail = tail;
      return tail;
   }

   /**
    * The value held in paletteSize before this call becomes palette entry 0, so in single-value
    * mode that field must hold the value rather than a count. The new zeroed 64 longs point all
    * 4096 entries at entry 0, then index alone is set to entry 1.
    */
   public static void buildStateCache(PaletteStorage storage, int value, int index) {
      // switch from a single value to a two entry palette with one bit per entry
      short[] palette = new short[2];
      storage.palette = palette;
      palette[0] = storage.paletteSize;
      palette[1] = (short)value;
      storage.bitsPerEntry = 1;
      storage.paletteSize = 2;
      writePacked(storage.dataLongs = new long[64], 1, index, 1);
   }

   public static WorkerExecutor getInstance() {
      return WorkerExecutor.instance;
   }

   /**
    * Names the block by its registry key when it has one, else by class name and identity hash in
    * hex, or "null", followed by the property names in array order.
    */
   public static String describeStateContainer(c_1541 block, c_3[] properties) {
      StringBuilder builder;
      (builder = new StringBuilder(64)).append("BlockStateContainer{block=");
      c_3090 name;
      if((name = (c_3090)c_1541.f_5774.m_3134(block)) != null) {
         builder.append(name);
      } else if(block != null) {
         builder.append(block.getClass().getName());
         builder.append('@');
         builder.append(Integer.toHexString(System.identityHashCode(block)));
      } else {
         builder.append("null");
      }
      builder.append(", properties=[");
      for(int index = 0; index < properties.length; index++) {
         if(index != 0) {
            builder.append(", ");
         }
         builder.append(properties[index].m_8508());
      }
      builder.append("]}");
      return builder.toString();
   }

   // entry layout: level in bits 24-31, y in 16-23, local z in 8-15, local x in 0-7
   private static void pushLight(LightQueue queue, int x, int y, int z, int level) {
      // Coordinates must each fit in 8 bits relative to the queue origin (0-255) and level in 8
      // bits, or fields overlap.
      GLStateUtil.pushEntry(queue, level << 24 | y << 16 | z << 8 | x);
   }

   private static void pushLightAt(LightQueue queue, int offsetX, int offsetZ, int section, int cell, int level) {
      // offsetX and offsetZ already contain the target chunk's base in the 3x3 frame, so the
      // cell's low bits can be ORed in; y is rebuilt from the section and cell >>> 8.
      pushLight(queue, offsetX | cell & 15, section << 4 | cell >>> 8, offsetZ | cell >>> 4 & 15, level);
   }

   /**
    * When the block below is still at or above the height map, the update starts one block lower;
    * only the light update runs, without restoring sky first.
    */
   public static void updateHeightOnBreak(c_270 chunk, int x, int y, int z) {
      if(y - 1 >= chunk.m_8403(x, z)) {
         y--;
      }
      markLightDirty(chunk, x, y, z, false);
   }

   /**
    * null is sent as the text null. Strings are cut to at most 127 UTF-8 bytes, whole characters,
    * and the length byte counts the bytes.
    */
   private static void writeString(String text, OutputStream out) throws IOException {
      if(text == null) {
         text = "null";
      }
      byte[] bytes;
      // Drops one char at a time from the end until the UTF-8 form fits in 127 bytes.
      while((bytes = GLStateUtil.utf8Bytes(text)).length > 127) {
         text = text.substring(0, text.length() - 1);
      }
      out.write(bytes.length);
      out.write(bytes);
   }

   /**
    * Asks the block state in each chunk-local cell of the range to add its collision boxes for
    * box; empty cells (firstDefaultState) are skipped. The shared pos holder is moved to each
    * block's world position before the call.
    */
   private static void addBlockCollisions(c_270 chunk, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, c_1368 entity, c_1665 box, c_2983 pos,
         List boxes) {
      c_3273 world = chunk.m_9441();
      int blockX = chunk.f_9958 << 4;
      int blockZ = chunk.f_7599 << 4;
      for(; minY <= maxY; minY++) {
         for(int z = minZ; z <= maxZ; z++) {
            for(int x = minX; x <= maxX; x++) {
               c_2135 state;
               if((state = chunk.m_4615(x, minY, z)) != ClassCache.firstDefaultState) {
                  pos.m_1551(blockX | x, minY, blockZ | z);
                  state.m_7865(world, pos, box, boxes, entity, false);
               }
            }
         }
      }
   }

   /**
    * Primary counterpart of drainSecondaryOverflow; dequeue relies on it to refill an empty ring
    * and returns null only when it reports an empty overflow.
    */
   public static boolean drainPrimaryOverflow(RingBufferQueue queue) {
      Queue overflow;
      if((overflow = queue.primaryOverflow).isEmpty()) {
         return false;
      }
      Object[] buffer = queue.primaryBuffer;
      int head = queue.primaryHead;
      int tail;
      int next;
      Object element;
      for(tail = queue.primaryTail; (next = tail + 1 & 1023) != head && (element = overflow.poll()) != null; tail = next) {
         buffer[tail] = element;
      }
      queue.primaryTail = tail;
      return true;
   }

   /**
    * Darkens the clear column below a cell that lost full sky: from y - 1 down to the height map
    * value, each cell is queued at 15 for removal, marked visited and set to 0. The height must
    * not be above y; with assertions on, that is checked.
    */
   private static void darkenBelow(c_270 chunk, int x, int y, int z, LightQueue queue, LongBitSet visited) {
      int height = chunk.m_4921()[(z & 15) << 4 | x & 15];
      if(!ThreadHolder.assertionsOff && height > y) {
         throw new AssertionError();
      }
      while(--y >= height) {
         pushLight(queue, 16 + (x & 15), y, 16 + (z & 15), 15);
         GLStateUtil.setBit(visited, packOffset(0, y, 0));
         c_1423 storage;
         // an empty section holds implied full sky light here, so it gets storage to go dark
         if((storage = chunk.m_7751()[y >>> 4]) == null) {
            storage = createStorage(chunk, y >>> 4, true);
         }
         storage.m_810(x & 15, y & 15, z & 15, 0);
      }
   }

   public static void nothing() {
   }

   /**
    * Requires the core to be loaded first. On the client it runs GLInfoCollector before the
    * version check starts, presumably so its results reach the request. The check runs on a daemon
    * thread, so it neither blocks start-up nor keeps the JVM alive. Then the loader is initialised
    * and the load is logged.
    */
   public static void start() {
      CoreLoader.requireCoreLoaded();
      UpdateCheckConfig config = ImplementationLoader.sharedInstance;
      if(Environment.isClient()) {
         new GLInfoCollector().run();
      }
      Thread thread;
      (thread = new Thread(new UpdateCheckTask(config))).setDaemon(true);
      thread.start();
      ImplementationLoader.loaderImpl.init();
      AsmUtil.logInfo(Log.general, "%s %s%s loaded.", new Object[]{"Miteren", "2.0.338", " (test build)"});
   }

   /**
    * Secondary counterpart of offerPrimary, with the same ordering rule.
    */
   public static void offerSecondary(RingBufferQueue queue, Object element) {
      int next;
      if(queue.secondaryOverflow.isEmpty() && (next = queue.secondaryTail + 1 & 1023) != queue.secondaryHead) {
         queue.secondaryBuffer[queue.secondaryTail] = element;
         queue.secondaryTail = next;
         return;
      }
      queue.secondaryOverflow.add(element);
   }

   public static void notifyLoaded(c_270 chunk) {
      ImplementationLoader.loaderImpl.onChunkLoad(chunk);
   }

   public static int getEntityCount(EntityTypeInfo info) {
      return info.count;
   }

   /**
    * Searches only the 16 base colours, not the shadow entries; on a tie the lower index wins
    * because the comparison is strict.
    */
   private static int nearestPaletteIndex(int color) {
      int red = color >> 16 & 255;
      int green = color >> 8 & 255;
      int blue = color & 255;
      int bestDistance = Integer.MAX_VALUE;
      int best = 0;
      for(int index = 0; index < 16; index++) {
         int candidate;
         int distance;
         if((distance = GLStateUtil.colorDelta(((candidate = PALETTE[index]) >> 16 & 255) - red) + GLStateUtil.colorDelta((candidate >> 8 & 255) - green)
               + GLStateUtil.colorDelta((candidate & 255) - blue)) < bestDistance) {
            best = index;
            bestDistance = distance;
         }
      }
      return best;
   }

   /**
    * Keeps the height map and its lowest value f_2708 in step after one block changes. A blocking
    * block placed at or above the top raises the column to y + 1. Removing the top blocker lowers
    * the column to just above the next blocking block below, or to 0.
    */
   private static void updateHeightAt(c_270 chunk, int x, int y, int z, int height, int opacity, c_2983 pos) {
      int column = (z & 15) << 4 | x & 15;
      if(y >= height && opacity > 0) {
         // an opaque block was placed at or above the height map
         int[] heights;
         (heights = chunk.m_4921())[column] = y + 1;
         // Only a column that was at the lowest value can move the lowest; if another column still
         // has that height the lowest stays, otherwise it becomes the new minimum.
         if(height == chunk.m_8572()) {
            int lowest = Integer.MAX_VALUE;
            int[] values = heights;
            int length = heights.length;
            for(int index = 0; index < length; index++) {
               int value;
               if((value = values[index]) < lowest) {
                  if(value == height) {
                     return;
                  }
                  lowest = value;
               }
            }
            if(lowest == Integer.MAX_VALUE) {
               lowest = 0;
            }
            chunk.f_2708 = lowest;
         }
         return;
      }
      if(y == height - 1 && opacity <= 0) {
         // the top opaque block was removed: scan down to the next opaque block
         c_2135 state;
         // The loop ends with y on the first blocking block below, or -1 when there is none, so y
         // + 1 is the new height; e.g. a top block at 70 over air down to a block at 64 gives 65.
         while(y-- > 0 && ((state = chunk.m_4615(x, y, z)) == ClassCache.firstDefaultState
               || ImplementationLoader.runtimeImpl.getLightOpacity(state, chunk.m_9441(), pos.m_1551(x, y, z)) <= 0)) {
         }
         y++;
         chunk.m_4921()[column] = y;
         if(y < chunk.m_8572()) {
            chunk.f_2708 = y;
         }
      }
   }

   public static LogChannel getLogger() {
      return UpdateCheckConfig.logger;
   }

   /**
    * Steps meta to the next combination like an odometer: the first property changes fastest, and
    * a field that overflows resets to 0 and carries into the next. After the last combination the
    * result is 0. E.g. with 2 and 3 values: 0, 1, 2, 3, 4, 5, then 0.
    */
   public static int nextPropertyBits(int meta, c_3[] properties, short[] layout) {
      for(int index = 0; index < properties.length; index++) {
         short entry;
         int shift = (entry = layout[index]) & 255;
         int mask = (1 << (entry >>> 8)) - 1 << shift;
         int next;
         if((next = ((meta & mask) >>> shift) + 1) < getAllowedValues(properties[index]).length) {
            meta = meta & ~mask | next << shift;
            break;
         }
         meta &= ~mask;
      }
      return meta;
   }

   /**
    * Packs an offset around the centre column into a single index with 29 slots per horizontal
    * axis; e.g. (1, 5, -2) gives (5 * 29 + 12) * 29 + 15 = 4568. x and z must lie within -14..14
    * and y within 0-255; with assertions on, that is checked.
    */
   private static int packOffset(int x, int y, int z) {
      if(!ThreadHolder.assertionsOff && (x < -14 || x > 14)) {
         throw new AssertionError();
      }
      if(!ThreadHolder.assertionsOff && (y < 0 || y >= 256)) {
         throw new AssertionError();
      }
      if(!ThreadHolder.assertionsOff && (z < -14 || z > 14)) {
         throw new AssertionError();
      }
      return (y * 29 + (z + 14)) * 29 + (x + 14);
   }

   // polynomial approximation of atan2
   public static double atan2(double y, double x) {
      double absX = Math.abs(x);
      double absY = Math.abs(y);
      // The small term keeps x = 0 and y = 0 from dividing by zero; the ratio is then 0 and the
      // result 0.
      double ratio = absX >= absY?absY / (absX + 1.0E-10D):absX / absY;
      double squared;
      double result = (((squared = ratio * ratio) * -0.0464964749D + 0.15931422D) * squared - 0.327622764D) * squared * ratio + ratio;
      // The smaller of the two magnitudes is always the numerator, so the ratio stays within 0..1,
      // and the steps below map the result back to the right octant and quadrant.
      if(absY > absX) {
         result = 1.5707963267948966D - result;
      }
      if(x < 0.0D) {
         result = 3.141592653589793D - result;
      }
      if(y < 0.0D) {
         result = -result;
      }
      return result;
   }

   /**
    * Trims the traces of the error and of all its causes in place before logging, so the logged
    * error keeps the shortened traces afterwards.
    */
   public static void logError(Logger logger, String message, Throwable error) {
      trimCauseStacks(error);
      logger.error(message, error);
   }

   /**
    * Finds the highest non-null section, or -1 when all are null, in which case every height
    * becomes 0, and rebuilds the height map from there using the relight scratch position holder.
    */
   private static void recalcHeights(c_270 chunk) {
      c_1423[] sections;
      int top = (sections = chunk.m_7751()).length - 1;
      while(sections[top] == null && --top >= 0) {
         // find the highest non-empty section
      }
      updateHeightOnSet(makeView(chunk), chunk, top, ((RelightScratch)RelightScratchHolder.scratch.get()).pos);
   }

   public static Queue getPrimaryOverflow(RingBufferQueue queue) {
      return queue.primaryOverflow;
   }

   /**
    * Updates light at a world position and flags what changed. Chunks without m_3941 get only
    * their height map updated when m_693 is set, and report false. Otherwise, when the world's
    * f_5124 is set, the cube within radius is flagged. If not, this chunk and every loaded chunk
    * overlapping the square within radius are marked with m_5985(true); e.g. x 20 with radius 14
    * covers chunks 0 to 2.
    */
   private static boolean tryUpdateLight(c_270 chunk, int x, int y, int z, int flags) {
      if(!chunk.m_3941()) {
         if(chunk.m_693()) {
            updateSkyAbove(chunk, x, y, z);
         }
         return false;
      }
      int radius;
      if((radius = updateLight(chunk, x, y, z, flags)) < 0) {
         return false;
      }
      c_3273 world;
      if((world = chunk.m_9441()).f_5124) {
         world.m_10416(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
      } else {
         chunk.m_5985(true);
         int maxChunkZ = z + radius >> 4;
         for(int chunkZ = z - radius >> 4; chunkZ <= maxChunkZ; chunkZ++) {
            int maxChunkX = x + radius >> 4;
            for(int chunkX = x - radius >> 4; chunkX <= maxChunkX; chunkX++) {
               c_270 neighbor;
               if((chunkX != chunk.f_9958 || chunkZ != chunk.f_7599) && (neighbor = world.m_6088().m_10486(chunkX, chunkZ)) != null) {
                  neighbor.m_5985(true);
               }
            }
         }
      }
      return true;
   }

   public static void notifyUnloaded(c_270 chunk) {
      ImplementationLoader.loaderImpl.onChunkUnload(chunk);
   }

   /**
    * Ends the section started by beginDecoration: it clears the flag and drops the oldest stored
    * trace.
    */
   public static void endDecoration() {
      PendingQueue.enabled = false;
      PendingQueue.pending.poll();
   }

   public static Object[] getTertiaryBuffer(RingBufferQueue queue) {
      return queue.tertiaryBuffer;
   }

   public static int length(FilteredElementList list) {
      return list.elementCount;
   }

   public static Class elementFilter(FilteredElementList list) {
      return list.filterType;
   }

   public static c_1368[] elements(FilteredElementList list) {
      return list.elements;
   }
}
