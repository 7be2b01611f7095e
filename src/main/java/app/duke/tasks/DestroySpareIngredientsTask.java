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
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Destroying Spare Ingredients", priority = 250)
public class DestroySpareIngredientsTask extends Task {
	private static String[] strings;
	final SquireDukeSucellus plugin;
	final HazardTracker state;
	private static int[] ints;
	

	static {
		initInts();
		initStrings();
	}
	
	 private static boolean isNull(Object o) {
		 return o == null;
	 }
	
	private static void initStrings() {
		strings = new String[ints[8]];
		strings[ints[2]] = decodeXor("", "");
		strings[ints[1]] = decryptDigestKey("", "");
		strings[ints[0]] = decodeXor("", "");
		strings[ints[3]] = decryptDes("", "");
		strings[ints[4]] = decryptDes("", "");
		strings[ints[5]] = decryptDigestKey("", "");
		strings[ints[6]] = decodeXor("", "");
		strings[ints[7]] = decodeXor("", "");
	}

	@Override
	public boolean run() {
		if (isAtLeast(this.state.getFirstMessageCount(), ints[0])) {
			final Item ingredient = Inventory.getFirst(strings[ints[2]]);

			if (isNotNull(ingredient)) {
				ingredient.interact(strings[ints[1]]);
				return isTrue(ints[1]);
			}
		}

		if (isAtLeast(this.state.getSecondMessageCount(), ints[0])) {
			final Item catalyst = Inventory.getFirst(strings[ints[0]]);

			if (isNotNull(catalyst)) {
				catalyst.interact(strings[ints[3]]);
				return isTrue(ints[1]);
			}
		}

		if (isAtLeast(this.state.getThirdMessageCount(), ints[0])) {
			final Item ingredient = Inventory.getFirst(strings[ints[4]]);

			if (isNotNull(ingredient)) {
				ingredient.interact(strings[ints[5]]);
				return isTrue(ints[1]);
			}
		}

		// Not enough room left: ingredients held plus free slots below the minimum
		if (isLessThan(Inventory.getCount(false, item ->
				TileObjectHelper.ingredientNames.contains(item.getName()))
						+ Inventory.getFreeSlots(), ints[0])) {
			final Item item = Inventory.getFirst(i -> i.hasAction(strings[ints[7]]));

			if (isNull(item)) {
				plugin.setClearingInventory(isTrue(ints[2]));
				plugin.setInventoryFull(isTrue(ints[1]));
				return isTrue(ints[2]);
			}

			item.interact(strings[ints[6]]);
			return isTrue(ints[1]);
		}

		return isTrue(ints[2]);
	}

	private static boolean isAtLeast(int a, int b) {
		return a >= b;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static String decryptDigestKey(String encryptedText, String secretKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[0], secretKeySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	

	// Constant table indexed throughout the class
	private static void initInts() {
		ints = new int[9];
		ints[0] = "  ".length();
		ints[1] = " ".length();
		ints[2] = (31 ^ 79) & ~(218 ^ 138);
		ints[3] = "   ".length();
		ints[4] = 165 ^ 161;
		ints[5] = 5 ^ 0;
		ints[6] = 117 ^ 115;
		ints[7] = 30 + 29 - 16 + 84 ^ (200 ^ 176);
		ints[8] = 62 ^ 54;
	}

	// Base64-decodes the input, then XORs each char with the repeating key
	private static String decodeXor(String encoded, String secretKey) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] keyChars = secretKey.toCharArray();
        int keyIndex = ints[2];
        for (char c : encoded.toCharArray()) {
            decodedString.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decodedString);
    }

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

    private static boolean isTrue(final int a) {
        return a != 0;
    }

	private static String decryptDes(String encryptedText, String secretKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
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
	
	@Inject
	public DestroySpareIngredientsTask(SquireDukeSucellus plugin) {
		this.plugin = plugin;
		this.state = plugin.getHazardTracker();
	}
}
