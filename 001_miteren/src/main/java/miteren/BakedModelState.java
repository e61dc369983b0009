/*
 * Implements Forge's IModelState as a per-part transform source read from a packed int array, and
 * holds static helpers for model loading, baking and chunk-section block rendering. Loading goes
 * through loadModel, which resolves a name from ModelRegistry.modelCache or the first accepting
 * ICustomModelLoader. collectDependencies, loadDependencies and bakeModel build on loadModel, and
 * bakeModel creates a BakedModelState when layer or uv-lock data is present. renderChunkLayers
 * walks a 16x16x16 section and fetches each model's quads per face. It passes them to
 * putQuadsWithLighting or putQuadsWithAo, which hand off to per-format code when a quad's vertex
 * format has no fixed stride. Both chunk renderers set the Forge render layer while drawing and
 * reset it to null when done.
 */
package miteren;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.nio.DoubleBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;

import javax.vecmath.Matrix4f;

import lombok.SneakyThrows;

import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.model.ICustomModelLoader;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.model.IModelPart;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;
import net.minecraftforge.event.terraingen.BiomeEvent;
import net.minecraftforge.registries.IRegistryDelegate;

import unnamed.c_1000;
import unnamed.c_1089;
import unnamed.c_1325;
import unnamed.c_1429;
import unnamed.c_1439;
import unnamed.c_1481;
import unnamed.c_1541;
import unnamed.c_1779;
import unnamed.c_184;
import unnamed.c_1894;
import unnamed.c_1931;
import unnamed.c_2098;
import unnamed.c_2135;
import unnamed.c_2194;
import unnamed.c_2337;
import unnamed.c_2412;
import unnamed.c_2672;
import unnamed.c_287;
import unnamed.c_2983;
import unnamed.c_3035;
import unnamed.c_3090;
import unnamed.c_384;
import unnamed.c_505;
import unnamed.c_820;
import unnamed.c_885;
import unnamed.c_901;
import unnamed.c_967;

/**
 * In the shown code only bakeModel creates instances, through the private constructor, and no
 * field is reassigned after construction.
 */
public final class BakedModelState implements IModelState {
   /**
    * When nonzero, apply builds a root matrix from vertexData instead of returning identity.
    */
   private byte uvLockFlags;
   /**
    * Element 0 holds one 4-bit group per part index, tested in apply with 15 << (index * 4). The
    * array comes from a copy of options.transformData made in bakeModel.
    */
   private int[] vertexData;
   /**
    * Bit i set means part index i gets its own transform. Zero means every c_1089 part other than
    * f_11053 is handled like the root.
    */
   private byte layerMask;

   /**
    * Returns true only when both the class and the renderer are non-null. Otherwise it logs both
    * values and returns false, so a caller can skip the registration.
    */
   public static boolean isTesrRegistrable(Class te, c_1931 tesr) {
      if (te != null && tesr != null) {
         return true;
      } else {
         AsmUtil.logWarning(Log.general, "Ignoring TESR registration with null te class or renderer: %s -> %s", te, tesr);
         return false;
      }
   }

   /**
    * A name containing '#' goes through ModelHelper.toLocation and is wrapped in
    * VariantModelWrapper. Any other name goes through ModelHelper.toSource and createLocatedModel.
    * When the conversion yields null, either branch falls through to the final null return.
    */
   public static IModel getModel(String name) {
      assert ModelHelper.isValidName(name) || ModelHelper.isLocatedName(name);

      if (name.contains("#")) {
         ParameterSet ml;
         if ((ml = ModelHelper.toLocation(name)) != null) {
            // n and m are plain aliases of name and ml, passed on to the wrapper.
            String n = name;
            ParameterSet m = ml;
            assert ModelHelper.isLocatedName(n);

            return new VariantModelWrapper(m, n);
         }
      } else {
         ParameterSet ms;
         if ((ms = ModelHelper.toSource(name)) != null) {
            return createLocatedModel(ms, name);
         }
      }

      return null;
   }

   /**
    * Dropping the cache also drops cached nulls, so a model that found no loader is looked up
    * again on the next loadModel call.
    */
   public static void clearModelCache(boolean clearModelCache) {
      if (clearModelCache) {
         ModelRegistry.modelCache.clear();
      }

   }

   /**
    * vertexData is validated against uvLockFlags before it is stored, so a bad array fails here
    * rather than later in apply. The array is kept by reference, and bakeModel passes a fresh
    * copy.
    */
   private BakedModelState(byte layerMask, byte uvLockFlags, int[] vertexData) {
      ModelHelper.validate(vertexData, uvLockFlags, false, false);
      this.layerMask = layerMask;
      this.uvLockFlags = uvLockFlags;
      this.vertexData = vertexData;
   }

   /**
    * Resolution rules: an empty part means the root; part f_11053 gives empty; layerMask 0 turns
    * any c_1089 part into the root; a part whose mask bit is set gets its own matrix or identity.
    * A c_1089 part whose bit is clear, or a part of any other type, leaves processRoot false and
    * returns empty.
    */
   public final Optional apply(Optional part) {
      boolean processRoot = !part.isPresent();
      if (!processRoot) {
         Object p = (IModelPart)part.get();
         if (p instanceof c_1089) {
            c_1089 bmp = (c_1089)p;
            if (bmp == c_1089.f_11053) {
               return Optional.empty();
            }

            if (this.layerMask == 0) {
               processRoot = true;
            } else {
               int index = ModelHelper.partIndex(bmp);
               // Example: part index 2 tests mask bit 1 << 2 = 4 and then the group 15 << 8 =
               // 0xF00 in vertexData[0]. If that group is zero, or the buffer comes back null, the
               // part gets identity.
               if ((this.layerMask & 1 << index) != 0) {
                  if ((this.vertexData[0] & 15 << (index << 2)) != 0) {
                     DoubleBuffer buffer = ModelHelper.buildPartMatrix(this.vertexData, bmp, false, null, null, null);
                     if (buffer != null) {
                        return Optional.of(matrixFromBuffer(buffer));
                     }
                  }

                  return Optional.of(TRSRTransformation.identity());
               }
            }
         }
      }

      if (processRoot) {
         // With no uv-lock flags the root is identity without building any matrix. A null buffer
         // from buildMatrix also falls back to identity.
         if (this.uvLockFlags != 0) {
            DoubleBuffer buffer = ModelHelper.buildMatrix(this.vertexData, ModelHelper.stateMask(this.vertexData[0], (byte)0), this.uvLockFlags, false, null, null, null);
            if (buffer != null) {
               return Optional.of(matrixFromBuffer(buffer));
            }
         }

         return Optional.of(TRSRTransformation.identity());
      } else {
         return Optional.empty();
      }
   }

