// Stand-in of the host game client (not its real code).
package net.runelite.api;

import lombok.Value;

@Value
public class Projectile
{
	int id;
}
