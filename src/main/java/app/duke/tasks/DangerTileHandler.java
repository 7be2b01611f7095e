package app.duke.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@TaskDesc(name = "Danger Tile Handler", priority = Integer.MAX_VALUE)
public class DangerTileHandler extends Task
{
	private final SquireDukeSucellus plugin;
	private final SquireDukeSucellusConfig config;
	private final int tickDelay = 2;

	@Inject
	DangerTileHandler(SquireDukeSucellus plugin, SquireDukeSucellusConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}

	@Override
	public boolean run()
	{
		int tick = Static.getClient().getTickCount();
		List<TimedGraphic> timedGraphics = plugin.getTimedGraphics();
		// Graphics are ordered by tick; move the expired ones to the danger tiles
		for (int i = 0; i < timedGraphics.size(); i++)
		{
			TimedGraphic timedGraphic = timedGraphics.get(i);
			if (tick >= timedGraphic.getTick() + tickDelay)
			{
				timedGraphics.remove(i);
				WorldPoint tile = WorldPoint.fromLocal(Static.getClient(), timedGraphic.getGraphicsObject().getLocation());
				plugin.getDangerTiles().add(tile);
				i -= 1;
			}
			else
			{
				break;
			}
		}
		return false;
	}
}