   /**
    * Index i decodes as x = i & 15, z = (i >>> 4) & 15, y = i >>> 8, so x varies fastest, then z,
    * then y. Example: i = 419 gives x 3, z 10, y 1. The render layer is set before every draw
    * here, unlike renderChunkLayers, which skips repeats.
    */
   public static void renderChunkBlocks(c_184 blockRenderer, ChunkRegionCache blockAccess, c_2983 blockPosMutable, int sectionOffsetX, int sectionOffsetY, int sectionOffsetZ, c_967[] buffers, ChunkRenderState tileEntityRenderer) {
      for(int i = 0; i < 4096; ++i) {
         blockPosMutable.m_1551(sectionOffsetX + (i & 15), sectionOffsetY + (i >>> 8), sectionOffsetZ + (i >>> 4 & 15));
         c_2135 blockState;
         // Positions holding the same object as ClassCache.firstDefaultState are skipped entirely,
         // tile entity included. The comparison is by identity.
         if ((blockState = blockAccess.m_7995(blockPosMutable)) != ClassCache.firstDefaultState) {
            c_1541 block = blockState.m_792();
            if (block.hasTileEntity(blockState)) {
               ModelHelper.renderTileEntity(blockAccess, blockPosMutable, tileEntityRenderer);
            }

            c_2337 type;
            // Types f_11767 and f_1358 draw no block model, though a tile entity was already
            // handled above.
            if ((type = blockState.m_4980()) != c_2337.f_11767 && type != c_2337.f_1358) {
               c_1429[] layers;
               int count = (layers = SectionIndex.renderLayers).length;

               for(int j = 0; j < count; ++j) {
                  c_1429 layer = layers[j];
                  if (block.canRenderInLayer(blockState, layer)) {
                     ForgeHooksClient.setRenderLayer(layer);
                     blockRenderer.m_1925(blockState, blockPosMutable, blockAccess, buffers[layer.ordinal()]);
                  }
               }
            }
         }
      }

      // Cleared after the loop so later code does not see the last section layer as current.
      ForgeHooksClient.setRenderLayer((c_1429)null);
   }

   public static IModel createModel(ParameterSet obj, String str) {
      return createLocatedModel(obj, str);
   }

   /**
    * Matches on the location's string form, so the registry's key set must hold strings in that
    * same form.
    */
   public static boolean containsResource(ReadOnlyRegistry input, c_1894 location) {
      return input.keySet.contains(location.toString());
   }

   /**
    * Each IRegistryDelegate key is resolved with get() before insertion. Map.put replaces any
    * value already under that key.
    */
   public static void copyRegistryDelegates(Map target) {
      Iterator it = VariantNames.variantNames.entrySet().iterator();

      while(it.hasNext()) {
         Entry entry = (Entry)it.next();
         target.put(((IRegistryDelegate)entry.getKey()).get(), entry.getValue());
      }

   }

