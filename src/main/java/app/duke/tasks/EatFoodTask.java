package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 10000)
public class EatFoodTask extends Task {
	private final SquireDukeSucellus plugin;
	private final HazardTracker dukeState;
	private static String[] str;
	private static int[] num;
	private final SquireDukeSucellusConfig config;

	@Inject
	public EatFoodTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
		this.plugin = plugin;
		this.config = config;
		this.dukeState = plugin.getHazardTracker();
	}

	static {
		initNumbers();
		initStrings();
	}

	private static void initStrings() {
		str = new String[num[2]];
		str[num[0]] = decrypt("", "");
		str[num[1]] = decrypt("", "");
		str[num[3]] = decryptXor("", "");
	}

	private static void initNumbers() {
		num = new int[4];
		num[0] = (0xFD ^ 0xA7) & ~(0x25 ^ 0x7F);
		num[1] = " ".length();
		num[2] = "   ".length();
		num[3] = "  ".length();
	}

	// Decodes a Base64 string and decrypts it with a key derived from the password's digest
	private static String decrypt(String encoded, String password) {
		String decrypted = null;
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(num[3], key);
			decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decrypted;
	}

	public boolean run() {
		if (Combat.getCurrentHealth() > config.eatAt()) {
			return num[0] != 0;
		}

		Item foodItem = Inventory.getFirst(item -> item.hasAction(str[num[3]]));
		if (foodItem == null) {
			Log.error(str[num[0]]);
			plugin.setOutOfFood(num[1] != 0);
			return num[0] != 0;
		}

		foodItem.interact(str[num[1]]);
		sleep(num[2]);
		return num[1] != 0;
	}

	// Decodes a Base64 string and XORs it with the repeating key
	private static String decryptXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = num[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = num[0];

		while (i < length) {
			char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}

		return String.valueOf(result);
	}
}
