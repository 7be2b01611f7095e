// Stand-in of the host game client (not its real code).
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Player extends Actor
{
	public Player(WorldPoint worldLocation)
	{
		super(-1, "", List.of(), worldLocation);
	}

	public boolean isMoving()
	{
		WorldPoint destination = Static.getClient().destination;
		return destination != null && !destination.equals(getWorldLocation());
	}
}
