// Stand-in of the host game client (not its real code): the open dialog, its speaker and its options.
package net.unethicalite.api.widgets;

import java.util.Arrays;

import net.unethicalite.client.Static;

public class Dialog
{
	public static boolean isOpen()
	{
		return Static.getClient().dialogOpen;
	}

	public static String getName()
	{
		return Static.getClient().dialogName;
	}

	public static boolean isViewingOptions()
	{
		return isOpen() && !Static.getClient().dialogOptions.isEmpty();
	}

	public static void chooseOption(String... options)
	{
		// Only logs; the library's version picks the option.
		Static.getClient().record("choose option " + Arrays.toString(options));
	}

	public static void chooseOption(int index)
	{
		Static.getClient().record("choose option " + index);
	}
}
