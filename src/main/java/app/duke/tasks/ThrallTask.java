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
import net.unethicalite.api.magic.Thralls;

@TaskDesc(name = "Using thrall", priority = 4999)
public class ThrallTask extends Task
{
	// Names and actions, stored encoded and decoded once at class load
	private static final String[] STRINGS = new String[4];

	static
	{
		STRINGS[0] = decodeXor("", "");
		STRINGS[1] = decryptDes("", "");
		STRINGS[2] = decryptCipher("", "");
		STRINGS[3] = decodeXor("", "");
	}

	private final SquireDukeSucellus plugin;
	private final HazardTracker taskState;

	@Inject
	public ThrallTask(
		SquireDukeSucellus plugin,
		HazardTracker taskState)
	{
		this.plugin = plugin;
		this.taskState = taskState;
	}

	@Override
	public boolean run()
	{
		if (!Thralls.canUse())
		{
			return false;
		}

		NPC npc = NPCs.getNearest(t -> t.getName().equals(STRINGS[2]) && t.hasAction(STRINGS[3]));
		if (npc == null)
		{
			return false;
		}

		TileObject urn = TileObjects.getNearest(o -> o.getName().equals(STRINGS[0]) && o.hasAction(STRINGS[1]));
		if (urn == null)
		{
			return false;
		}

		Player player = Players.getLocal();
		if (player == null)
		{
			return false;
		}

		if (!TileObjectHelper.getWideArea(urn).contains(player) && !TileObjectHelper.isLocalWestOf(urn) && !TileObjectHelper.isLocalEastOf(urn))
		{
			return false;
		}

		return Thralls.useBestThrall();
	}

	// Base64-decodes the data, then XORs it with the repeating key
	private static String decodeXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			builder.append((char) (chars[i] ^ keyChars[i % keyChars.length]));
		}
		return String.valueOf(builder);
	}

	// Decrypts Base64 data with DES, keyed by the first 8 bytes of the key's digest
	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts Base64 data, keyed by the full digest of the key
	private static String decryptCipher(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
