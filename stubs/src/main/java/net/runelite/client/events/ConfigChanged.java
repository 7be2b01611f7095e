// Stand-in of the host game client (not its real code).
package net.runelite.client.events;

public class ConfigChanged
{
}
