// Stand-in of the host game client (not its real code).
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public class OverlayUtil
{
	/**
	 * Keeps the stroke; RuneLite's draws 2-pixel borders.
	 */
	public static void renderPolygon(Graphics2D graphics, Shape polygon, Color color)
	{
		graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 60));
		graphics.fill(polygon);
		graphics.setColor(color);
		graphics.draw(polygon);
	}
}
