package app.duke.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
		name = "Prayer Flicking",
		priority = 2147483646
)
public class PrayerFlicking extends Task {
	private final SquireDukeSucellus plugin;
	private final SquireDukeSucellusConfig config;

	@Inject
	public PrayerFlicking(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	@Override
	public boolean run() {
		// Stop flicking if we're out of prayer points
		if (isNotPositive(Prayers.getPoints())) {
			return false;
		}

		// If the NPC isn't around...
		if (isNull(NPCs.getNearest(npc -> npc.getName().equals(stringConstants[2]) && npc.hasAction(stringConstants[3])))) {
			// Disable the prayers so we don't drain our prayer points
			Prayers.disableAll();

			return false;
		}

		// If the object isn't around, there is nothing to flick for
		if (isNull(TileObjects.getNearest(object -> object.getName().equals(stringConstants[0]) && object.hasAction(stringConstants[1])))) {
			return false;
		}

		Prayers.flick(getPrayers());

		return false;
	}

	private List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();

		// Use the three separate melee boosts unless varbit 3909 holds 8
		if (isNotEqual(Static.getClient().getVarbitValue(3909), 8)) {
			prayers.addAll(Arrays.asList(Prayer.INCREDIBLE_REFLEXES, Prayer.ULTIMATE_STRENGTH, Prayer.STEEL_SKIN));
		} else {
			prayers.add(Prayer.PIETY);
		}

		// Add protect from melee
		prayers.add(Prayer.PROTECT_FROM_MELEE);

		return prayers;
	}
	private static String[] stringConstants;

	static {
		PrayerFlicking.initStringConstants();
	}

	private static String decryptAes(String data, String keyText) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// Decodes a Base64 string that was XOR-ed with the repeating key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		for (int length = chars.length, i = 0; isLessThan(i, length); i++, ++keyIndex) {
			char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
		}
		return String.valueOf(result);
	}

	private static void initStringConstants() {
		final String[] array = new String[4];
		array[0] = decryptAes("", "");
		array[1] = decodeXor("", "");
		array[2] = decodeXor("", "");
		array[3] = decryptAes("", "");
		PrayerFlicking.stringConstants = array;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isNotPositive(final int n) {
		return n <= 0;
	}

	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}
}
