// Stand-in of the host game client (not its real code): injected, never called.
package net.runelite.client.game;

public class ItemManager
{
}
