// Stand-in of the host game client (not its real code): the items on the ground, nearest first.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		Client client = Static.getClient();
		return client.nearest(client.groundItems, client.getLocalPlayer().getWorldLocation(), filter);
	}
}
