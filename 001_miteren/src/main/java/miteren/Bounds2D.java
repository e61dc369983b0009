/*
 * Mutable 2D box whose constructor takes minY first, then minX, maxX and maxY.
 */
package miteren;

public class Bounds2D
{
    public double maxX, maxY, minX, minY;
    
    public Bounds2D(double minY, double minX, double maxX, double maxY)
    {
        this.minY = minY;
        this.minX = minX;
        this.maxX = maxX;
        this.maxY = maxY;
    }
}
