package app.duke.tasks;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

// Points and areas at fixed offsets from a tile object's world location.
public class TileObjectPoints
{
	public static WorldPoint getAnchorPoint(TileObject obj)
	{
		return obj.getWorldLocation().dx(7).dy(18);
	}

	public static WorldArea getBaseArea(TileObject obj)
	{
		return new WorldArea(getAnchorPoint(obj), 3, 2);
	}

	public static WorldArea getFootprintArea(TileObject obj)
	{
		return new WorldArea(getBasePoint(obj), 3, 9);
	}

	public static WorldPoint getSouthWestPoint(TileObject obj)
	{
		return getBasePoint(obj).dx(2).dy(-1);
	}

	public static WorldPoint getSouthEastPoint(TileObject obj)
	{
		return getAnchorPoint(obj).dx(2).dy(1);
	}

	public static WorldPoint getBasePoint(TileObject obj)
	{
		return obj.getWorldLocation().dx(7).dy(9);
	}

	public static WorldPoint getEastPoint(TileObject obj)
	{
		return getAnchorPoint(obj).dx(2);
	}

	public static WorldPoint getNorthPoint(TileObject obj)
	{
		return obj.getWorldLocation().dy(4);
	}

	public static WorldArea getNorthArea(TileObject obj)
	{
		return new WorldArea(getWestPoint(obj), 13, 8);
	}

	public static WorldPoint getWestPoint(TileObject obj)
	{
		return obj.getWorldLocation().dx(-6);
	}
}
