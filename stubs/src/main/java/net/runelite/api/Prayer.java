// Stand-in of the host game client (not its real code): the prayers that the plug-in uses.
package net.runelite.api;

public enum Prayer
{
	STEEL_SKIN,
	ULTIMATE_STRENGTH,
	INCREDIBLE_REFLEXES,
	PROTECT_FROM_MELEE,
	PIETY
}
