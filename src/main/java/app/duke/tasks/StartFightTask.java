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

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Start Fight", priority = 201, blocking = true)
public class StartFightTask extends Task {
	final SquireDukeSucellus plugin;
	final HazardTracker state;
	private static String[] strings;
	private static int[] ints;

	static {
		initInts();
		initStrings();
	}
	
	 private static boolean isNull(Object o) {
		 return o == null;
	 }
	
	private static boolean isTrue(int a) {
		return a  != 0;
	}

	@Inject
	public StartFightTask(SquireDukeSucellus plugin) {
		this.plugin = plugin;
		this.state = plugin.getHazardTracker();
	}

	@Override
	public boolean run() {
		if (isLessThan(this.state.getFourthMessageCount(), ints[0])) {
			return isTrue(ints[1]);
		}

		final TileObject alter = TileObjects.getNearest(obj -> obj.getName().equals(strings[ints[0]]) && obj.hasAction(strings[ints[3]]));

		if (isNull(alter)) {
			return isTrue(ints[1]);
		}

		final Player localPlayer = Players.getLocal();

		if (isNull(localPlayer)) {
			return isTrue(ints[1]);
		}

		if (!TileObjectHelper.getWideArea(alter).contains(localPlayer)) {
			return isTrue(ints[1]);
		}

		final Item pearl = Inventory.getFirst(strings[ints[1]]);

		if (isNull(pearl)) {
			return isTrue(ints[1]);
		}

		final NPC duke = NPCs.getNearest(strings[ints[2]]);

		if (isNull(duke)) {
			return isTrue(ints[1]);
		}

		pearl.useOn(duke);
		return isTrue(ints[2]);
	}
	

	// Constant table indexed throughout the class
	private static void initInts() {
		ints = new int[6];
		ints[0] = 2;
		ints[1] = (245 ^ 142 ^ (138 ^ 195)) & (139 ^ 184 ^ 1 ^ -1);
		ints[2] = 1;
		ints[3] = 3;
		ints[4] = 117 ^ 113;
		ints[5] = 29 ^ 108 ^ (49 ^ 72);
	}

	// Base64-decodes the input, then XORs each char with the repeating key
	private static String decodeXor(String encoded, String secretKey) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] keyChars = secretKey.toCharArray();
        int keyIndex = ints[1];
        for (char c : encoded.toCharArray()) {
            decodedString.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decodedString);
    }

    private static void initStrings() {
        strings = new String[ints[4]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[0]] = decryptDes("", "");
        strings[ints[3]] = decryptDes("", "");
    }

	private static String decryptDes(String encryptedText, String secretKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[0], secretKeySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}
}
