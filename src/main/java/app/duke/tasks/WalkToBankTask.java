/*
 * When banking is needed and the plugin is not already banking, walks toward the configured bank
 * until the player's region matches the bank's region.
 */
package app.duke.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(
    name = "Walking to the bank",
    priority = Integer.MAX_VALUE,
    blocking = true
)
public class WalkToBankTask extends DukeTask
{
	@Override
	protected boolean execute()
	{
		if (duke.isBanking())
		{
			return false;
		}

		if (isInBank())
		{
			return false;
		}

		Movement.walkTo(config.bank().getLocation());
		return true;
	}
}
