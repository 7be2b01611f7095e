/*
 * Exercises the whole plugin as the Launcher loads it: overlays and event subscriptions across
 * start and stop, the task loop's blocking order, settings, and the hazard bookkeeping that turns
 * graphics, NPCs and projectiles into danger tiles and the side-swap flag. One test renders the
 * overlays into an image and reads its pixels, and another reads SquirePlugin's private taskList
 * by reflection.
 */
package gg.normetro.duke;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.duke.tasks.DangerTileOverlay;
import app.duke.tasks.DepositSalaxSaltTask;
import app.duke.tasks.LootingTask;

import gg.normetro.client.Launcher;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.duke.overlay.SquireDukeSucellusInfoBox;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The plug-in as the launcher loads it: start and stop, the task loop, settings, hazards and the danger-tile overlay
class SquireDukeSucellusTest
{
	static Launcher started(String... lines)
	{
		Launcher host = new Launcher();
		host.start();
		return host.play(lines);
	}

	@Test
	void startRegistersTrackerAndOverlaysAndStopRemovesThem()
	{
		Launcher host = started("player 3040 3440 0", "scene 2990 3390", "graphic 2436 3041 3441 0");
		// The graphic posted after start is tracked, and the overlays are registered with InfoBox
		// first and DangerTileOverlay second.
		assertEquals(1, host.plugin.getTimedGraphics().size());
		assertTrue(host.overlayManager.overlays.get(0) instanceof SquireDukeSucellusInfoBox);
		assertTrue(host.overlayManager.overlays.get(1) instanceof DangerTileOverlay);

		host.stop();
		host.play("graphic 2436 3041 3441 0");
		// After stop the event bus no longer delivers to the plugin, so the second graphic leaves
		// the count at 1, and the overlays are gone.
		assertEquals(1, host.plugin.getTimedGraphics().size());
		assertTrue(host.overlayManager.overlays.isEmpty());
	}

	@Test
	void blockingTaskThatActsEndsTheTickAfterHigherTasksRan()
	{
		// outside the instance the path to the boss (blocking) acts; run (lower) waits, prayers (higher) still go off
		Launcher host = started("player 3000 3000 0", "run 50 off", "prayer 50", "tick");
		host.client.activePrayers.add(net.runelite.api.Prayer.PIETY);
		host.play("tick");
		// Tick 1 prints only the path; on tick 2 the active prayer makes the higher prayer task
		// act first, then the blocking path acts again, and run gets no turn on either tick.
		assertEquals(List.of("tick 1 | Pathing to Boss acted: walk to (3039, 6417, 0)",
			"tick 2 | Prayer Flicking: prayers off",
			"tick 2 | Pathing to Boss acted: walk to (3039, 6417, 0)"), host.output);

		// inside the instance the path rests and run goes on
		host.play("instance on", "tick");
		// Index 3 is tick 3's first line, after the three lines above.
		assertEquals("tick 3 | Toggling run acted: run on", host.output.get(3));
	}

	@Test
	void setValueReachesTaskAndUnsetOneGivesDefault()
	{
		Launcher host = new Launcher();
		// Although it is stored before start, 70 still reaches the eating task: hp 70 eats on tick
		// 1.
		host.configManager.setConfiguration("eatAt", "70");
		host.start();
		host.play("instance on", "run 100 on", "hp 70", "item 385 1 ; Shark ;", "tick");
		assertEquals(List.of("tick 1 | Eating food acted: interact Item 385 'Shark' [null]"), host.output);

		// With eatAt unset it falls back to 50: hp 51 gives no line on tick 1, and hp 50 eats on
		// tick 2.
		host = started("instance on", "run 100 on", "hp 51", "item 385 1 ; Shark ;", "tick", "hp 50", "tick");
		assertEquals(List.of("tick 2 | Eating food acted: interact Item 385 'Shark' [null]"), host.output);
	}

