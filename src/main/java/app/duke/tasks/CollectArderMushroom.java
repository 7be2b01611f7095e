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
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Collect Arder Mushroom", priority = 88, blocking = true)
public class CollectArderMushroom extends Task
{
	private final HazardTracker context;
	private final SquireDukeSucellus plugin;

	@Inject
	public CollectArderMushroom(SquireDukeSucellus plugin)
	{
		this.plugin = plugin;
		this.context = plugin.getHazardTracker();
	}

	@Override
	public boolean run()
	{
		if (context.getFirstMessageCount() != 0) {
			return false;
		}

		TileObject mushroom = TileObjects.getNearest(object -> object.getName().equals(strings[3]) && object.hasAction(strings[4]));
		if (mushroom == null) return false;

		Player local = Players.getLocal();
		if (local == null) return false;

		if (!TileObjectOffsets.getBaseArea(mushroom).contains(local)) return false;

		Item item = Inventory.getFirst(strings[0]);
		if (item != null  && item.getQuantity() >= 12) return false;

		TileObject target = TileObjects.getNearest(strings[1]);
		if (target == null) return false;

		target.interact(strings[2]);
		return true;
	}

	private static String[] strings;
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	private static void initStrings() {
		strings = new String[5];
		strings[0] = xorDecode("", "");
		strings[1] = decryptDes("", "");
		strings[2] = xorDecode("", "");
		strings[3] = decryptDes("", "");
		strings[4] = decryptDes("", "");
	}

	// Base64-decodes the data, then XORs it with the repeating passcode
	private static String xorDecode(String data, String passcode) {
		data = new String(
				Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		int c;
		int f;
		int d = constants[0];
		for (int b : data.toCharArray()) {
			c = b;
			f = passcode.toCharArray()[d % passcode.toCharArray().length];
			builder.append((char) (c ^ f));
			++d;
		}
		return String.valueOf(builder);
	}
	private static String decryptDes(String encryptedText, String secret) {
		try {
			SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.
									getInstance("").
									digest(secret.getBytes(StandardCharsets.UTF_8)), constants[7]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[3], key);
			byte[] plainText = cipher.doFinal(Base64.getDecoder().
					decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
			return new String(plainText, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initConstants() {
		constants = new int[8];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 12;
		constants[3] = 2;
		constants[4] = 3;
		constants[5] = 4;
		constants[6] = 5;
		constants[7] = 8;
	}
}
