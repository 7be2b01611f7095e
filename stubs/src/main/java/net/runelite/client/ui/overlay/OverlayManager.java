// Stand-in of the host game client (not its real code): the overlays that are drawn, in the order added.
package net.runelite.client.ui.overlay;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class OverlayManager
{
	public final List<Overlay> overlays = new ArrayList<>();

	/**
	 * Unlike RuneLite's, allows duplicates and never sorts.
	 */
	public void add(Overlay overlay)
	{
		overlays.add(overlay);
	}

	public void remove(Overlay overlay)
	{
		overlays.remove(overlay);
	}
}
