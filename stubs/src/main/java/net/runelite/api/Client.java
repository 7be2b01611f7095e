// Stand-in of the host game client (not its real code): it holds the one world that the stand-in API reads and changes.
package net.runelite.api;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.account.AccountType;

@Singleton
public class Client
{
	public static final int SCENE_SIZE = 104;

	public int tickCount;
	public boolean instanced;
	public boolean inHouse;
	public int baseX;
	public int baseY;
	public final Player localPlayer = new Player(new WorldPoint(0, 0, 0));
	public WorldPoint destination;
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final Map<Integer, Map<Integer, Integer>> enums = new HashMap<>();
	public final List<Item> inventory = new ArrayList<>();
	public final Map<EquipmentInventorySlot, Integer> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	public final List<Item> bank = new ArrayList<>();
	public boolean bankOpen;
	public final Map<String, BankLoadout> loadouts = new HashMap<>();
	public final Map<String, EquipmentSetup> gearSets = new HashMap<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<TileItem> groundItems = new ArrayList<>();
	public int hitpoints = 99;
	public int prayerPoints = 99;
	public int runEnergy = 100;
	public boolean runEnabled;
	public boolean staminaBoosted;
	public int specialEnergy = 100;
	public boolean specialActivated;
	public int boost;
	public boolean thrallReady;
	public final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	public boolean dialogOpen;
	public String dialogName = "";
	public final List<String> dialogOptions = new ArrayList<>();
	public AccountType accountType = AccountType.NORMAL;
	// what was done in the world, in order
	public final List<String> log = new ArrayList<>();

	public void record(String what)
	{
		log.add(what);
	}

	public int getTickCount()
	{
		return tickCount;
	}

	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public EnumComposition getEnum(int id)
	{
		// An id with no entries in enums gives an empty composition here, while the real client
		// loads the enum from the game cache.
		return new EnumComposition(enums.getOrDefault(id, Map.of()));
	}

	// The match nearest to the given point, by tile distance
	public <T extends Interactable> T nearest(List<T> list, WorldPoint to, Predicate<? super T> filter)
	{
		return list.stream()
			.filter(filter)
			.min(Comparator.comparingInt(t -> t.getWorldLocation().distanceTo(to)))
			.orElse(null);
	}

	// Moves the local player one tile toward the destination
	public void step()
	{
		WorldPoint at = localPlayer.getWorldLocation();
		if (destination == null || destination.equals(at))
		{
			destination = null;
			return;
		}
		// Moves one tile per call, diagonally until one axis matches, and passes through walls,
		// while the real client walks a path around obstacles.
		localPlayer.setWorldLocation(at.dx(Integer.signum(destination.getX() - at.getX()))
			.dy(Integer.signum(destination.getY() - at.getY())));
		loadScene();
	}

	// Like the client, loads a new scene around the player who stepped out of the loaded one
	public void loadScene()
	{
		WorldPoint at = localPlayer.getWorldLocation();
		// The scene is re-centred only once the player is off it: stepping from base 3096 to x
		// 3200 gives sceneX 104, so the new base becomes 3148.
		if (LocalPoint.fromWorld(this, at) == null)
		{
			baseX = at.getX() - SCENE_SIZE / 2;
			baseY = at.getY() - SCENE_SIZE / 2;
		}
	}
}
