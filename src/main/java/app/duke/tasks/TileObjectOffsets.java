/*
 * Derives fixed world points and areas around a tile object from its world location, using offsets
 * from a static table filled once when the class loads. The base, lower, upper and west points
 * shift the location itself. The origin point is the same as the base point, and other helpers
 * move the base point one tile north or the lower point one tile south. Areas are built on these
 * points with WorldArea(point, width, height), so they extend east and north from the point.
 */
package app.duke.tasks;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class TileObjectOffsets {
    private static int[] offsetTable;

    static {
        TileObjectOffsets.initOffsetTable();
    }

    public static WorldArea getBaseArea(TileObject tileObject) {
        // offsetTable[2] is 3 and offsetTable[3] is 2, so the area is 3 tiles wide and 2 tall,
        // starting at the base point.
        return new WorldArea(TileObjectOffsets.getBasePoint(tileObject), offsetTable[2], offsetTable[3]);
    }

    public static WorldPoint getOriginPoint(TileObject tileObject) {
        // Returns the same point as getBasePoint.
        return TileObjectOffsets.getBasePoint(tileObject);
    }

    public static WorldPoint getUpperPoint(TileObject tileObject) {
        return tileObject.getWorldLocation().dy(offsetTable[10]);
    }

    public static WorldPoint getBasePoint(TileObject tileObject) {
        return tileObject.getWorldLocation().dx(offsetTable[0]).dy(offsetTable[1]);
    }

    public static WorldPoint getLowerPoint(TileObject tileObject) {
        return tileObject.getWorldLocation().dx(offsetTable[0]).dy(offsetTable[4]);
    }

    public static WorldPoint getLowerShiftedPoint(TileObject tileObject) {
        // offsetTable[6] is -1, one tile south of the lower point.
        return TileObjectOffsets.getLowerPoint(tileObject).dy(offsetTable[6]);
    }

    private static void initOffsetTable() {
        // Must be filled before any getter runs, which the static block ensures.
        offsetTable = new int[11];
        offsetTable[0] = -(45 + 10 - -19 + 67 ^ 29 + 81 - 96 + 118);
        offsetTable[1] = 18;
        offsetTable[2] = 1 + 2;
        offsetTable[3] = 0 | 2;
        offsetTable[4] = 144 ^ 184 ^ 175 ^ 142;
        offsetTable[5] = 1;
        offsetTable[6] = -1;
        offsetTable[7] = -(151 ^ 145);
        offsetTable[8] = 240 ^ 147 ^ 217 ^ 183;
        offsetTable[9] = 19 ^ 73 ^ 52 ^ 102;
        offsetTable[10] = 231 ^ 171 ^ 202 ^ 130;
    }

    public static WorldPoint getWestPoint(TileObject tileObject) {
        return tileObject.getWorldLocation().dx(offsetTable[7]);
    }

    public static WorldPoint getBaseNorthPoint(TileObject tileObject) {
        // offsetTable[5] is 1, one tile north of the base point.
        return TileObjectOffsets.getBasePoint(tileObject).dy(offsetTable[5]);
    }

    public static WorldArea getLowerArea(TileObject tileObject) {
        // The area is 3 wide, and its height uses the same offsetTable[4] value that shifts the
        // lower point.
        return new WorldArea(TileObjectOffsets.getLowerPoint(tileObject), offsetTable[2], offsetTable[4]);
    }

    public static WorldArea getWestArea(TileObject tileObject) {
        return new WorldArea(TileObjectOffsets.getWestPoint(tileObject), offsetTable[8], offsetTable[9]);
    }
}
