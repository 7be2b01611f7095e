// Stand-in of the host game client (not its real code): an item on the ground; taking it moves it to the inventory.
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem extends Interactable
{
	private final int quantity;

	public TileItem(int id, int quantity, String name, WorldPoint worldLocation)
	{
		super(id, name, List.of(), worldLocation);
		this.quantity = quantity;
	}

	@Override
	public void interact(String... choices)
	{
		super.interact(choices);
		Client client = Static.getClient();
		// Picked up at once here; the real client only sends the action.
		if (client.groundItems.remove(this))
		{
			client.inventory.add(new Item(getId(), quantity, getName(), List.of()));
		}
	}
}
