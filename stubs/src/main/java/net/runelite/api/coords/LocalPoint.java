// Stand-in of the host game client (not its real code): a point of the loaded scene, 128 units a tile.
package net.runelite.api.coords;

import lombok.Value;

import net.runelite.api.Client;

@Value
public class LocalPoint
{
	int x;
	int y;

	// Null for a tile outside the loaded scene or on another plane
	public static LocalPoint fromWorld(Client client, WorldPoint world)
	{
		int sceneX = world.getX() - client.baseX;
		int sceneY = world.getY() - client.baseY;
		if (sceneX < 0 || sceneY < 0 || sceneX >= Client.SCENE_SIZE || sceneY >= Client.SCENE_SIZE
			|| world.getPlane() != client.getLocalPlayer().getWorldLocation().getPlane())
		{
			return null;
		}
		return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64);
	}
}
