// Stand-in of the host game client (not its real code): one thrall, ready until summoned.
package net.unethicalite.api.magic;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Thralls
{
	public static boolean canUse()
	{
		return Static.getClient().thrallReady;
	}

	public static boolean useBestThrall()
	{
		Client client = Static.getClient();
		client.thrallReady = false;
		client.record("summon thrall");
		return true;
	}
}
