/*
 * Paints the plugin's kill count as white text at the top-left of the graphics it is handed.
 */
package gg.normetro.duke.overlay;

import com.google.inject.Inject;

import gg.normetro.duke.SquireDukeSucellus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.Overlay;

// Shows the kill count
public class SquireDukeSucellusInfoBox extends Overlay {

    private final SquireDukeSucellus plugin;

    @Inject
    public SquireDukeSucellusInfoBox(SquireDukeSucellus plugin) {
        this.plugin = plugin;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        String text = "Kills: " + plugin.getCount();
        graphics.setColor(Color.WHITE);
        graphics.drawString(text, 5, 15);
        // The width is the text's pixel width plus 10, so the 5-pixel left offset is matched on
        // the right; the fixed height of 20 fits the baseline at 15.
        return new Dimension(graphics.getFontMetrics().stringWidth(text) + 10, 20);
    }
}
