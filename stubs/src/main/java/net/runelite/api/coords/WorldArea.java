// Stand-in of the host game client (not its real code): a rectangle of tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Interactable;

public class WorldArea
{
	private final WorldPoint southWest;
	private final int width;
	private final int height;

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this.southWest = southWest;
		this.width = width;
		this.height = height;
	}

	public WorldArea(WorldPoint southWest, WorldPoint northEast)
	{
		this(southWest, northEast.getX() - southWest.getX() + 1, northEast.getY() - southWest.getY() + 1);
	}

	public boolean contains(Interactable thing)
	{
		WorldPoint p = thing.getWorldLocation();
		return p.getPlane() == southWest.getPlane()
			&& p.getX() >= southWest.getX() && p.getX() < southWest.getX() + width
			&& p.getY() >= southWest.getY() && p.getY() < southWest.getY() + height;
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> points = new ArrayList<>();
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				points.add(southWest.dx(x).dy(y));
			}
		}
		return points;
	}
}
