// Stand-in of the host game client (not its real code): it does the host's part and no more. It makes the injector
// with the stand-in services, loads SquireDukeSucellus as the client does, starts it and plays a plain-text scenario
// (see README.md): each line sets up the world, posts an event, or runs ticks. It prints what each task did per
// tick, and at the end the danger tiles and the kill count; with --png FILE it also writes what the overlays draw.
package gg.normetro.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.duke.SquireDukeSucellus;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.account.AccountType;
import net.unethicalite.client.Static;

public class Launcher
{
	private final Injector injector = Guice.createInjector();
	public final Client client = injector.getInstance(Client.class);
	public final EventBus eventBus = injector.getInstance(EventBus.class);
	public final ConfigManager configManager = injector.getInstance(ConfigManager.class);
	public final OverlayManager overlayManager = injector.getInstance(OverlayManager.class);
	public final SquireDukeSucellus plugin = new SquireDukeSucellus();
	public final List<String> output = new ArrayList<>();

	public Launcher()
	{
		Static.setClient(client);
	}

	// As the client loads a plug-in: a child injector binds the instance and installs it as a module
	public void start()
	{
		injector.createChildInjector(binder -> binder.bind(SquireDukeSucellus.class).toInstance(plugin), plugin);
		eventBus.register(plugin);
		plugin.startUp();
	}

	public void stop()
	{
		eventBus.unregister(plugin);
		plugin.shutDown();
	}

	public void tick()
	{
		client.tickCount++;
		client.step();
		plugin.onTick().forEach(line -> print("tick " + client.tickCount + " | " + line));
	}

	public Launcher play(String... lines)
	{
		Arrays.stream(lines).forEach(this::apply);
		return this;
	}

	// One scenario line: "words ; name ; action, action"; what an event's subscribers did is printed
	public void apply(String line)
	{
		int seen = client.log.size();
		String[] parts = line.split(";", -1);
		String[] w = parts[0].trim().split("\\s+");
		String[] head = line.trim().split("\\s+", 3);
		String rest = head.length > 2 ? head[2] : "";
		String name = parts.length > 1 ? parts[1].trim() : "";
		List<String> actions = parts.length > 2
			? Arrays.stream(parts[2].split(",", -1)).map(String::trim).collect(Collectors.toList())
			: List.of();
		switch (w[0])
		{
			case "":
				break;
			case "config":
				configManager.setConfiguration(w[1], rest);
				break;
			case "player":
				client.localPlayer.setWorldLocation(point(w, 1));
				client.loadScene();
				break;
			case "scene":
				client.baseX = number(w[1]);
				client.baseY = number(w[2]);
				break;
			case "hp":
				client.hitpoints = number(w[1]);
				break;
			case "prayer":
				client.prayerPoints = number(w[1]);
				break;
			case "run":
				client.runEnergy = number(w[1]);
				client.runEnabled = w[2].equals("on");
				break;
			case "stamina":
				client.staminaBoosted = w[1].equals("on");
				break;
			case "spec":
				client.specialEnergy = number(w[1]);
				break;
			case "boost":
				client.boost = number(w[1]);
				break;
			case "thrall":
				client.thrallReady = w[1].equals("on");
				break;
			case "instance":
				client.instanced = w[1].equals("on");
				break;
			case "house":
				client.inHouse = w[1].equals("on");
				break;
			case "account":
				client.accountType = AccountType.valueOf(w[1]);
				break;
			case "varbit":
				client.varbits.put(number(w[1]), number(w[2]));
				break;
			case "enum":
				client.enums.put(number(w[1]), pairs(w, 2));
				break;
			case "item":
				client.inventory.add(new Item(number(w[1]), number(w[2]), name, actions));
				break;
			case "equip":
				client.equipment.put(EquipmentInventorySlot.valueOf(w[1]), number(w[2]));
				break;
			case "bankitem":
				client.bank.add(new Item(number(w[1]), number(w[2]), name, actions));
				break;
			case "bank":
				client.bankOpen = w[1].equals("open");
				break;
			case "gear":
				Map<EquipmentInventorySlot, Integer> gear = new HashMap<>();
				Arrays.stream(w, 2, w.length).map(p -> p.split(":"))
					.forEach(p -> gear.put(EquipmentInventorySlot.valueOf(p[0]), number(p[1])));
				client.gearSets.put(w[1], new EquipmentSetup(w[1], gear));
				break;
			case "loadout":
				client.loadouts.put(w[1], new BankLoadout(pairs(w, 3), client.gearSets.get(w[2])));
				break;
			case "npc":
				client.npcs.add(npc(w, name, actions));
				break;
			case "object":
				client.objects.add(new TileObject(number(w[1]), name, actions, point(w, 2)));
				break;
			case "grounditem":
				client.groundItems.add(new TileItem(number(w[1]), number(w[2]), name, point(w, 3)));
				break;
			case "dialog":
				client.dialogOpen = true;
				client.dialogName = name;
				client.dialogOptions.addAll(actions);
				break;
			case "chat":
				eventBus.post(new ChatMessage(ChatMessageType.valueOf(w[1]), rest));
				break;
			case "graphic":
				eventBus.post(new GraphicsObjectCreated(new GraphicsObject(number(w[1]), LocalPoint.fromWorld(client, point(w, 2)))));
				break;
			case "projectile":
				eventBus.post(new ProjectileSpawned(new Projectile(number(w[1]))));
				break;
			case "animation":
				Actor actor = w[1].equals("player") ? client.localPlayer : npcById(w[1]);
				actor.setAnimation(number(w[2]));
				eventBus.post(new AnimationChanged(actor));
				break;
			case "spawn":
				NPC spawned = npc(w, name, actions);
				client.npcs.add(spawned);
				eventBus.post(new NpcSpawned(spawned));
				break;
			case "despawn":
				NPC gone = npcById(w[1]);
				client.npcs.remove(gone);
				eventBus.post(new NpcDespawned(gone));
				break;
			case "tick":
				for (int i = w.length > 1 ? number(w[1]) : 1; i > 0; i--)
				{
					tick();
				}
				break;
			case "stop":
				plugin.requestStop();
				break;
			default:
				if (!w[0].startsWith("#"))
				{
					throw new IllegalArgumentException("unknown scenario line: " + line);
				}
		}
		if (!w[0].equals("tick") && client.log.size() > seen)
		{
			print("event " + w[0] + " | " + String.join("; ", client.log.subList(seen, client.log.size())));
		}
	}

