// Stand-in of the host game client (not its real code): the equipment slot that the plug-in uses.
package net.runelite.api;

public enum EquipmentInventorySlot
{
	WEAPON
}
