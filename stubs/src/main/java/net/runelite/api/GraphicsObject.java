// Stand-in of the host game client (not its real code).
package net.runelite.api;

import lombok.Value;

import net.runelite.api.coords.LocalPoint;

@Value
public class GraphicsObject
{
	int id;
	LocalPoint location;
}
