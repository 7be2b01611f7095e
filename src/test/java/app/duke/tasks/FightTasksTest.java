/*
 * Runs the fight, post-kill and looting tasks through a started Launcher, setting the plugin's
 * flags and the tracker's counts directly and checking each tick's printed lines. LOWER_TASK marks
 * a tick that reached the lowest acting task: when it shows, no task above it acted and blocked.
 * The east-west test moves the player around TileObjectHelper's sides and points without running
 * any tick.
 */
package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;

import java.util.List;
import java.util.Set;

import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// Starting the fight, fighting and what follows the kill, inside the instance where the path rests
class FightTasksTest
{
	// a mushroom used on the empty-named item: what the lowest acting task does when the tick reaches it
	static final String LOWER_TASK = "Collect Musca Mushrooms acted: use Item 233 'x' on Item 7 ''";

	static Launcher started(String... lines)
	{
		Launcher host = new Launcher();
		host.start();
		return host.play("instance on", "run 100 on").play(lines);
	}

	@Test
	void startFightTasksPassTheTickOnPastTheFourthCountAsTheirObjectNameIsNull()
	{
		Launcher host = started("object 1 3040 3400 0 ; ; ", "player 3044 3418 0", "item 233 1 ; x ;", "item 7 1 ; ;");
		host.plugin.getHazardTracker().fourthMessageCount = 2;
		host.play("tick");
		// Tick 1 prints only the marker, so with the fourth count at 2 the start-fight tasks let
		// the tick pass.
		assertEquals(List.of("tick 1 | " + LOWER_TASK), host.output);
	}

	@Test
	void waitForSpawnHoldsLowerTasksFromFightStartUntilBossHealthShows()
	{
		Launcher host = started("item 233 1 ; x ;", "item 7 1 ; ;");
		// With no value set the tracker reads 0, so ready makes WaitForSpawnTask act, and because
		// it is blocking it keeps the marker out of tick 1.
		host.plugin.setReady(true);
		host.play("tick");
		assertEquals(List.of("tick 1 | Waiting for spawn acted: "), host.output);
		assertTrue(host.plugin.isWaiting());

		// A value of 5 makes the recomputed flag false, so tick 2 goes on to the marker, which is
		// the second line of output.
		host.play("varbit 6099 5", "tick");
		assertEquals("tick 2 | " + LOWER_TASK, host.output.get(1));
		assertFalse(host.plugin.isWaiting());
	}

	@Test
	void prayerFlickingTurnsPrayersOffWithoutBossButNotAtZeroPoints()
	{
		// At 0 prayer points the active prayer stays on and nothing prints; at 1 point the task
		// turns it off.
		Launcher host = started("prayer 0");
		host.client.activePrayers.add(Prayer.PIETY);
		host.play("tick");
		assertEquals(List.of(), host.output);
		assertEquals(Set.of(Prayer.PIETY), host.client.activePrayers);

		host.play("prayer 1", "tick");
		assertEquals(List.of("tick 2 | Prayer Flicking: prayers off"), host.output);
		assertTrue(host.client.activePrayers.isEmpty());
	}

	@Test
	void specGearUsesLightbearerWhenSetAndNoBossIsFound()
	{
		// Item 25975 alone gives no line, and neither does it with lightbearer set while an
		// empty-named NPC stands in for the boss.
		assertEquals(List.of(), started("item 25975 1 ; x ;", "tick").output);
		// an NPC with empty name and action is what the task's table takes for the boss
		assertEquals(List.of(), started("config lightbearer true", "item 25975 1 ; x ;", "npc 1 3045 3445 0 ; ; ", "tick").output);

		Launcher host = started("config lightbearer true", "item 4151 1 ; y ;", "item 25975 1 ; x ;", "tick");
		// After the interaction, only one of the two items is left in the inventory.
		assertEquals(List.of("tick 1 | Handling Spec and Gear: interact Item 25975 'x' ['']"), host.output);
		assertEquals(1, host.client.inventory.size());
	}

