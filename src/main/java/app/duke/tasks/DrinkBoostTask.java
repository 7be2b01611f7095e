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

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Drinking boost", priority = 9999)
public class DrinkBoostTask extends Task {
	private static String[] str;
	private static int[] num;
	private final Client client;
	private final SquireDukeSucellus plugin;
	private final SquireDukeSucellusConfig config;

	@Inject
	public DrinkBoostTask(Client client, SquireDukeSucellus plugin, SquireDukeSucellusConfig config) {
		this.client = client;
		this.plugin = plugin;
		this.config = config;
	}

	static {
		initNumbers();
		initStrings();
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

	// Same as decrypt, but with DES and the digest cut to the DES key length
	private static String decryptDes(String encoded, String password) {
		String decrypted = null;
		try {
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), num[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(num[3], key);
			decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decrypted;
	}

	private static void initNumbers() {
		num = new int[5];
		num[0] = (0xbf ^ 0xaf) & ~(0x4d ^ 0x5d);
		num[1] = 0xd9 ^ 0xa7 ^ (0x39 ^ 0x75);
		num[2] = " ".length();
		num[3] = "  ".length();
		num[4] = 0x7f ^ 0x77;

	}

	private static void initStrings() {
		str = new String[num[3]];
		str[num[0]] = decryptDes("", "");
		str[num[2]] = decrypt("", "");
	}

	public boolean run() {
		NPC sucellus = NPCs.getNearest(npc ->
				(npc.getName().equals(str[num[0]])) && npc.hasAction(str[num[2]]));
		if (sucellus == null) {
			return num[0] != 0;
		}

		return Combat.drinkBoostingPotion(num[1]);
	}
}
