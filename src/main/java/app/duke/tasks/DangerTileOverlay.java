package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.duke.SquireDukeSucellus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;

import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.unethicalite.client.Static;

public class DangerTileOverlay extends Overlay
{
	private final SquireDukeSucellus plugin;

	@Inject
	public DangerTileOverlay(SquireDukeSucellus plugin)
	{
		this.plugin = plugin;
		setLayer(OverlayLayer.ABOVE_SCENE);
		setPosition(OverlayPosition.DYNAMIC);
	}

	public void renderTiles(List<WorldPoint> ps, Graphics2D g, Color c)
	{
		for (WorldPoint p : ps)
		{
			LocalPoint lp = LocalPoint.fromWorld(Static.getClient(), p);
			// Tiles outside the loaded scene are skipped
			if (lp == null)
			{
				continue;
			}
			Polygon poly = Perspective.getCanvasTilePoly(Static.getClient(), lp);
			OverlayUtil.renderPolygon(g, poly, c);
		}
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		renderTiles(plugin.getDangerTiles(), graphics, Color.RED);
		return null;
	}
}
