// Stand-in of the host game client (not its real code): the local player's 28 inventory slots.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory
{
	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Static.getClient().inventory.stream().filter(filter).collect(Collectors.toList());
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return getAll(filter).stream().findFirst().orElse(null);
	}

	public static Item getFirst(String... names)
	{
		return getFirst(i -> Arrays.asList(names).contains(i.getName()));
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()));
	}

	public static boolean contains(String... names)
	{
		return getFirst(names) != null;
	}

	// Counts the items, or with stacks the units of their stacks
	public static int getCount(boolean stacks, Predicate<Item> filter)
	{
		return getAll(filter).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public static int getCount(Predicate<Item> filter)
	{
		return getCount(false, filter);
	}

	public static int getCount(String... names)
	{
		return getCount(i -> Arrays.asList(names).contains(i.getName()));
	}

	public static int getFreeSlots()
	{
		return 28 - Static.getClient().inventory.size();
	}

	public static boolean isFull()
	{
		return getFreeSlots() == 0;
	}
}
