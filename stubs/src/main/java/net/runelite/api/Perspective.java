// Stand-in of the host game client's renderer (not its real code): a flat top-down view of the scene, TILE pixels a tile.
package net.runelite.api;

import java.awt.Polygon;

import net.runelite.api.coords.LocalPoint;

public class Perspective
{
	public static final int TILE = 8;

	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		// A flat grid here; RuneLite projects the tile through the camera.
		int x = (point.getX() >> 7) * TILE;
		int y = (Client.SCENE_SIZE - 1 - (point.getY() >> 7)) * TILE;
		return new Polygon(new int[]{x, x + TILE, x + TILE, x}, new int[]{y, y, y + TILE, y + TILE}, 4);
	}
}
