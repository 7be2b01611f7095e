// Stand-in of the host game client (not its real code).
package net.unethicalite.api.widgets;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers
{
	public static int getPoints()
	{
		return Static.getClient().prayerPoints;
	}

	public static void disableAll()
	{
		Client client = Static.getClient();
		if (!client.activePrayers.isEmpty())
		{
			client.activePrayers.clear();
			client.record("prayers off");
		}
	}

	// Turns the given prayers on for this tick, and the others off
	public static void flick(List<Prayer> prayers)
	{
		Client client = Static.getClient();
		client.activePrayers.clear();
		client.activePrayers.addAll(prayers);
		client.record("flick " + prayers);
	}
}
