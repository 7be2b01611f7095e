/*
 * Drives the plugin's gather, deposit and destroy tasks through a started Launcher and checks the
 * lines each tick prints. To move the tasks between phases, the tests write the hazard tracker's
 * message counts straight into its fields. The static OBJECT and the at and mirror helpers serve
 * only the last test, which compares the two mushroom sides' points and areas without running any
 * ticks.
 */
package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;
import gg.normetro.client.plugins.SquirePlugin;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// Gathering and depositing the fight's ingredients, inside the instance where the path rests
class FightPreparationTasksTest
{
	/**
	 * With instance on, and run on at full energy, the path to the boss and the run toggle don't
	 * act, so only the tasks under test print.
	 */
	static Launcher started(String... lines)
	{
		Launcher host = new Launcher();
		host.start();
		return host.play("instance on", "run 100 on").play(lines);
	}

	static final TileObject OBJECT = new TileObject(1, "", List.of(""), new WorldPoint(3000, 3000, 0));

	static TileObject at(WorldPoint point)
	{
		return new TileObject(0, "", List.of(), point);
	}

	/**
	 * Reflects across OBJECT's column x = 3000, so x becomes 6000 - x: (3002, y) maps to (2998, y)
	 * and (3000, y) to itself, while y and plane stay the same.
	 */
	static WorldPoint mirror(WorldPoint point)
	{
		return new WorldPoint(2 * OBJECT.getWorldX() - point.getX(), point.getY(), point.getPlane());
	}

	/**
	 * Mirroring reverses the west-to-east order of an area's tiles, so a set is returned and
	 * comparisons ignore order.
	 */
	static Set<WorldPoint> mirror(WorldArea area)
	{
		return area.toWorldPointList().stream().map(FightPreparationTasksTest::mirror).collect(Collectors.toSet());
	}

	@Test
	void walkToMuscaGoesByTheSouthWestPointToTheBaseAreaUntilTheSecondCount()
	{
		// the object with empty name and action is what the walk's table ("", "") finds
		Launcher host = started("object 1 3040 3400 0 ; ; ", "player 3040 3380 0", "tick", "player 3049 3408 0", "tick",
			"player 3048 3412 0", "tick", "player 3049 3419 0", "tick");
		// Setting the second count stops the walk: back on the first tile, tick 5 prints nothing.
		host.plugin.getHazardTracker().secondMessageCount = 1;
		host.play("player 3040 3380 0", "tick");
		// Tick 3 repeats (3049, 3419) while the player stands short of it at (3048, 3412); on tick
		// 4, with the player on that tile, nothing prints.
		assertEquals(List.of("tick 1 | Walk To Musca Mushroom acted: set destination (3049, 3408, 0)",
			"tick 2 | Walk To Musca Mushroom acted: set destination (3049, 3419, 0)",
			"tick 3 | Walk To Musca Mushroom acted: set destination (3049, 3419, 0)"), host.output);
	}

	@Test
	void loopRunsAllGatherTasksAndThoseLookingUpNullNamesFindNothing() throws Exception
	{
		Launcher host = started("object 1 3040 3400 0 ; ; ", "player 3048 3418 0");
		// taskList is private in SquirePlugin, so reflection reads it; the classes go into a set,
		// so order and repeats don't affect the check.
		Field field = SquirePlugin.class.getDeclaredField("taskList");
		field.setAccessible(true);
		Set<Class<?>> created = ((List<?>) field.get(host.plugin)).stream().map(Object::getClass).collect(Collectors.toSet());
		assertTrue(created.containsAll(List.of(WalkToMuscaMushroom.class, CollectMuscaMushroom.class, ExitMuscaArea.class,
			DepositMuscaMushroom.class, WalkToArderMushroom.class, CollectArderMushroom.class, ExitArderAreaTask.class,
			DepositArderMushroomTask.class, CollectSalaxSalt.class, DepositSalaxSaltTask.class, CollectMushroomsTask.class,
			DestroySpareIngredientsTask.class)));

		// in the base area the musca walk rests and the collect task would pick; past the second count the arder
		// walk would start: their objects' names are null entries, so nothing is found
		host.play("tick");
		host.plugin.getHazardTracker().secondMessageCount = 1;
		host.play("player 3040 3380 0", "tick");
		// An empty output and an empty client log show that the lookups by null names neither
		// acted nor failed.
		assertEquals(List.of(), host.output);
		assertTrue(host.client.log.isEmpty());
	}

	@Test
	void collectMushroomsUsesMushroomOnTheEmptyNamedItem()
	{
		// Either item alone gives no line; with item 7 (empty name) and item 233 both held, the
		// task uses 233 on 7.
		assertEquals(List.of(), started("item 233 1 ; x ;", "tick").output);
		assertEquals(List.of(), started("item 7 1 ; ;", "tick").output);
		assertEquals(List.of("tick 1 | Collect Musca Mushrooms acted: use Item 233 'x' on Item 7 ''"),
			started("item 7 1 ; ;", "item 233 1 ; x ;", "tick").output);
	}

