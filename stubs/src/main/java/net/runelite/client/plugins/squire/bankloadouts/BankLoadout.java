// Stand-in of the host's task framework (not its real code): a saved set of items to carry, with its gear.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Map;

import lombok.Getter;

import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Inventory;

public class BankLoadout
{
	@Getter
	private final Map<Integer, Integer> items;
	@Getter
	private final EquipmentSetup equipmentSetup;

	public BankLoadout(Map<Integer, Integer> items, EquipmentSetup equipmentSetup)
	{
		this.items = items;
		this.equipmentSetup = equipmentSetup;
	}

	// True while the inventory holds less of an item than the loadout asks for
	public boolean needsToBank()
	{
		return items.entrySet().stream()
			.anyMatch(e -> Inventory.getCount(true, i -> i.getId() == e.getKey()) < e.getValue());
	}
}