   /**
    * A non-negative quadEnum means every quad is on that face and packedLight is one ready
    * lightmap. A negative quadEnum means each quad uses its own face and packedLight is a cache:
    * bit index marks slot index as filled, and the byte at bit index * 8 + 8 holds its lightmap.
    * The cache lives in the local copy only.
    */
   static void putQuadsWithLighting(c_2135 state, ChunkRegionCache blockAccess, c_2983 blockPos, List quads, int quadEnum, long packedLight, double offsetX, double offsetY, double offsetZ, Node consumer) {
      int len = quads.size();

      for(int i = 0; i < len; ++i) {
         c_2194 quad;
         c_901 format;
         boolean smart = (format = (quad = (c_2194)quads.get(i)).getFormat()) == SkinnedModel.vertexFormat;
         int[] vertexData = quad.m_1635();
         // Only quads in SkinnedModel.vertexFormat, c_820.f_5943, or c_820.f_11152 with all-zero
         // words at 6, 13, 20 and 27 stay on the fixed 6- or 7-int stride path. The first other
         // quad sends the rest of the list to the per-format loop below.
         if (!smart && format != c_820.f_5943 && (format != c_820.f_11152 || hasLightingData(vertexData))) {
            // from here on, the stride is taken from each quad's own vertex format
            Node c = consumer;
            double z = offsetZ;
            double y = offsetY;
            double x = offsetX;
            long pl = packedLight;
            int qIdx = quadEnum;
            List l = quads;
            c_2983 p = blockPos;
            ChunkRegionCache b = blockAccess;
            c_2135 s = state;
            int sz = l.size();

            // Starts at k = i, so quads already drawn on the fixed-stride path are not drawn
            // again.
            for(int k = i; k < sz; ++k) {
               c_2194 q = (c_2194)l.get(k);
               c_901 f = q.getFormat();
               int[] data = q.m_1635();
               int face;
               int lightmap;
               if (qIdx >= 0) {
                  face = qIdx;
                  lightmap = (int)pl;
               } else {
                  int index = ModelHelper.slotIndex(face = q.m_729().ordinal(), data, f.m_8349() >>> 2, qIdx);
                  // Cache hit check. Example: slot 3 uses flag bit 8 and reads its lightmap from
                  // bits 32 to 39.
                  if ((pl & 1 << index) != 0L) {
                     lightmap = (int)(pl >>> (index << 3) + 8) & 255;
                  } else {
                     int light = ModelHelper.packedLight(b, p, index, s);
                     // Moves bits 20 to 23 of light into bits 4 to 7 and bits 4 to 7 into bits 0
                     // to 3. Example: light 0x00F000A0 gives 0xF0 | 0xA = 0xFA.
                     lightmap = light >>> 16 & 240 | light >>> 4 & 15;
                     pl = pl | (long)lightmap << (index << 3) + 8 | 1 << index;
                  }
               }

               // Face shading is skipped for the face equal to RenderConstants.DEFAULT_INDEX and
               // for quads that opt out.
               boolean diffuse = face != RenderConstants.DEFAULT_INDEX && q.shouldApplyDiffuseLighting();
               float red;
               float green;
               float blue;
               int rgb;
               // The colour is masked to 24 bits. A result of 0xFFFFFF is treated like an untinted
               // quad and takes the else branch.
               if (q.m_4991() && (rgb = RenderConstants.DEFAULT_BUILDER.m_7703(s, b, p, q.m_9792()) & 16777215) != 16777215) {
                  if (c_384.f_7995) {
                     rgb = c_505.m_5914(rgb);
                  }

                  // 0.003921569 is about 1/255 and maps each byte to 0..1. Example: 0x80FF00 gives
                  // red 0.502, green 1.0 and blue 0.
                  red = (float)(rgb >>> 16) * 0.003921569F;
                  green = (float)(rgb >>> 8 & 255) * 0.003921569F;
                  blue = (float)(rgb & 255) * 0.003921569F;
                  if (diffuse) {
                     // Indexed by face >>> 1, so faces 0 and 1 share one factor, as do faces 2 and
                     // 3, and 4 and 5.
                     float brightness = RenderConstants.DEFAULT_COLOR[face >>> 1];
                     red *= brightness;
                     green *= brightness;
                     blue *= brightness;
                  }
               } else {
                  // A quad with neither tint nor shading is written white and skips the shared
                  // putQuad at the end of the loop.
                  if (!diffuse) {
                     ModelHelper.putQuad(c, data, f, x, y, z, lightmap, 1.0F, 1.0F, 1.0F);
                     continue;
                  }

                  float brightness = RenderConstants.DEFAULT_COLOR[face >>> 1];
                  red = green = blue = brightness;
               }

               ModelHelper.putQuad(c, data, f, x, y, z, lightmap, red, green, blue);
            }

            // The loop above has already drawn every remaining quad, so the outer loop must not
            // continue.
            return;
         }

         // Ints per vertex for the fixed-layout path: 6 for SkinnedModel.vertexFormat and 7
         // otherwise.
         int stride = smart ? 6 : 7;
         int face;
         int lightmap;
         if (quadEnum >= 0) {
            face = quadEnum;
            lightmap = (int)packedLight;
         } else {
            int index = ModelHelper.slotIndex(face = quad.m_729().ordinal(), vertexData, stride, quadEnum);
            if ((packedLight & 1 << index) != 0L) {
               lightmap = (int)(packedLight >>> (index << 3) + 8) & 255;
            } else {
               int light = ModelHelper.packedLight(blockAccess, blockPos, index, state);
               lightmap = light >>> 16 & 240 | light >>> 4 & 15;
               // Fills the cache so later quads that map to the same slot reuse this lightmap
               // instead of sampling again.
               packedLight = packedLight | (long)lightmap << (index << 3) + 8 | 1 << index;
            }
         }

         boolean diffuse = face != RenderConstants.DEFAULT_INDEX && quad.shouldApplyDiffuseLighting();
         float red;
         float green;
         float blue;
         int rgb;
         if (quad.m_4991() && (rgb = RenderConstants.DEFAULT_BUILDER.m_7703(state, blockAccess, blockPos, quad.m_9792()) & 16777215) != 16777215) {
            if (c_384.f_7995) {
               rgb = c_505.m_5914(rgb);
            }

            red = (float)(rgb >>> 16) * 0.003921569F;
            green = (float)(rgb >>> 8 & 255) * 0.003921569F;
            blue = (float)(rgb & 255) * 0.003921569F;
            if (diffuse) {
               float brightness = RenderConstants.DEFAULT_COLOR[face >>> 1];
               red *= brightness;
               green *= brightness;
               blue *= brightness;
            }
         } else {
            if (!diffuse) {
               // continue skips the shared putQuad below so the quad is not written twice.
               ModelHelper.putQuad(consumer, vertexData, 0, stride, offsetX, offsetY, offsetZ, lightmap, 1.0F, 1.0F, 1.0F);
               continue;
            }

            float brightness = RenderConstants.DEFAULT_COLOR[face >>> 1];
            red = green = blue = brightness;
         }

         ModelHelper.putQuad(consumer, vertexData, 0, stride, offsetX, offsetY, offsetZ, lightmap, red, green, blue);
      }

   }

   /**
    * The location is converted with toSource and the result goes straight to createLocatedModel.
    */
   public static IModel createModelFromSource(c_1481 modelLocation, String modelName) {
      assert ModelHelper.isValidName(modelName);

      ParameterSet source = ModelHelper.toSource(modelLocation);
      return createLocatedModel(source, modelName);
   }

   /**
    * Returns the same set object the registry holds, not a copy of it.
    */
   public static Set getResourceEntries(ReadOnlyRegistry input) {
      return input.keySet;
   }