	// What the overlays draw, on the stand-in's top-down view of the scene
	public BufferedImage draw()
	{
		int size = Client.SCENE_SIZE * Perspective.TILE;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.DARK_GRAY);
		graphics.fillRect(0, 0, size, size);
		// Each overlay renders onto the same untranslated image in list order, unlike RuneLite's
		// overlay renderer, which places each overlay by its position and layer and translates the
		// graphics to its bounds.
		overlayManager.overlays.forEach(overlay -> overlay.render(graphics));
		graphics.dispose();
		return image;
	}

	private void print(String line)
	{
		System.out.println(line);
		output.add(line);
	}

	private NPC npc(String[] w, String name, List<String> actions)
	{
		NPC npc = new NPC(number(w[1]), name, actions, point(w, 2));
		npc.setSize(w.length > 5 ? number(w[5]) : 1);
		npc.setGraphic(w.length > 6 ? number(w[6]) : -1);
		return npc;
	}

	private NPC npcById(String id)
	{
		return client.npcs.stream().filter(n -> n.getId() == number(id)).findFirst().orElseThrow();
	}

	private static WorldPoint point(String[] w, int from)
	{
		return new WorldPoint(number(w[from]), number(w[from + 1]), number(w[from + 2]));
	}

	private static Map<Integer, Integer> pairs(String[] w, int from)
	{
		Map<Integer, Integer> pairs = new HashMap<>();
		Arrays.stream(w, from, w.length).map(p -> p.split(":")).forEach(p -> pairs.put(number(p[0]), number(p[1])));
		return pairs;
	}

	private static int number(String text)
	{
		return Integer.parseInt(text);
	}

	public static void main(String[] args) throws IOException
	{
		List<String> files = new ArrayList<>(Arrays.asList(args));
		int png = files.indexOf("--png");
		String pngFile = png < 0 ? null : files.remove(png + 1);
		files.remove("--png");
		Launcher launcher = new Launcher();
		launcher.start();
		Files.readAllLines(Path.of(files.get(0))).forEach(launcher::apply);
		launcher.print("danger tiles: " + launcher.plugin.getDangerTiles());
		launcher.print("kills: " + launcher.plugin.getCount());
		if (pngFile != null)
		{
			ImageIO.write(launcher.draw(), "png", new File(pngFile));
		}
		launcher.stop();
	}
}
