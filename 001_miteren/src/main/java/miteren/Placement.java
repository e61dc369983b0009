/*
 * Holds a position, a grid, a ResourceDescriptor and minimum x/y coordinates, plus two mutable
 * fields: index, which starts at -1, and visited, which starts at false.
 */
package miteren;

import java.awt.Point;

final class Placement
{
    public int index;

    public final int minX;

    public final int minY;

    public final int[][] grid;

    public boolean visited;

    public final ResourceDescriptor table;

    public final Point position;

    public Placement(final int minX, final int minY, final ResourceDescriptor table, final Point position, final int[][] grid)
    {
        index = -1;
        this.minX = minX;
        this.minY = minY;
        this.table = table;
        this.position = position;
        this.grid = grid;
    }
}