   /**
    * currentLayer lives across all 4096 positions, so setRenderLayer runs only when the layer
    * actually changes. Type f_47 draws baked-model quads here, f_9497 goes to
    * ModelHelper.renderBlockLayers, and other drawable types go through the block renderer into
    * buffers.
    */
   public static void renderChunkLayers(ChunkRegionCache blockAccess, c_2983 blockPosMutable, int sectionOffsetX, int sectionOffsetY, int sectionOffsetZ, long[] packedAlphaArray, Node[] consumers, c_967[] buffers, ChunkRenderState tileEntityRenderer) {
      c_1429 currentLayer = null;

      for(int i = 0; i < 4096; ++i) {
         blockPosMutable.m_1551(sectionOffsetX + (i & 15), sectionOffsetY + (i >>> 8), sectionOffsetZ + (i >>> 4 & 15));
         c_2135 blockState;
         if ((blockState = blockAccess.m_7995(blockPosMutable)) != ClassCache.firstDefaultState) {
            c_1541 block = blockState.m_792();
            if (block.hasTileEntity(blockState)) {
               ModelHelper.renderTileEntity(blockAccess, blockPosMutable, tileEntityRenderer);
            }

            c_2337 type;
            if ((type = blockState.m_4980()) == c_2337.f_47) {
               c_2135 fullBlockState;
               // Layer checks use the state from m_9866. Quads are fetched with the extended state
               // built from it.
               c_2135 extendedBlockState = block.getExtendedState(fullBlockState = blockState.m_9866(blockAccess, blockPosMutable), blockAccess, blockPosMutable);
               c_1429[] layers;
               int count = (layers = SectionIndex.renderLayers).length;

               for(int j = 0; j < count; ++j) {
                  c_1429 layer = layers[j];
                  if (block.canRenderInLayer(fullBlockState, layer)) {
                     if (layer != currentLayer) {
                        ForgeHooksClient.setRenderLayer(layer);
                        currentLayer = layer;
                     }

                     Node consumer = consumers[layer.ordinal()];
                     long[] lm = packedAlphaArray;
                     c_2983 p = blockPosMutable;
                     ChunkRegionCache b = blockAccess;
                     c_2135 es = extendedBlockState;
                     c_2135 s = fullBlockState;
                     c_287 bakedModel = RenderConstants.DEFAULT_STATE.m_5062(s);
                     // One position-derived seed drives both the random offset and every quad
                     // lookup, so each block draws the same way on every rebuild.
                     long seed = c_885.m_6487(p);
                     double offsetX = (double)p.m_9215();
                     double offsetY = (double)p.m_3251();
                     double offsetZ = (double)p.m_146();
                     c_1000 offsetType;
                     if ((offsetType = s.m_792().m_8202()) != c_1000.f_2769) {
                        // position-seeded random offset of the model
                        offsetX += (double)(seed >> 16 & 15L) * 0.03333333333333333D - 0.25D;
                        offsetZ += (double)(seed >> 24 & 15L) * 0.03333333333333333D - 0.25D;
                        if (offsetType == c_1000.f_3870) {
                           // Only type f_3870 also moves y: field times 1/75 minus 0.2, from -0.2
                           // to 0.0.
                           offsetY += (double)(seed >> 20 & 15L) * 0.013333333333333332D - 0.2D;
                        }
                     }

                     // An exact class match, so subclasses of SkinnedModel take the generic paths
                     // below.
                     if (bakedModel.getClass() == SkinnedModel.class) {
                        SkinnedModel smartModel = (SkinnedModel)bakedModel;
                        // The packedAlphaArray overload is used only when the array exists, m_8599
                        // is true and getLightValue returns 0.
                        if (lm != null && smartModel.m_8599() && ImplementationLoader.runtimeImpl.getLightValue(s, b, p) == 0) {
                           ModelHelper.putQuadsWithLighting(es, b, p, smartModel, seed, offsetX, offsetY, offsetZ, lm, consumer);
                        } else {
                           ModelHelper.putQuadsWithLighting(es, b, p, smartModel, seed, offsetX, offsetY, offsetZ, consumer);
                        }
                     } else if (lm != null && bakedModel.m_8599() && ImplementationLoader.runtimeImpl.getLightValue(s, b, p) == 0) {
                        Node c = consumer;
                        long[] lmx = lm;
                        double z = offsetZ;
                        double y = offsetY;
                        double x = offsetX;
                        long sd = seed;
                        c_287 bm = bakedModel;
                        c_2983 pos = p;
                        ChunkRegionCache access = b;
                        c_2135 extState = es;
                        // Marks which slots of lmx were filled for this block. The array is reused
                        // across blocks, but the mask restarts at zero, so stale entries are never
                        // read.
                        int computedMask = 0;

                        for(int k = 0; k < c_1439.f_4216.length; ++k) {
                           // the down face is skipped at y = 0
                           if (k != 0 || pos.m_3251() != 0) {
                              c_1439 ed = c_1439.f_4216[k];
                              List l;
                              // A face is drawn only when it has quads and m_8535 allows it for
                              // this position.
                              if (!(l = bm.m_3711(extState, ed, sd)).isEmpty() && extState.m_8535(access, pos, ed)) {
                                 // The entry must be stored and its bit set before the call,
                                 // because putQuadsWithAo reads packedAlphaArray[k] for a
                                 // face-specific quadEnum.
                                 lmx[k] = ModelHelper.lightAt(access, pos, k, true);
                                 computedMask |= 1 << k;
                                 putQuadsWithAo(extState, access, pos, l, k, lmx, computedMask, x, y, z, c);
                              }
                           }
                        }

                        List unculled;
                        if (!(unculled = bm.m_3711(extState, (c_1439)null, sd)).isEmpty()) {
                           // Both -2 and -1 are negative, so each unculled quad uses its own face.
                           // The value itself is passed on to slotIndex.
                           putQuadsWithAo(extState, access, pos, unculled, extState.m_9240() ? -2 : -1, lmx, computedMask, x, y, z, c);
                        }
                     } else {
                        Node c = consumer;
                        double z = offsetZ;
                        double y = offsetY;
                        double x = offsetX;
                        long sd = seed;
                        c_287 bm = bakedModel;
                        c_2983 pos = p;
                        ChunkRegionCache access = b;
                        c_2135 extState = es;
                        // Collects the culled faces' lightmaps in the cache layout used by
                        // putQuadsWithLighting, so unculled quads on the same slot can reuse them.
                        long packedLight = 0L;

                        for(int k = 0; k < c_1439.f_4216.length; ++k) {
                           // the down face is skipped at y = 0
                           if (k != 0 || pos.m_3251() != 0) {
                              c_1439 ed = c_1439.f_4216[k];
                              List l;
                              if (!(l = bm.m_3711(extState, ed, sd)).isEmpty() && extState.m_8535(access, pos, ed)) {
                                 int light = ModelHelper.packedLight(access, pos, k, extState);
                                 int lightmap = light >>> 16 & 240 | light >>> 4 & 15;
                                 putQuadsWithLighting(extState, access, pos, l, k, lightmap, x, y, z, c);
                                 // Recorded after the call, because a face-specific call receives
                                 // the lightmap directly and does not read the cache.
                                 packedLight = packedLight | (long)lightmap << (k << 3) + 8 | 1 << k;
                              }
                           }
                        }

                        List unculled;
                        if (!(unculled = bm.m_3711(extState, (c_1439)null, sd)).isEmpty()) {
                           putQuadsWithLighting(extState, access, pos, unculled, extState.m_9240() ? -2 : -1, packedLight, x, y, z, c);
                        }
                     }
                  }
               }
            } else if (type == c_2337.f_9497) {
               ModelHelper.renderBlockLayers(blockState, blockAccess, blockPosMutable, consumers);
            } else if (type != c_2337.f_11767 && type != c_2337.f_1358) {
               c_1541 stateBlock = blockState.m_792();
               // The block renderer is fetched again for each such block.
               c_184 blockRenderer = c_3035.m_446().m_7105();
               c_1429[] layers;
               int count = (layers = SectionIndex.renderLayers).length;

               for(int j = 0; j < count; ++j) {
                  c_1429 layer = layers[j];
                  if (stateBlock.canRenderInLayer(blockState, layer)) {
                     if (layer != currentLayer) {
                        ForgeHooksClient.setRenderLayer(layer);
                        currentLayer = layer;
                     }

                     c_967 bufferBuilder;
                     // A buffer whose f_10222 flag is false is begun with format c_820.f_11152
                     // before it is drawn into.
                     if (!(bufferBuilder = buffers[layer.ordinal()]).f_10222) {
                        // 7 = GL_QUADS
                        bufferBuilder.m_8913(7, c_820.f_11152);
                     }

                     blockRenderer.m_1925(blockState, blockPosMutable, blockAccess, bufferBuilder);
                  }
               }
            }
         }
      }

      ForgeHooksClient.setRenderLayer((c_1429)null);
   }

