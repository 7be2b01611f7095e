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
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walk To Arder Mushroom", priority = 89, blocking = true)
public class WalkToArderMushroom extends Task
{
	final SquireDukeSucellus plugin;
	final HazardTracker context;
	private static String[] stringConstants;
	private static int[] intConstants;

	@Inject
	public WalkToArderMushroom(SquireDukeSucellus plugin)
	{
		this.plugin = plugin;
		context = plugin.getHazardTracker();
	}

	@Override
	public boolean run()
	{
		if (!isNonZero(context.getFirstMessageCount()))
		{
			final TileObject mushroom = TileObjects.getNearest(
					o -> isNonZero(o.getName().equals(stringConstants[intConstants[1]]) ? 1 : intConstants[0])
							&& isNonZero(o.hasAction(new String[]
							{ stringConstants[intConstants[3]] }) ? 1 : intConstants[0]));
			if(isNull(mushroom))
				return intConstants[0] != 0;
			final Player local = Players.getLocal();
			if (isNull(local))
				return intConstants[0] != 0;
			if (isNonZero(TileObjectOffsets.getBaseArea(mushroom).contains(local) ? 1 : intConstants[0]))
				return intConstants[0] != 0;
			final Item item = Inventory.getFirst(new String[]
			{ stringConstants[intConstants[0]] });
			if (isNotNull(item)
					&& isGreaterOrEqual(item.getQuantity(), intConstants[2]) )
				return intConstants[0] != 0;
			if (isZero(TileObjectOffsets.getLowerArea(mushroom).contains(local) ? 1 : intConstants[0]) && !isNonZero(
					TileObjectOffsets.getLowerShiftedPoint(mushroom).equals(local.getWorldLocation()) ?
							1 :
							intConstants[0]))
			{
				Movement.setDestination(TileObjectOffsets.getLowerShiftedPoint(mushroom));
				return intConstants[1] != 0;
			}
			Movement.setDestination(TileObjectOffsets.getBaseNorthPoint(mushroom));
			return intConstants[1] != 0;
		}

		return intConstants[0] != 0;
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean isGreaterOrEqual(int value, int other)
	{
		return value >= other;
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
		intConstants = new int[6];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 12;
		intConstants[3] = 2;
		intConstants[4] = 3;
		intConstants[5] = 8;
	}

	// Decrypts the string table used by this task
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[0]] = decryptBlowfish(
				"",
				"");
		stringConstants[intConstants[1]] = decryptDes(
				"",
				"");
		stringConstants[intConstants[3]] = decryptBlowfish(
				"",
				"");
	}

	static
	{
		initIntConstants();
		initStringConstants();
	}

	private static String decryptBlowfish(String encrypted, String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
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
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					intConstants[5]), "DES");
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
