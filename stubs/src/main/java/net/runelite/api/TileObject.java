// Stand-in of the host game client (not its real code).
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

public class TileObject extends Interactable
{
	public TileObject(int id, String name, List<String> actions, WorldPoint worldLocation)
	{
		super(id, name, actions, worldLocation);
	}
}