   /**
    * Each quad gets a 64-bit packedAlpha value from the array or from lightAt, then per-vertex
    * colours and light interpolated over two of its in-face coordinates. hasComputed is a local
    * copy, so entries filled here are shared only with later quads in this call.
    */
   static void putQuadsWithAo(c_2135 state, ChunkRegionCache blockAccess, c_2983 blockPos, List quads, int quadEnum, long[] packedAlphaArray, int hasComputed, double offsetX, double offsetY, double offsetZ, Node consumer) {
      int len = quads.size();

      for(int i = 0; i < len; ++i) {
         c_2194 quad;
         c_901 format;
         boolean smart = (format = (quad = (c_2194)quads.get(i)).getFormat()) == SkinnedModel.vertexFormat;
         int[] vertexData = quad.m_1635();
         // The whole list goes to the per-format variant and this method returns.
         if (!smart && format != c_820.f_5943 && (format != c_820.f_11152 || hasLightingData(vertexData))) {
            putQuadsWithAoFormat(state, blockAccess, blockPos, quads, quadEnum, packedAlphaArray, hasComputed, offsetX, offsetY, offsetZ, consumer);
            return;
         }

         // Begins the quad on the consumer before the per-vertex setColor calls and the final
         // putQuad.
         ModelHelper.beginQuad(consumer);
         int stride = smart ? 6 : 7;
         long packedAlpha;
         int index;
         if (quadEnum >= 0) {
            index = quadEnum;
            packedAlpha = packedAlphaArray[quadEnum];
         } else {
            index = quad.m_729().ordinal();
            int mask = ModelHelper.slotIndex(index, vertexData, 0, stride, quadEnum);
            boolean valid = (hasComputed & 1 << mask) != 0;
            // Slots below 6 call lightAt(slot, true); higher slots call lightAt((slot - 6) * 2,
            // false). Example: slot 7 gives lightAt(2, false).
            packedAlpha = valid ? packedAlphaArray[mask] : (mask < 6 ? ModelHelper.lightAt(blockAccess, blockPos, mask, true) : ModelHelper.lightAt(blockAccess, blockPos, mask - 6 << 1, false));
            if (!valid) {
               packedAlphaArray[mask] = packedAlpha;
               hasComputed |= 1 << mask;
            }
         }

         float red;
         float green;
         float blue;
         // Tinted quads multiply the tint by the face factor. Untinted quads, or a white tint, use
         // the face factor alone.
         if (index != RenderConstants.DEFAULT_INDEX && quad.shouldApplyDiffuseLighting()) {
            if (quad.m_4991()) {
               int rgb = RenderConstants.DEFAULT_BUILDER.m_7703(state, blockAccess, blockPos, quad.m_9792());
               if ((rgb &= 16777215) != 16777215) {
                  if (c_384.f_7995) {
                     rgb = c_505.m_5914(rgb);
                  }

                  red = (float)(rgb >>> 16) * 0.003921569F;
                  green = (float)(rgb >>> 8 & 255) * 0.003921569F;
                  blue = (float)(rgb & 255) * 0.003921569F;
                  float f = RenderConstants.DEFAULT_COLOR[index >>> 1];
                  red *= f;
                  green *= f;
                  blue *= f;
               } else {
                  red = green = blue = RenderConstants.DEFAULT_COLOR[index >>> 1];
               }
            } else {
               red = green = blue = RenderConstants.DEFAULT_COLOR[index >>> 1];
            }
         } else if (quad.m_4991()) {
            int rgb = RenderConstants.DEFAULT_BUILDER.m_7703(state, blockAccess, blockPos, quad.m_9792());
            if ((rgb &= 16777215) != 16777215) {
               if (c_384.f_7995) {
                  rgb = c_505.m_5914(rgb);
               }

               red = (float)(rgb >>> 16) * 0.003921569F;
               green = (float)(rgb >>> 8 & 255) * 0.003921569F;
               blue = (float)(rgb & 255) * 0.003921569F;
            } else {
               red = green = blue = 1.0F;
            }
         } else {
            red = green = blue = 1.0F;
         }

         // vertex element offsets of the two in-face coordinates used for interpolation
         int vi1 = index >>> 2 | (~(index + 6) & 8) >>> 2;
         // Worked values: faces 0 and 1 give element offsets 2 and 0, faces 2 and 3 give 0 and 1,
         // and faces 4 and 5 give 1 and 2.
         int vi2 = index >>> 1;
         int rgbOut = 0;
         // packedAlpha holds four 16-bit groups at bits 0, 16, 32 and 48. Each group has a low
         // nibble, a high nibble and a byte of weight at bit 8, and each weight is scaled to 0..1.
         float x1 = (float)(packedAlpha >>> 8 & 255L) * 0.003921569F;
         float x2 = (float)(packedAlpha >>> 24 & 255L) * 0.003921569F;
         float m = (float)(packedAlpha >>> 40 & 255L) * 0.003921569F;
         float k = (float)(packedAlpha >>> 56 & 255L) * 0.003921569F;
         int b1 = (int)(packedAlpha >>> 4 & 15L);
         int b2 = (int)(packedAlpha & 15L);
         int b3 = (int)(packedAlpha >>> 20 & 15L);
         int b4 = (int)(packedAlpha >>> 16 & 15L);
         int b5 = (int)(packedAlpha >>> 36 & 15L);
         int b6 = (int)(packedAlpha >>> 32 & 15L);
         int b7 = (int)(packedAlpha >>> 52 & 15L);
         int b8 = (int)(packedAlpha >>> 48 & 15L);
         int shift = 0;

         for(int z = 0; z < 4; ++z) {
            float u = ModelHelper.toUnitFloat(Float.intBitsToFloat(vertexData[vi1 + z * stride]));
            float v = ModelHelper.toUnitFloat(Float.intBitsToFloat(vertexData[vi2 + z * stride]));
            // Bilinear blend: along u from x1 to m and from x2 to k, then along v between the two.
            // Example: u 0.5 and v 0 give (x1 + m) / 2.
            float y = x1 + u * (m - x1);
            float s = y + v * (x2 + u * (k - x2) - y);
            ModelHelper.setColor(consumer, s * red, s * green, s * blue, z);
            // u and v are rounded to eighths (0..8). Each integer blend computes a * (8 - c) + b *
            // c and then shifts right by 3, which stays non-negative while c is within 0..8.
            // Example: b1 4, b5 12, c1 4 give (32 + 32) >>> 3 = 8.
            int c1 = Math.round(u * 8.0F);
            int c2 = Math.round(v * 8.0F);
            int hi0 = (b1 << 3) + c1 * (b5 - b1) >>> 3;
            int lo0 = (b2 << 3) + c1 * (b6 - b2) >>> 3;
            int hi1 = (b3 << 3) + c1 * (b7 - b3) >>> 3;
            int lo1 = (b4 << 3) + c1 * (b8 - b4) >>> 3;
            // Each vertex gets one byte, high nibble from the hi pair and low nibble from the lo
            // pair, placed at bits 0, 8, 16 and 24 for vertices 0 to 3.
            rgbOut |= ((hi0 << 3) + c2 * (hi1 - hi0) >>> 3 << 4 | (lo0 << 3) + c2 * (lo1 - lo0) >>> 3) << shift;
            shift += 8;
         }

         ModelHelper.putQuad(consumer, vertexData, 0, stride, offsetX, offsetY, offsetZ, rgbOut);
      }

   }

