/*
 * Exposes three groups of entries, two as c_1368 arrays and one as c_1219, each with its own size
 * getter, plus a setter for a Lifecycle subscriber.
 */
package miteren;

import unnamed.c_1219;
import unnamed.c_1368;

public interface ChunkEntityProvider
{
    c_1368[] getMisc();
    
    int getCollidableSize();
    
    int getMiscSize();
    
    void setSubscriber(final Lifecycle p0);
    
    int getLivingSize();
    
    c_1368[] getCollidable();
    
    c_1219[] getLiving();
}
