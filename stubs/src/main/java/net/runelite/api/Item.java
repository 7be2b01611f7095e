// Stand-in of the host game client (not its real code): an inventory item; one used by an action leaves the inventory.
package net.runelite.api;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.unethicalite.client.Static;

public class Item extends Interactable
{
	@Getter
	@Setter
	private int quantity;

	public Item(int id, int quantity, String name, List<String> actions)
	{
		super(id, name, actions, null);
		this.quantity = quantity;
	}

	@Override
	public void interact(String... choices)
	{
		super.interact(choices);
		// Spent locally here; the real client's interact only sends the action.
		if (--quantity <= 0)
		{
			Static.getClient().inventory.remove(this);
		}
	}

	public void useOn(Interactable target)
	{
		Static.getClient().record("use " + this + " on " + target);
	}
}