	@Test
	void timedGraphicBecomesDangerTileTwoTicksLater()
	{
		Launcher host = started("player 3040 3440 0", "scene 2990 3390", "instance on", "graphic 2436 3041 3441 0", "tick");
		// Tick 1 after the graphic leaves the tile clear, and tick 2 adds (3041, 3441).
		assertTrue(host.plugin.getDangerTiles().isEmpty());
		host.play("tick");
		assertEquals(List.of(new WorldPoint(3041, 3441, 0)), host.plugin.getDangerTiles());

		// the clearing graphic takes its tile away
		host.play("graphic 1447 3041 3441 0");
		assertTrue(host.plugin.getDangerTiles().isEmpty());
	}

	@Test
	void areaNpcAddsItsAreaUntilItDespawns()
	{
		Launcher host = started("player 3040 3440 0", "spawn 12198 3045 3445 0 2");
		// A size-2 NPC at (3045, 3445) covers the square up to (3046, 3446), listed by x and then
		// y.
		assertEquals(List.of(new WorldPoint(3045, 3445, 0), new WorldPoint(3045, 3446, 0),
			new WorldPoint(3046, 3445, 0), new WorldPoint(3046, 3446, 0)), host.plugin.getDangerTiles());
		host.play("despawn 12198");
		assertTrue(host.plugin.getDangerTiles().isEmpty());
	}

	@Test
	void occupyingNpcAddsItsAreaLessTheSafeTiles()
	{
		Launcher host = started("player 3040 3440 0", "spawn 12200 3040 3440 0 5");
		List<WorldPoint> tiles = host.plugin.getDangerTiles();
		// A size-5 square has 25 tiles, and 17 remain, so 8 safe tiles are left out, among them
		// (3042, 3440) and (3042, 3443), while the corner (3040, 3440) stays.
		assertEquals(17, tiles.size());
		assertTrue(tiles.contains(new WorldPoint(3040, 3440, 0)));
		assertFalse(tiles.contains(new WorldPoint(3042, 3440, 0)));
		assertFalse(tiles.contains(new WorldPoint(3042, 3443, 0)));
		host.play("despawn 12200");
		assertTrue(host.plugin.getDangerTiles().isEmpty());
	}

	@Test
	void trackedProjectileStartsSideSwap()
	{
		Launcher host = started("projectile 537");
		assertFalse(host.plugin.isSwappingSides());
		host.play("projectile 538");
		assertTrue(host.plugin.isSwappingSides());
	}

	@Test
	void overlayDrawsDangerTilesInTheSceneOnly()
	{
		Launcher host = started("player 3040 3440 0", "scene 2990 3390");
		host.plugin.getDangerTiles().add(new WorldPoint(3200, 3440, 0));
		BufferedImage outside = host.draw();
		host.plugin.getDangerTiles().add(new WorldPoint(3041, 3441, 0));
		BufferedImage inside = host.draw();
		// scene tile (51, 51) of 104, eight pixels a tile, rows from the north
		int x = 51 * 8 + 4;
		int y = (103 - 51) * 8 + 4;
		// (3041, 3441) less the scene base (2990, 3390) gives 51, so the pixel is 412 across and
		// 420 down; (3200, 3440) lies 210 tiles east of the base, outside the scene, so that pixel
		// keeps the background.
		assertEquals(outside.getRGB(0, 0), outside.getRGB(x, y));
		assertTrue((inside.getRGB(x, y) >> 16 & 0xff) > (outside.getRGB(x, y) >> 16 & 0xff));
	}

	@Test
	void loopCreatesAndRunsSaltDepositAndLootingWithoutError() throws Exception
	{
		Launcher host = started("player 3040 3440 0", "instance on", "run 100 on", "account IRONMAN",
			"object 1 3041 3441 0 ; ; ", "grounditem 526 1 3041 3440 0 ;", "tick");
		Field field = SquirePlugin.class.getDeclaredField("taskList");
		field.setAccessible(true);
		List<?> tasks = (List<?>) field.get(host.plugin);
		assertTrue(tasks.stream().anyMatch(t -> t instanceof DepositSalaxSaltTask));
		assertTrue(tasks.stream().anyMatch(t -> t instanceof LootingTask));
		// The ironman account loots the empty-named ground item on tick 1, and no client log line
		// starts with failed.
		assertEquals(List.of("tick 1 | Looting acted: interact TileItem 526 '' ['']"), host.output);
		assertTrue(host.client.log.stream().noneMatch(line -> line.startsWith("failed")));
	}
}