   /**
    * Returns false when no model loads. Otherwise it adds every texture name and adds each
    * dependency to depsOut only if sharedDepsInOut is null or accepts it as new, so a shared set
    * removes duplicates across calls. Options are applied with uv lock off.
    */
   public static boolean collectDependencies(String name, ModelHelper options, Set sharedDepsInOut, Collection depsOut, Set texDepsOut) {
      assert ModelHelper.isValidName(name);

      IModel model;
      if ((model = loadModel(name)) == null) {
         return false;
      } else {
         if (options != null) {
            model = applyModelOptions(options, model, false);
         }

         Iterator it = model.getTextures().iterator();

         while(it.hasNext()) {
            c_3090 texName = (c_3090)it.next();
            texDepsOut.add(texName.toString());
         }

         it = model.getDependencies().iterator();

         while(it.hasNext()) {
            c_3090 depName = (c_3090)it.next();
            String depStr = depName.toString();
            if (sharedDepsInOut == null || sharedDepsInOut.add(depStr)) {
               depsOut.add(depStr);
            }
         }

         return true;
      }
   }

   /**
    * Cached under the location's string form, the same key getBakedModel reads.
    */
   public static void putBakedModel(c_1894 modelLocation, c_287 model) {
      ModelHelper.cacheModel(modelLocation.toString(), model);
   }

   /**
    * Builds a ModelLoader from the given loader and two values from the manager.
    */
   public static Object createModelLoader(c_2412 manager, c_2098 loader) {
      return new ModelLoader(loader, manager.m_8107(), manager.m_2417());
   }

   /**
    * Buffer elements 0, 4, 8 and 12 form the first row, so the buffer is read column-major into
    * the row-major Matrix4f constructor before blockCenterToCorner is applied.
    */
   private static TRSRTransformation matrixFromBuffer(DoubleBuffer buffer) {
      return TRSRTransformation.blockCenterToCorner(new TRSRTransformation(new Matrix4f((float)buffer.get(0), (float)buffer.get(4), (float)buffer.get(8), (float)buffer.get(12), (float)buffer.get(1), (float)buffer.get(5), (float)buffer.get(9), (float)buffer.get(13), (float)buffer.get(2), (float)buffer.get(6), (float)buffer.get(10), (float)buffer.get(14), (float)buffer.get(3), (float)buffer.get(7), (float)buffer.get(11), (float)buffer.get(15))));
   }

   /**
    * Marks name FORGE and queues each dependency not yet in resultsOut, marking it UNKNOWN.
    * putIfAbsent leaves existing states alone and never queues a name twice. Returns false,
    * without touching anything, when the model does not load.
    */
   public static boolean loadDependencies(String name, Map resultsOut, Queue remStack, Set texReadyStack) {
      IModel model;
      if ((model = loadModel(name)) == null) {
         return false;
      } else {
         resultsOut.put(name, LoadState.FORGE);
         Iterator it = model.getDependencies().iterator();

         while(it.hasNext()) {
            c_3090 dep = (c_3090)it.next();
            String depStr = dep.toString();
            if (resultsOut.putIfAbsent(depStr, LoadState.UNKNOWN) == null) {
               remStack.add(depStr);
            }
         }

         it = model.getTextures().iterator();

         while(it.hasNext()) {
            c_3090 tex = (c_3090)it.next();
            texReadyStack.add(tex.toString());
         }

         return true;
      }
   }

   public static c_287 getBakedModel(c_1894 modelLocation) {
      return ModelHelper.bakedFor(modelLocation.toString());
   }

   /**
    * Always throws, for callers that must never bake through this path.
    */
   public static c_287 unsupportedBake() {
      throw new UnsupportedOperationException();
   }

   /**
    * Reads word 6 of each of the four 7-int vertices, so the array needs at least 28 ints. It
    * returns true if any of them is nonzero.
    */
   private static boolean hasLightingData(int[] vertexData) {
      int packedNormal = vertexData[6] | vertexData[13] | vertexData[20] | vertexData[27];
      return packedNormal != 0;
   }

