// Stand-in of the host's task framework (not its real code): moves what a loadout lacks from the open bank.
package net.runelite.client.plugins.squire;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Client client = Static.getClient();
		for (int attempt = 0; attempt < retries && client.bankOpen && loadout.needsToBank(); attempt++)
		{
			loadout.getItems().forEach((id, wanted) ->
			{
				int missing = wanted - Inventory.getCount(true, i -> i.getId() == id);
				Item stock = client.bank.stream().filter(i -> i.getId() == id && i.getQuantity() > 0).findFirst().orElse(null);
				if (missing <= 0 || stock == null)
				{
					return;
				}
				int taken = Math.min(missing, stock.getQuantity());
				stock.setQuantity(stock.getQuantity() - taken);
				client.inventory.add(new Item(id, taken, stock.getName(), stock.getActions()));
				client.record("withdraw " + taken + " x " + stock);
			});
		}
		return !loadout.needsToBank();
	}
}
