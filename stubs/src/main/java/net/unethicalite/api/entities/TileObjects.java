// Stand-in of the host game client (not its real code): the objects of the world, nearest first.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		Client client = Static.getClient();
		return client.nearest(client.objects, to, filter);
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getNearest(Players.getLocal().getWorldLocation(), filter);
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Arrays.asList(names).contains(o.getName()));
	}

	public static TileObject getFirstAt(WorldPoint tile, int... ids)
	{
		return Static.getClient().objects.stream()
			.filter(o -> o.getWorldLocation().equals(tile) && Arrays.stream(ids).anyMatch(id -> id == o.getId()))
			.findFirst()
			.orElse(null);
	}
}
