package app.duke.tasks;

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
import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Stamina handler", priority = 2137483647)
public class StaminaTask extends Task
{
	private final SquireDukeSucellusConfig config;
	private final SquireDukeSucellus plugin;

	@Inject
	StaminaTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}

	@Override
	public boolean run()
	{
		Item stam = Inventory.getFirst(i -> i.getName().contains(s[2]));
		if (stam == null)
		{
			return false;
		}
		if (Movement.getRunEnergy() >= 30)
		{
			return false;
		}

		if (Movement.isStaminaBoosted())
		{
			if (Movement.getRunEnergy() < 10)
			{
				stam.interact(s[0]);
				return true;
			}
			return false;
		}
		stam.interact(s[1]);
		return true;
	}

	private static String[] s;

	static
	{
		initStrings();
	}
	private static void initStrings()
	{
		s = new String[3];
		s[0] = decryptBlowfish("1f4XHTzaNUg=", "rcgrF");
		s[1] = decryptBlowfish("BVG1Pg8Q7TU=", "czZbb");
		s[2] = decryptDes("0BNbSToDv0U=", "BMbsW");
	}

	private static String decryptBlowfish(String msg, String pw)
	{
		try
		{
			var dk = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(pw.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			var c  = Cipher.getInstance("Blowfish"); c.init(Cipher.DECRYPT_MODE, dk);
			return new String(c.doFinal(Base64.getDecoder().decode(msg.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) { ex.printStackTrace(); return null; }
	}

	private static String decryptDes(String msg, String pw)
	{
		try
		{
			var dk = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(pw.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			var c  = Cipher.getInstance("DES"); c.init(Cipher.DECRYPT_MODE, dk);
			return new String(c.doFinal(Base64.getDecoder().decode(msg.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) { ex.printStackTrace(); return null; }
	}
}
