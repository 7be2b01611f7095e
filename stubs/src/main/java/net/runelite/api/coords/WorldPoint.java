// Stand-in of the host game client (not its real code): a tile of the game world.
package net.runelite.api.coords;

import lombok.Value;

import net.runelite.api.Client;

@Value
public class WorldPoint
{
	int x;
	int y;
	int plane;

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	// Regions are 64 by 64 tiles
	public int getRegionID()
	{
		return (x >> 6) << 8 | y >> 6;
	}

	public int distanceTo(WorldPoint other)
	{
		return other.plane != plane ? Integer.MAX_VALUE : Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		return new WorldPoint(client.baseX + (local.getX() >> 7), client.baseY + (local.getY() >> 7),
			client.getLocalPlayer().getWorldLocation().getPlane());
	}

	// The stand-in has no template chunks: an instance's tiles are its own
	public static WorldPoint fromLocalInstance(Client client, LocalPoint local)
	{
		return fromLocal(client, local);
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}
