package app.map;

/**
 * Walks the cells of the hex grid in a spiral around a start cell: the start cell first, then the
 * rings around it, nearest first, each ring cell by cell. Internally it counts in axial hex
 * coordinates; the grid stores rows with the odd rows shifted left by half a cell.
 */
public class MapMarkerContainerHexGridSpiralStepper {

    /** Axial (q, r) steps to the six neighbours, in the order a ring is walked. */
    private static final int[][] DIRECTIONS = {{1, 0}, {1, -1}, {0, -1}, {-1, 0}, {-1, 1}, {0, 1}};
    /** Each ring starts this many steps from the centre in this direction. */
    private static final int RING_START = 4;

    private final MapMarkerContainerHexGrid.MapMarkerGridPosition center;
    private final int centerQ;
    private int ring = 0;
    private int side = 0;
    private int stepOnSide = 0;
    /** The next cell, relative to the centre. */
    private int q = 0;
    private int r = 0;

    public MapMarkerContainerHexGridSpiralStepper(MapMarkerContainerHexGrid.MapMarkerGridPosition center) {
        this.center = center;
        this.centerQ = center.x - (center.y + (center.y & 1)) / 2;
    }

    /**
     * @return The start cell on the first call, then each following cell of the spiral.
     */
    public MapMarkerContainerHexGrid.MapMarkerGridPosition stepAndGetNextNodeInSpiral() {
        MapMarkerContainerHexGrid.MapMarkerGridPosition position = toGridPosition(q, r);
        if (ring == 0) {
            ring = 1;
            q = DIRECTIONS[RING_START][0];
            r = DIRECTIONS[RING_START][1];
            return position;
        }
        q += DIRECTIONS[side][0];
        r += DIRECTIONS[side][1];
        if (++stepOnSide == ring) {
            stepOnSide = 0;
            if (++side == DIRECTIONS.length) {
                // The ring is closed: the next one starts a step further out.
                side = 0;
                ring++;
                q = DIRECTIONS[RING_START][0] * ring;
                r = DIRECTIONS[RING_START][1] * ring;
            }
        }
        return position;
    }

    /**
     * Axial to the grid's rows, where the odd rows sit half a cell left: column = q + (row +
     * (row & 1)) / 2. getMovedPosition shifts the column itself on an odd row move, which is taken
     * back here.
     */
    private MapMarkerContainerHexGrid.MapMarkerGridPosition toGridPosition(int dq, int dr) {
        int row = center.y + dr;
        int column = centerQ + dq + (row + (row & 1)) / 2;
        int moveX = column - center.x;
        if ((dr & 1) != 0) {
            moveX -= (center.y & 1) != 0 ? -1 : 1;
        }
        return center.getMovedPosition(moveX, dr);
    }
}
