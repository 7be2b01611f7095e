// Stand-in of the host game client (not its real code): what every named thing of the stand-in world shares.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public abstract class Interactable
{
	private final int id;
	private final String name;
	private final List<String> actions;
	@Setter
	private WorldPoint worldLocation;

	protected Interactable(int id, String name, List<String> actions, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name;
		this.actions = actions;
		this.worldLocation = worldLocation;
	}

	public int getWorldX()
	{
		return worldLocation.getX();
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return actions.stream().anyMatch(filter);
	}

	public void interact(String... choices)
	{
		// Only logged here; the real client sends the menu action to the game.
		Static.getClient().record("interact " + this + " " + Arrays.stream(choices)
			.map(choice -> choice == null ? "null" : "'" + choice + "'")
			.collect(Collectors.joining(", ", "[", "]")));
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + id + " '" + name + "'";
	}
}
