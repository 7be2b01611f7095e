// Stand-in of the host's task framework (not its real code): a setting that names a saved bank loadout or gear set.
package gg.normetro.api.config;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public class Selection
{
	@Getter
	private final String selected;

	public Selection(String selected)
	{
		this.selected = selected;
	}

	public static Selection valueOf(String name)
	{
		return new Selection(name);
	}

	// The saved loadout or gear set of the selected name, or null
	public <T> T selected(Class<T> type)
	{
		Client client = Static.getClient();
		return type.cast(type == BankLoadout.class ? client.loadouts.get(selected) : client.gearSets.get(selected));
	}
}
