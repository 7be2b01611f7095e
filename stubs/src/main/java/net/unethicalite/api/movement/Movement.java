// Stand-in of the host game client (not its real code): a destination the host walks the player to, a tile a tick.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void walkTo(WorldPoint point)
	{
		// Sets the destination at once; the library's walkTo path-finds over many calls.
		Static.getClient().destination = point;
		Static.getClient().record("walk to " + point);
	}

	public static void setDestination(WorldPoint point)
	{
		Static.getClient().destination = point;
		Static.getClient().record("set destination " + point);
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().staminaBoosted;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.runEnabled = !client.runEnabled;
		client.record("run " + (client.runEnabled ? "on" : "off"));
	}
}
