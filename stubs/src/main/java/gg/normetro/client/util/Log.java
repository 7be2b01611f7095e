// Stand-in of the host's task framework (not its real code): log lines go with what the running task did.
package gg.normetro.client.util;

import net.unethicalite.client.Static;

public class Log
{
	public static void info(String message)
	{
		Static.getClient().record("log info: " + message);
	}

	public static void warn(String message)
	{
		Static.getClient().record("log warn: " + message);
	}

	public static void error(String message)
	{
		Static.getClient().record("log error: " + message);
	}
}
