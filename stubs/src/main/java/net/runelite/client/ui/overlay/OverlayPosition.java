// Stand-in of the host game client (not its real code).
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	/**
	 * One position; RuneLite has several.
	 */
	DYNAMIC
}