	@Test
	void swappingSidesEndsWhenNoBossIsFound()
	{
		Launcher host = started("npc 1 3045 3445 0 ; ; ", "projectile 538");
		assertTrue(host.plugin.isSwappingSides());
		// One tick clears the swap flag that projectile 538 set, and no line is printed.
		host.play("tick");
		assertFalse(host.plugin.isSwappingSides());
		assertEquals(List.of(), host.output);
	}

	@Test
	void eastAndWestMeanMoreThanTwoTilesAndFightPointsLieOnTheirSides()
	{
		Launcher host = started();
		Player player = host.client.localPlayer;
		TileObject object = new TileObject(1, "", List.of(""), new WorldPoint(3000, 3000, 0));
		// East and west need more than two tiles of x: 3003 is 3 east of 3000 and counts while
		// 3002 is 2 and doesn't; 2997 counts as west and 2998 doesn't.
		player.setWorldLocation(new WorldPoint(3003, 3000, 0));
		assertTrue(TileObjectHelper.isLocalEastOf(object));
		assertFalse(TileObjectHelper.isLocalWestOf(object));
		player.setWorldLocation(new WorldPoint(3002, 3000, 0));
		assertFalse(TileObjectHelper.isLocalEastOf(object));
		player.setWorldLocation(new WorldPoint(2998, 3000, 0));
		assertFalse(TileObjectHelper.isLocalWestOf(object));
		player.setWorldLocation(new WorldPoint(2997, 3000, 0));
		assertTrue(TileObjectHelper.isLocalWestOf(object));
		assertFalse(TileObjectHelper.isLocalEastOf(object));

		player.setWorldLocation(TileObjectHelper.pointEast3North18(object));
		assertTrue(TileObjectHelper.isLocalEastOf(object));
		player.setWorldLocation(TileObjectHelper.pointWest4North18(object));
		assertTrue(TileObjectHelper.isLocalWestOf(object));
		player.setWorldLocation(TileObjectHelper.pointEast4North18(object));
		assertTrue(TileObjectHelper.getWideArea(object).contains(player));
	}

	@Test
	void finishedFightCountsKillOnceAndPostKillHandlerClearsItWithNothingToWalkTo()
	{
		// With the value at 5 the fight is on, so tick 1 counts nothing.
		Launcher host = started("varbit 6099 5");
		host.plugin.setFighting(true);
		host.plugin.setReady(true);
		host.play("tick");
		assertEquals(0, host.plugin.getCount());

		host.play("varbit 6099 0", "tick");
		assertEquals(List.of("tick 2 | Finishing fight acted: "), host.output);
		assertEquals(1, host.plugin.getCount());
		assertTrue(host.plugin.isPostKill());
		assertFalse(host.plugin.isFighting());
		assertFalse(host.plugin.isReady());

		// Tick 3 clears post-kill, and since fighting is now false, the 0 that remains doesn't
		// count a second kill.
		host.play("tick");
		assertFalse(host.plugin.isPostKill());
		assertEquals(1, host.plugin.getCount());

		// outside the instance (the path resting while banking) the post-kill state stays
		Launcher outside = started("instance off", "player 3000 3000 0");
		outside.plugin.setBanking(true);
		outside.plugin.setOutOfFood(true);
		outside.plugin.setPostKill(true);
		outside.play("tick");
		assertTrue(outside.plugin.isPostKill());
	}

	@Test
	void lootingEndsWithNothingToLootSoTheNextTaskRuns()
	{
		// The ground item is named x, which the looting lookup doesn't match here, so the task
		// clears its flag and tick 1 still reaches the marker, for normal and ironman accounts
		// alike.
		Launcher normal = started("item 233 1 ; x ;", "item 7 1 ; ;", "grounditem 526 1 3001 3000 0 ; x");
		normal.plugin.setClearingInventory(true);
		normal.play("tick");
		assertEquals(List.of("tick 1 | " + LOWER_TASK), normal.output);
		assertFalse(normal.plugin.isClearingInventory());

		Launcher ironman = started("account IRONMAN", "item 233 1 ; x ;", "item 7 1 ; ;", "grounditem 526 1 3001 3000 0 ; x");
		ironman.plugin.setClearingInventory(true);
		ironman.play("tick");
		assertEquals(List.of("tick 1 | " + LOWER_TASK), ironman.output);
		assertFalse(ironman.plugin.isClearingInventory());
	}
}
