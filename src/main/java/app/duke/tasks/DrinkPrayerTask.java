package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer", priority = 10000)
public class DrinkPrayerTask extends Task {
	private final SquireDukeSucellus plugin;
	private final SquireDukeSucellusConfig config;
	private final HazardTracker dukeState;
	private static String[] str;
	private static int[] num;

	@Inject
	public DrinkPrayerTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
		this.plugin = plugin;
		this.config = config;
		this.dukeState = plugin.getHazardTracker();
	}

	// Decodes a Base64 string and decrypts it with DES, keyed by the password's digest
	private static String decryptDes(String encoded, String password) {
		String decrypted = null;

		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), num[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(num[2], key);
			decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	private static void initStrings() {
		str = new String[num[3]];
		str[num[0]] = decryptDes("", "");
		str[num[1]] = decryptDes("", "");
		str[num[2]] = decryptDes("", "");
	}

	private static void initNumbers() {
		num = new int[5];
		num[0] = (0x13 ^ 0x4e) & ~(0x2b ^ 0x76);
		num[1] = " ".length();
		num[2] = "  ".length();
		num[3] = "   ".length();
		num[4] = 0xB8 ^ 0xB0;
	}

	static {
		initNumbers();
		initStrings();
	}

	public boolean run() {
		if (Prayers.getPoints() > config.drinkPrayerAt()) {
			return num[0] != 0;
		}

		Item prayerPotion = Inventory.getFirst(item ->
				item.getName().toLowerCase().contains(str[num[1]]) || item.getName().toLowerCase().contains(str[num[2]]));

		if (prayerPotion == null) {
			return num[0] != 0;
		}

		prayerPotion.interact(str[num[0]]);
		return num[1] != 0;
	}
}
