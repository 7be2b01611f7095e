// Stand-in of the host game client (not its real code): a moving thing with an area, an animation and a target.
package net.runelite.api;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class Actor extends Interactable
{
	private int size = 1;
	private int animation = -1;
	private Actor interacting;

	protected Actor(int id, String name, List<String> actions, WorldPoint worldLocation)
	{
		super(id, name, actions, worldLocation);
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(getWorldLocation(), size, size);
	}

	public LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(Static.getClient(), getWorldLocation());
	}
}
