package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Collect Musca Mushrooms", priority = 100, blocking = true)
public class CollectMushroomsTask extends Task
{
	// Item names, stored encoded and decoded once at class load
	private static final String[] STRINGS = new String[2];

	static
	{
		STRINGS[0] = decodeXor("", "");
		STRINGS[1] = decodeXor("", "");
	}

	final SquireDukeSucellus plugin;
	final HazardTracker taskState;

	@Inject
	public CollectMushroomsTask(SquireDukeSucellus plugin)
	{
		this.plugin = plugin;
		this.taskState = this.plugin.getHazardTracker();
	}

	@Override
	public boolean run()
	{
		Item bowl = Inventory.getFirst(STRINGS[0], STRINGS[1]);
		if (bowl == null)
		{
			return false;
		}

		Item mushroom = Inventory.getFirst(233);
		if (mushroom == null)
		{
			return false;
		}

		mushroom.useOn(bowl);
		return true;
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
}
