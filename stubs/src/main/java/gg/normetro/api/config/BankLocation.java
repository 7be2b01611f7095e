// Stand-in of the host's task framework (not its real code): a setting that names a bank by its tile.
package gg.normetro.api.config;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

public class BankLocation
{
	@Getter
	private final WorldPoint location;

	public BankLocation(WorldPoint location)
	{
		this.location = location;
	}

	// Reads "x y plane"
	public static BankLocation valueOf(String text)
	{
		String[] xyz = text.trim().split("\\s+");
		return new BankLocation(new WorldPoint(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])));
	}

	public int getRegionId()
	{
		return location.getRegionID();
	}
}
