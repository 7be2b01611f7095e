// Stand-in of the host game client (not its real code).
package net.runelite.api;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor
{
	@Getter
	@Setter
	private int graphic = -1;

	public NPC(int id, String name, List<String> actions, WorldPoint worldLocation)
	{
		super(id, name, actions, worldLocation);
	}

	@Override
	public void interact(String... choices)
	{
		super.interact(choices);
		// Targeted at once here; the real client only sends the action.
		Static.getClient().getLocalPlayer().setInteracting(this);
	}
}
