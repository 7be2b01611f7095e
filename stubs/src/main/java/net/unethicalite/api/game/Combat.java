// Stand-in of the host game client (not its real code).
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Combat
{
	public static int getCurrentHealth()
	{
		return Static.getClient().hitpoints;
	}

	// Drinks a boosting potion while the boost is under the given level; the drink lifts it to that level
	public static boolean drinkBoostingPotion(int boost)
	{
		Client client = Static.getClient();
		if (client.boost >= boost)
		{
			return false;
		}
		client.boost = boost;
		client.record("drink boosting potion to +" + boost);
		return true;
	}

	public static void toggleSpec()
	{
		Client client = Static.getClient();
		// Flips at once; the library's toggle waits on the server.
		client.specialActivated = !client.specialActivated;
		client.record("special attack " + (client.specialActivated ? "on" : "off"));
	}
}