	@Test
	void destroySpareIngredientsByCountsAndWhenInventoryRunsOut()
	{
		Launcher host = started("item 5 1 ; ; ");
		HazardTracker tracker = host.plugin.getHazardTracker();
		// A count of 1 does nothing and 2 destroys: tick 2 takes item 5 for the first count and
		// tick 3 takes item 6 for the second, while the third count at 2 with item 8 gives no line
		// on tick 4.
		tracker.firstMessageCount = 1;
		host.play("tick");
		tracker.firstMessageCount = 2;
		host.play("tick");
		tracker.firstMessageCount = 0;
		tracker.secondMessageCount = 2;
		host.play("item 6 1 ; ; ", "tick");
		tracker.secondMessageCount = 0;
		tracker.thirdMessageCount = 2;
		host.play("item 8 1 ; ; ", "tick");
		assertEquals(List.of("tick 2 | Destroying Spare Ingredients acted: interact Item 5 '' [null]",
			"tick 3 | Destroying Spare Ingredients acted: interact Item 6 '' [null]"), host.output);

		// fewer than two slots free or held as ingredients (an empty name counts as one)
		Launcher full = started();
		// Filling 27 of the 28 slots with items named x leaves one free slot and no ingredient,
		// which is below the two needed, so the plugin reads as full.
		for (int i = 0; i < 27; i++)
		{
			full.client.inventory.add(new Item(9, 1, "x", List.of()));
		}
		full.play("tick");
		assertEquals(List.of(), full.output);
		assertTrue(full.plugin.isInventoryFull());
		// When item 10, named y, fills the last slot, the task destroys that item on tick 2.
		full.play("item 10 1 ; y ; ", "tick");
		assertEquals(List.of("tick 2 | Destroying Spare Ingredients acted: interact Item 10 'y' ['']"), full.output);

		// 26 items named x plus item 11 with an empty name leave one free slot, and the empty name
		// counts as one more, making two, so the inventory is not full.
		Launcher room = started();
		for (int i = 0; i < 26; i++)
		{
			room.client.inventory.add(new Item(9, 1, "x", List.of()));
		}
		room.play("item 11 1 ;", "tick");
		assertFalse(room.plugin.isInventoryFull());
	}

	@Test
	void walkCollectAndExitPointsLieInTheNextTasksAreasOnMirroredSides()
	{
		// musca side: walk ends in the collect area, exit goes by the east point to the deposit area
		assertTrue(TileObjectPoints.getBaseArea(OBJECT).contains(at(TileObjectPoints.getSouthEastPoint(OBJECT))));
		assertFalse(TileObjectPoints.getFootprintArea(OBJECT).contains(at(TileObjectPoints.getSouthWestPoint(OBJECT))));
		assertTrue(TileObjectPoints.getBaseArea(OBJECT).contains(at(TileObjectPoints.getEastPoint(OBJECT))));
		assertTrue(TileObjectPoints.getNorthArea(OBJECT).contains(at(TileObjectPoints.getNorthPoint(OBJECT))));
		assertFalse(TileObjectPoints.getBaseArea(OBJECT).contains(at(TileObjectPoints.getNorthPoint(OBJECT))));
		// arder side: the same steps
		assertTrue(TileObjectOffsets.getBaseArea(OBJECT).contains(at(TileObjectOffsets.getBaseNorthPoint(OBJECT))));
		assertFalse(TileObjectOffsets.getLowerArea(OBJECT).contains(at(TileObjectOffsets.getLowerShiftedPoint(OBJECT))));
		assertTrue(TileObjectOffsets.getBaseArea(OBJECT).contains(at(TileObjectOffsets.getOriginPoint(OBJECT))));
		assertTrue(TileObjectOffsets.getWestArea(OBJECT).contains(at(TileObjectOffsets.getUpperPoint(OBJECT))));
		assertFalse(TileObjectOffsets.getBaseArea(OBJECT).contains(at(TileObjectOffsets.getUpperPoint(OBJECT))));
		// one side is the other mirrored across the object's column
		assertEquals(mirror(TileObjectPoints.getSouthEastPoint(OBJECT)), TileObjectOffsets.getBaseNorthPoint(OBJECT));
		assertEquals(mirror(TileObjectPoints.getSouthWestPoint(OBJECT)), TileObjectOffsets.getLowerShiftedPoint(OBJECT));
		assertEquals(mirror(TileObjectPoints.getEastPoint(OBJECT)), TileObjectOffsets.getOriginPoint(OBJECT));
		// The north and upper points are compared unmirrored, because both sides use the same
		// point there.
		assertEquals(TileObjectPoints.getNorthPoint(OBJECT), TileObjectOffsets.getUpperPoint(OBJECT));
		assertEquals(mirror(TileObjectPoints.getBaseArea(OBJECT)), Set.copyOf(TileObjectOffsets.getBaseArea(OBJECT).toWorldPointList()));
		assertEquals(mirror(TileObjectPoints.getFootprintArea(OBJECT)),
			Set.copyOf(TileObjectOffsets.getLowerArea(OBJECT).toWorldPointList()));
		assertEquals(mirror(TileObjectPoints.getNorthArea(OBJECT)), Set.copyOf(TileObjectOffsets.getWestArea(OBJECT).toWorldPointList()));
	}
}
