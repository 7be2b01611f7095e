// Stand-in of the host's task framework (not its real code): a saved gear set, worn by swapping it in.
package net.runelite.client.plugins.squire.equipment;

import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.unethicalite.client.Static;

public class EquipmentSetup
{
	private final String name;
	private final Map<EquipmentInventorySlot, Integer> items;

	public EquipmentSetup(String name, Map<EquipmentInventorySlot, Integer> items)
	{
		this.name = name;
		this.items = items;
	}

	public int get(EquipmentInventorySlot slot)
	{
		return items.getOrDefault(slot, -1);
	}

	public boolean isEquipped()
	{
		return Static.getClient().equipment.entrySet().containsAll(items.entrySet());
	}

	public void swap()
	{
		Client client = Static.getClient();
		client.equipment.putAll(items);
		client.record("swap to gear '" + name + "'");
	}
}
