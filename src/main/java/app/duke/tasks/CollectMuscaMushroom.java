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

@TaskDesc(name = "Collect Musca Mushroom", priority = 98, blocking = true)
public class CollectMuscaMushroom extends Task
{
	private final SquireDukeSucellus plugin;
	private final HazardTracker context;
	private static int[] intConstants;
	private static String[] stringConstants;

	@Inject
	public CollectMuscaMushroom(SquireDukeSucellus plugin)
	{
		this.plugin = plugin;
		context = plugin.getHazardTracker();
	}

	@Override
	public boolean run()
	{
		if (!isNonZero(context.getSecondMessageCount()))
		{
			final TileObject mushroom = TileObjects.getNearest(o -> isNonZero(o.getName().equals(stringConstants[intConstants[4]]) ? 1 : intConstants[0])
					&& isNonZero(o.hasAction(new String[]
					{ stringConstants[intConstants[5]] }) ? 1 : intConstants[0]));
			if(isNull(mushroom))
			{
				return intConstants[0] != 0;
			}
			final Player local = Players.getLocal();
			if (isNull(local))
			{
				return intConstants[0] != 0;
			}
			if (isZero(TileObjectPoints.getBaseArea(mushroom).contains(local) ? 1 : intConstants[0])) {
				return intConstants[0] != 0;
			}
			final Item item = Inventory.getFirst(new String[]
			{ stringConstants[intConstants[0]] });
			if (isNotNull(item)
					&& isGreaterOrEqual(item.getQuantity(), intConstants[2]))
			{
				return intConstants[0] != 0;
			}
			final TileObject targetObject = TileObjects.getNearest(new String[]
			{ stringConstants[intConstants[1]] });
			if(isNull(targetObject))
			{
				return intConstants[0] != 0;
			}
			targetObject.interact(stringConstants[intConstants[3]]);
			return intConstants[1] != 0;
		}
		return intConstants[0] != 0;
	}

	private static boolean isLessThan(int value, int other)
	{
		return value < other;
	}

	private static boolean isGreaterOrEqual(int value, int other)
	{
		return value >= other;
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean isNull(Object value)
	{
		return value == null;
	}

	private static boolean isNotNull(Object value)
	{
		return value != null;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static void initIntConstants()
	{
		intConstants = new int[8];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 12;
		intConstants[3] = 2;
		intConstants[4] = 3;
		intConstants[5] = 4;
		intConstants[6] = 5;
		intConstants[7] = (0x2C ^ 5) & -(0xC5 ^ 0xB1);
	}

	// Decrypts the string table used by this task
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[6]];
		stringConstants[intConstants[0]] = xorDecode(
				"",
				"");
		stringConstants[intConstants[1]] = decryptDes(
				"",
				"");
		stringConstants[intConstants[3]] = decryptDes(
				"",
				"");
		stringConstants[intConstants[4]] = decryptDes(
				"",
				"");
		stringConstants[intConstants[5]] = decryptCipher(
				"",
				"");
	}

	static
	{
		initIntConstants();
		initStringConstants();
	}

	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		final char[] chars = encoded.toCharArray();
		for (int keyIndex = intConstants[0], length = chars.length, i = intConstants[0]; isLessThan(i, length);
				++keyIndex, ++i)
		{
			final char current = chars[i];
			result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
		}
		return String.valueOf(result);
	}

	private static String decryptCipher(String encrypted, String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encrypted, String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
