// Stand-in of the host's task framework (not its real code).
package gg.normetro.api.combat;

import net.unethicalite.client.Static;

public class CombatOptions
{
	public static int getSpecialAttackEnergy()
	{
		return Static.getClient().specialEnergy;
	}

	public static boolean isSpecialAttackActivated()
	{
		return Static.getClient().specialActivated;
	}
}