   /**
    * Same per-quad steps as putQuadsWithAo, but the stride comes from each quad's format, and
    * putQuad is given the format, with no fixed-layout check.
    */
   private static void putQuadsWithAoFormat(c_2135 state, ChunkRegionCache blockAccess, c_2983 blockPos, List quads, int quadEnum, long[] packedAlphaArray, int hasComputed, double offsetX, double offsetY, double offsetZ, Node consumer) {
      int len = quads.size();

      for(int i = 0; i < len; ++i) {
         c_2194 quad;
         c_901 format;
         int stride = (format = (quad = (c_2194)quads.get(i)).getFormat()).m_8349() >>> 2;
         ModelHelper.beginQuad(consumer);
         int[] vertexData = quad.m_1635();
         long packedAlpha;
         int index;
         if (quadEnum >= 0) {
            index = quadEnum;
            packedAlpha = packedAlphaArray[quadEnum];
         } else {
            index = quad.m_729().ordinal();
            int mask = ModelHelper.slotIndex(index, vertexData, 0, stride, quadEnum);
            boolean valid = (hasComputed & 1 << mask) != 0;
            packedAlpha = valid ? packedAlphaArray[mask] : (mask < 6 ? ModelHelper.lightAt(blockAccess, blockPos, mask, true) : ModelHelper.lightAt(blockAccess, blockPos, mask - 6 << 1, false));
            if (!valid) {
               packedAlphaArray[mask] = packedAlpha;
               hasComputed |= 1 << mask;
            }
         }

         float red;
         float green;
         float blue;
         if (index != RenderConstants.DEFAULT_INDEX && quad.shouldApplyDiffuseLighting()) {
            if (quad.m_4991()) {
               int rgb = RenderConstants.DEFAULT_BUILDER.m_7703(state, blockAccess, blockPos, quad.m_9792());
               if ((rgb &= 16777215) != 16777215) {
                  if (c_384.f_7995) {
                     rgb = c_505.m_5914(rgb);
                  }

                  red = (float)(rgb >>> 16) * 0.003921569F;
                  green = (float)(rgb >>> 8 & 255) * 0.003921569F;
                  blue = (float)(rgb & 255) * 0.003921569F;
                  float f = RenderConstants.DEFAULT_COLOR[index >>> 1];
                  red *= f;
                  green *= f;
                  blue *= f;
               } else {
                  red = green = blue = RenderConstants.DEFAULT_COLOR[index >>> 1];
               }
            } else {
               red = green = blue = RenderConstants.DEFAULT_COLOR[index >>> 1];
            }
         } else if (quad.m_4991()) {
            int rgb = RenderConstants.DEFAULT_BUILDER.m_7703(state, blockAccess, blockPos, quad.m_9792());
            if ((rgb &= 16777215) != 16777215) {
               if (c_384.f_7995) {
                  rgb = c_505.m_5914(rgb);
               }

               red = (float)(rgb >>> 16) * 0.003921569F;
               green = (float)(rgb >>> 8 & 255) * 0.003921569F;
               blue = (float)(rgb & 255) * 0.003921569F;
            } else {
               red = green = blue = 1.0F;
            }
         } else {
            red = green = blue = 1.0F;
         }

         // vertex element offsets of the two in-face coordinates used for interpolation
         int vi1 = index >>> 2 | (~(index + 6) & 8) >>> 2;
         int vi2 = index >>> 1;
         int rgbOut = 0;
         float x1 = (float)(packedAlpha >>> 8 & 255L) * 0.003921569F;
         float x2 = (float)(packedAlpha >>> 24 & 255L) * 0.003921569F;
         float m = (float)(packedAlpha >>> 40 & 255L) * 0.003921569F;
         float k = (float)(packedAlpha >>> 56 & 255L) * 0.003921569F;
         int b1 = (int)(packedAlpha >>> 4 & 15L);
         int b2 = (int)(packedAlpha & 15L);
         int b3 = (int)(packedAlpha >>> 20 & 15L);
         int b4 = (int)(packedAlpha >>> 16 & 15L);
         int b5 = (int)(packedAlpha >>> 36 & 15L);
         int b6 = (int)(packedAlpha >>> 32 & 15L);
         int b7 = (int)(packedAlpha >>> 52 & 15L);
         int b8 = (int)(packedAlpha >>> 48 & 15L);
         int shift = 0;

         for(int z = 0; z < 4; ++z) {
            float u = ModelHelper.toUnitFloat(Float.intBitsToFloat(vertexData[vi1 + z * stride]));
            float v = ModelHelper.toUnitFloat(Float.intBitsToFloat(vertexData[vi2 + z * stride]));
            float y = x1 + u * (m - x1);
            float s = y + v * (x2 + u * (k - x2) - y);
            ModelHelper.setColor(consumer, s * red, s * green, s * blue, z);
            int c1 = Math.round(u * 8.0F);
            int c2 = Math.round(v * 8.0F);
            int hi0 = (b1 << 3) + c1 * (b5 - b1) >>> 3;
            int lo0 = (b2 << 3) + c1 * (b6 - b2) >>> 3;
            int hi1 = (b3 << 3) + c1 * (b7 - b3) >>> 3;
            int lo1 = (b4 << 3) + c1 * (b8 - b4) >>> 3;
            rgbOut |= ((hi0 << 3) + c2 * (hi1 - hi0) >>> 3 << 4 | (lo0 << 3) + c2 * (lo1 - lo0) >>> 3) << shift;
            shift += 8;
         }

         ModelHelper.putQuad(consumer, vertexData, format, offsetX, offsetY, offsetZ, rgbOut);
      }

   }

   /**
    * The event is posted only when listeners are registered for BiomeColorHooks.eventBusId.
    * Otherwise the input colour is returned unchanged.
    */
   public static int applyGrassColor(c_1779 biome, int color) {
      if (BiomeColorHooks.grassListeners.getListeners(BiomeColorHooks.eventBusId).length > 0) {
         BiomeEvent.GetGrassColor event = new BiomeEvent.GetGrassColor(biome, color);
         MinecraftForge.EVENT_BUS.post(event);
         color = event.getNewColor();
      }

      return color;
   }

   public static void addQuads(c_2135 state, c_287 model, int normalColor, int multipliedColor, BufferPair addTo) {
      c_1439[] facings = ModelRenderConstants.FACINGS;

      // Walks the first 7 entries of ModelRenderConstants.FACINGS with seed 0.
      for(int j = 0; j < 7; ++j) {
         c_1439 enumFacing = facings[j];
         List quads = model.m_3711(state, enumFacing, 0L);
         Iterator it = quads.iterator();

         while(it.hasNext()) {
            c_2194 quad;
            // Tinted quads get multipliedColor and the rest get normalColor. No tint index lookup
            // is done here.
            int color = (quad = (c_2194)it.next()).m_4991() ? multipliedColor : normalColor;
            c_901 format = quad.getFormat();
            boolean smartModel = format == SkinnedModel.vertexFormat;
            ModelHelper.putRawQuad(addTo, quad.m_1635(), 0, smartModel, color);
         }
      }

   }

   /**
    * Quads are fetched with a null state and seed 0. The tint colour is cached by the last tint
    * index, so a run of tints 1, 1, 2 calls colorFor twice.
    */
   public static void addQuadsWithColor(c_287 model, boolean shaded, c_2672 biome, int defaultColor, BufferPair addTo) {
      int lastTint = -1;
      int tintedColor = 0;
      c_1439[] facings = ModelRenderConstants.FACINGS;

      for(int j = 0; j < 7; ++j) {
         c_1439 facing = facings[j];
         List quads = model.m_3711((c_2135)null, facing, 0L);
         Iterator it = quads.iterator();

         while(it.hasNext()) {
            c_2194 quad = (c_2194)it.next();
            c_901 format = quad.getFormat();
            int rgb;
            if (shaded && quad.m_4991()) {
               int tint;
               if ((tint = quad.m_9792()) != lastTint) {
                  lastTint = tint;
                  tintedColor = ModelHelper.colorFor(biome, tint);
               }

               rgb = tintedColor;
            } else {
               rgb = defaultColor;
            }

            boolean smartModel = format == SkinnedModel.vertexFormat;
            ModelHelper.putRawQuad(addTo, quad.m_1635(), 0, smartModel, rgb);
         }
      }

   }

