// Stand-in of the host game client (not its real code).
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class House
{
	public static boolean isInside()
	{
		return Static.getClient().inHouse;
	}
}
