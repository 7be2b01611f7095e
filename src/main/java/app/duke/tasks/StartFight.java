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

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Start Fight", priority = 201, blocking = true)
public class StartFight extends Task {
	final HazardTracker context;
	final SquireDukeSucellus plugin;

	@Inject
	public StartFight(SquireDukeSucellus plugin) {
		this.plugin = plugin;
		this.context = plugin.getHazardTracker();
	}

	@Override
	public boolean run() {
		if (context.getFourthMessageCount() < 2) {
			return false;
		}

		Player local = Players.getLocal();
		if (local == null) return false;

		if (Inventory.getCount(strings[0]) != 2) {
			return false;
		}

		TileObject nearest = TileObjects.getNearest(object -> object.getName().equals(strings[1]) && object.hasAction(strings[2]));
		if (nearest == null) return false;

		if (TileObjectHelper.getWideArea(nearest).contains(local)) {
			return false;
		}

		NPC areaNpc = NPCs.getNearest(npc -> npc.getId() == TileObjectHelper.areaNpcId && npc.getGraphic() != -1);
		if (areaNpc != null) {
			return true;
		}

		Movement.setDestination(TileObjectHelper.pointEast4North18(nearest));

		return true;
	}

	private static String[] strings;
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	private static void initStrings() {
		strings = new String[3];
		strings[0] = decrypt("", "");
		strings[1] = decryptDes("", "");
		strings[2] = xorDecode("", "");
	}

	// Key is the digest of the secret; the text is Base64-encoded ciphertext
	private static String decrypt(String encryptedText, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(
					MessageDigest.
							getInstance("").
							digest(secret.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[0], key);
			byte[] plainText = cipher.doFinal(Base64.getDecoder().
					decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
			return new String(plainText, StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the data, then XORs it with the repeating passcode
	private static String xorDecode(String data, String passcode) {
		data = new String(
				Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char c;
		char f;
		int d = constants[1];
		for (char b: data.toCharArray()) {
			c = b;
			f = passcode.toCharArray()[d % passcode.toCharArray().length];
			builder.append((char) (c ^ f));
			++ d;
		} 
		return String.valueOf(builder);
	}

	private static String decryptDes(String encryptedText, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.
									getInstance("").
									digest(secret.getBytes(StandardCharsets.UTF_8)), constants[5]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[0], key);
			byte[] plainText = cipher.doFinal(Base64.getDecoder().
					decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
			return new String(plainText, StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initConstants() {
		constants = new int[6];
		constants[0] = 2; 
		constants[1] = 0;
		constants[2] = 1;
		constants[3] = -1;
		constants[4] = 3;
		constants[5] = 8; 
	}
}
