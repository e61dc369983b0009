/*
 * Allocates work objects for each render layer: one c_967 per entry of SectionIndex.renderLayers.
 * Only when FeatureFlags.nodesEnabled is set does it also allocate one Node per layer and nine
 * counters.
 */
package miteren;

import unnamed.c_967;

final class WorkBuffers
{

public final c_967[] chunkBuffers;
public final Node[] nodes;
public final long[] counters;

public WorkBuffers()
{
  super();

  chunkBuffers = new c_967[SectionIndex.renderLayers.length];
  for(int layer = 0; layer < this.chunkBuffers.length; layer++)
     this.chunkBuffers[layer] = new c_967(262144);

  if(FeatureFlags.nodesEnabled)
   { this.nodes = new Node[SectionIndex.renderLayers.length];
     for(int layer = 0; layer < this.nodes.length; layer++)
        this.nodes[layer] = new Node();
     this.counters = new long[9];
   }
  else
   { this.nodes = null;
     this.counters = null;
   }
}

}
