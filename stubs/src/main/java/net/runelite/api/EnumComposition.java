// Stand-in of the host game client (not its real code): a game enum of int keys and values.
package net.runelite.api;

import java.util.Map;

public class EnumComposition
{
	private final Map<Integer, Integer> values;

	public EnumComposition(Map<Integer, Integer> values)
	{
		this.values = values;
	}

	public int[] getKeys()
	{
		return values.keySet().stream().mapToInt(Integer::intValue).toArray();
	}

	public int getIntValue(int key)
	{
		// A missing key gives -1 here, not the enum's default value.
		return values.getOrDefault(key, -1);
	}
}
