package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Swapping Sides",
		priority = 301,
		blocking = true
)
public class SwappingSides extends Task {
	final SquireDukeSucellus plugin;
	final HazardTracker sideState;

	@Inject
	public SwappingSides(SquireDukeSucellus plugin) {
		this.plugin = plugin;
		this.sideState = plugin.getHazardTracker();
	}

	@Override
	public boolean run() {
		// If we're not swapping sides...
		if (!plugin.isSwappingSides()) {
			// Allow other tasks to do their stuff
			return false;
		}

		// If the NPC isn't around, stop swapping
		if (isNull(NPCs.getNearest(npc -> npc.getName().equals(stringConstants[2]) && npc.hasAction(stringConstants[3])))) {
			plugin.setSwappingSides(false);

			return false;
		}

		final TileObject tile = TileObjects.getNearest(object -> object.getName().equals(stringConstants[0]) && object.hasAction(stringConstants[1]));

		if (isNull(tile)) {
			return false;
		}

		// If there's still a projectile inbound...
		if (sideState.getProjectileActive()) {
			// Once west of the object, stop swapping
			if (TileObjectHelper.isLocalWestOf(tile)) {
				plugin.setSwappingSides(false);

				return false;
			}

			// Keep moving
			Movement.setDestination(TileObjectHelper.pointWest4North18(tile));

			return true;
		}

		// Once east of the object, stop swapping
		if (TileObjectHelper.isLocalEastOf(tile)) {
			plugin.setSwappingSides(false);

			return false;
		}

		// Move to the point east of the object
		Movement.setDestination(TileObjectHelper.pointEast3North18(tile));

		return true;
	}

	private static String[] stringConstants;

	static {
		SwappingSides.initStringConstants();
	}

	private static String decryptDes(final String data, final String keyText) {
		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// Decodes a Base64 string that was XOR-ed with the repeating key
	private static String decodeXor(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = 0;
		while (isLessThan(i, length)) {
			char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(result);
	}

	private static void initStringConstants() {
		final String[] array = new String[4];
		array[0] = decodeXor("", "");
		array[1] = decryptDes("", "");
		array[2] = decodeXor("", "");
		array[3] = decryptDes("", "");
		SwappingSides.stringConstants = array;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}
}