   /**
    * The assertions require a ':' (char 58). Names with '#' (char 35) become a c_1894 as they are.
    * Other names get "models/" after the colon unless the path starts with "builtin/": "a:block/x"
    * becomes "a:models/block/x". The first accepting loader wins, and the result, null included,
    * is cached. A loader exception propagates before the put, so nothing is cached for that name.
    */
   public static IModel loadModel(String modelLocation) {
      assert ModelHelper.isValidName(modelLocation) || ModelHelper.isLocatedName(modelLocation);

      assert modelLocation.indexOf(58) != -1;

      IModel imodel;
      if ((imodel = (IModel)ModelRegistry.modelCache.get(modelLocation)) != null) {
         return imodel;
      } else if (ModelRegistry.modelCache.containsKey(modelLocation)) {
         // a cached null marks a model no loader accepted
         return null;
      } else {
         Object rl;
         if (modelLocation.indexOf(35) != -1) {
            rl = new c_1894(modelLocation);
         } else {
            int index = modelLocation.indexOf(58);
            String model = modelLocation;
            if (!modelLocation.startsWith("builtin/", index + 1)) {
               model = modelLocation.substring(0, index + 1) + "models/" + modelLocation.substring(index + 1);
            }

            rl = new c_3090(model);
         }

         Iterator it = ModelRegistry.loaders.iterator();

         while(it.hasNext()) {
            ICustomModelLoader loader = (ICustomModelLoader)it.next();
            if (loader.accepts((c_3090)rl)) {
               imodel = loadWithCustomLoader(loader, (c_3090)rl);
               break;
            }
         }

         ModelRegistry.modelCache.put(modelLocation, imodel);
         return imodel;
      }
   }

   /**
    * Custom data is applied first, then a retexture built from the non-null values among the first
    * min(textureCount, textureValues.length) pairs, skipped if none. Example: values t, null, u
    * give two entries. Flag bits 256 and 1024 set smoothLighting and gui3d. A null result throws.
    */
   private static IModel applyModelOptions(ModelHelper options, IModel model, boolean uvLock) {
      model = model.process(ImmutableMap.copyOf(options.customData));
      ImmutableMap.Builder builder = null;
      int max = Math.min(options.textureCount, options.textureValues.length);

      for(int i = 0; i < max; ++i) {
         if (options.textureValues[i] != null) {
            if (builder == null) {
               builder = ImmutableMap.builder();
            }

            builder.put(options.textureKeys[i], options.textureValues[i]);
         }
      }

      if (builder != null) {
         model = model.retexture(builder.build());
      }

      if ((model = model.smoothLighting((options.flags & 256) != 0).gui3d((options.flags & 1024) != 0).uvlock(uvLock)) == null) {
         throw new NullPointerException("null model returned");
      } else {
         return model;
      }
   }

   /**
    * The biome's f_4594 is the starting colour. Without listeners it is returned as is.
    */
   public static int applyWaterColor(c_1779 biome) {
      int color;
      if (BiomeColorHooks.waterListeners.getListeners(BiomeColorHooks.eventBusId).length > 0) {
         BiomeEvent.GetWaterColor event = new BiomeEvent.GetWaterColor(biome, color = biome.f_4594);
         MinecraftForge.EVENT_BUS.post(event);
         color = event.getNewColor();
      } else {
         color = biome.f_4594;
      }

      return color;
   }

   /**
    * Returns null if nothing loads. With bake set, options are prepared and applied. No layer mask
    * and no uv-lock flags give identity, or c_1325.m_8768(z, x) when z or x is nonzero. A layer
    * mask with transformData[0] zero and no flags gives identity. Anything else gets a
    * BakedModelState over a copy trimmed by stateMask. Baking always uses c_820.f_5943.
    */
   public static c_287 bakeModel(ModelHelper options, String modelLocation, int z, int x, boolean uvLock, boolean bake) {
      IModel model;
      if ((model = loadModel(modelLocation)) == null) {
         return null;
      } else {
         Object state;
         if (bake) {
            ModelHelper.prepare(options);
            model = applyModelOptions(options, model, uvLock);
            byte layerMask = options.layerMask;
            byte uvLockFlags = options.uvLockFlags;
            int maskLen;
            if (layerMask == 0 && uvLockFlags == 0) {
               state = z == 0 && x == 0 ? TRSRTransformation.identity() : c_1325.m_8768(z, x);
            } else if ((maskLen = options.transformData[0]) == 0 && uvLockFlags == 0) {
               state = TRSRTransformation.identity();
            } else {
               state = new BakedModelState(layerMask, uvLockFlags, Arrays.copyOf(options.transformData, ModelHelper.stateMask(maskLen, uvLockFlags)));
            }
         } else {
            // Without bake, only the uv lock is applied, and the state depends on z and x alone.
            if (uvLock) {
               model = model.uvlock(uvLock);
            }

            state = z == 0 && x == 0 ? TRSRTransformation.identity() : c_1325.m_8768(z, x);
         }

         return model.bake((IModelState)state, c_820.f_5943, ModelLoader.defaultTextureGetter());
      }
   }

   public static void postModelBakeEvent(c_2412 manager, Object loader) {
      // The event carries a new ReadOnlyRegistry and the loader cast to ModelLoader, so a loader
      // of any other type fails here.
      MinecraftForge.EVENT_BUS.post(new ModelBakeEvent(manager, new ReadOnlyRegistry(), (ModelLoader)loader));
   }

   @SneakyThrows
   private static IModel loadWithCustomLoader(ICustomModelLoader loader, c_3090 loc) {
      IModel model;
      try {
         model = loader.loadModel(loc);
      } catch (RuntimeException | IOException e) {
         throw e;
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      if (model == null) {
         throw new NullPointerException("null model returned by " + loader + " for " + loc);
      } else {
         return model;
      }
   }

   /**
    * The name is checked only by the assertion before it is wrapped in ModelWrapper.
    */
   private static IModel createLocatedModel(ParameterSet obj, String str) {
      assert ModelHelper.isValidName(str);

      return new ModelWrapper(obj, str);
   }

   /**
    * Same pattern as applyGrassColor, using the foliage listeners and event.
    */
   public static int applyFoliageColor(c_1779 biome, int color) {
      if (BiomeColorHooks.foliageListeners.getListeners(BiomeColorHooks.eventBusId).length > 0) {
         BiomeEvent.GetFoliageColor event = new BiomeEvent.GetFoliageColor(biome, color);
         MinecraftForge.EVENT_BUS.post(event);
         color = event.getNewColor();
      }

      return color;
   }
}
