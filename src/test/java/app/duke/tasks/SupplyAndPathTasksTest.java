package app.duke.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;

import java.lang.reflect.Field;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// Banking, the path to the boss and upkeep, through the plug-in's task loop
class SupplyAndPathTasksTest
{
	static Launcher started(String... lines)
	{
		Launcher host = new Launcher();
		host.start();
		return host.play(lines);
	}

	@Test
	void outOfFoodWalksToBankWithdrawsLoadoutThenPathsOn()
	{
		Launcher host = started("config bank 3093 3493 0", "config bankLoadout trip", "gear melee WEAPON:4151",
			"loadout trip melee 385:2", "scene 2990 3390", "player 3040 3440 0", "instance on", "run 100 on", "hp 50",
			"tick", "tick");
		// At hp 50, the default eatAt, tick 1 tries to eat with no food held and logs an error;
		// tick 2 walks to the configured bank tile, and the plugin is left out of food.
		assertEquals(List.of("tick 1 | Eating food: log error: null",
			"tick 2 | Walking to the bank acted: walk to (3093, 3493, 0)"), host.output);
		assertTrue(host.plugin.isOutOfFood());

		// in the bank's region: the closed bank's nearest object (any name contains "") opens, then the loadout comes out
		host.output.clear();
		host.play("hp 99", "instance off", "player 3093 3490 0", "object 2 3093 3470 0 ; x ;",
			"object 10583 3094 3493 0 ; booth ; use", "tick", "bank open", "bankitem 385 5 ; Shark", "tick", "tick", "tick");
		// The booth at (3094, 3493) is about 3 tiles from the player at (3093, 3490), while object
		// 2 is 20 away, so the booth is opened; the loadout's 385:2 then withdraws 2 of the 5 in
		// the bank.
		assertEquals(List.of("tick 3 | Withdrawing items acted: interact TileObject 10583 'booth' [null, null]",
			"tick 4 | Withdrawing items acted: withdraw 2 x Item 385 'Shark'",
			"tick 5 | Withdrawing items: log info: null",
			"tick 6 | Pathing to Boss acted: walk to (3039, 6417, 0)"), host.output);
		assertFalse(host.plugin.needsBanking());
	}

	@Test
	void withdrawLogsMissingLoadoutAndWalksToBankWithoutBankObject()
	{
		Launcher host = started("config bank 3093 3493 0", "player 3093 3490 0", "run 100 on");
		host.plugin.setOutOfFood(true);
		// Tick 1 runs with no loadout set and logs an error; once it is set, tick 2 finds no bank
		// object and walks the 3 tiles to the bank tile, and banking stays needed.
		host.play("tick", "config bankLoadout trip", "gear melee WEAPON:4151", "loadout trip melee 385:2", "tick");
		assertEquals(List.of("tick 1 | Withdrawing items: log error: null",
			"tick 2 | Withdrawing items acted: walk to (3093, 3493, 0)"), host.output);
		assertTrue(host.plugin.needsBanking());
	}

	@Test
	void pathToBossActsByPosition()
	{
		// lower and upper areas: the hidden names find nothing to climb, yet the step acts and resets the tracker
		Launcher lower = started("player 2870 3935 0", "object 33234 2871 3935 0 ; ; ");
		// The count and a danger tile are set first, so the test can see this step reset the count
		// to 0 and empty the tiles.
		lower.plugin.getHazardTracker().fourthMessageCount = 2;
		lower.plugin.getDangerTiles().add(new WorldPoint(2871, 3935, 0));
		lower.play("tick");
		assertEquals(List.of("tick 1 | Pathing to Boss acted: "), lower.output);
		assertEquals(0, lower.plugin.getHazardTracker().fourthMessageCount);
		assertTrue(lower.plugin.getDangerTiles().isEmpty());
		assertEquals(List.of("tick 1 | Pathing to Boss acted: "),
			started("player 2855 3935 0", "object 46815 2856 3935 0 ; ; ", "tick").output);

		// Further along the path, the step interacts with object 46658 next to the player, and at
		// (3030, 6420) it chooses an option whose lookup gives null.
		assertEquals(List.of("tick 1 | Pathing to Boss acted: interact TileObject 46658 '' [null]"),
			started("player 2927 10345 0", "object 46658 2927 10341 0 ; ; ", "tick").output);
		assertEquals(List.of("tick 1 | Pathing to Boss acted: choose option [null]"),
			started("player 3030 6420 0", "tick").output);
	}

	@Test
	void pathToBossRestsInInstanceOutsideHouseAndWhileBankingIsNeeded()
	{
		// Inside the instance but outside the house the path rests; with instance and house both
		// on, it walks.
		assertEquals(List.of(), started("player 3000 3000 0", "instance on", "run 100 on", "tick").output);
		assertEquals(List.of("tick 1 | Pathing to Boss acted: walk to (3039, 6417, 0)"),
			started("player 3000 3000 0", "instance on", "house on", "tick").output);

		Launcher banking = started("player 3000 3000 0");
		banking.plugin.setBanking(true);
		banking.plugin.setOutOfFood(true);
		// While the bank is needed the path also rests, so the lower run task gets tick 1.
		banking.play("tick");
		assertEquals(List.of("tick 1 | Toggling run acted: run on"), banking.output);
	}

	@Test
	void runGoesOnFromTenEnergy()
	{
		Launcher ten = started("instance on", "run 10 off", "tick");
		assertEquals(List.of("tick 1 | Toggling run acted: run on"), ten.output);
		assertTrue(ten.client.runEnabled);

		Launcher nine = started("instance on", "run 9 off", "tick");
		assertEquals(List.of(), nine.output);
		assertFalse(nine.client.runEnabled);
	}

	@Test
	void staminaPotionDrunkUnderThirtyEnergyAndWhileBoostedUnderTen() throws Exception
	{
		// the potion's name and actions come from the task's own table; compared without printing them
		Field table = StaminaTask.class.getDeclaredField("s");
		table.setAccessible(true);
		String[] s = (String[]) table.get(null);
		Launcher host = started("instance on", "run 30 on");
		host.client.inventory.add(new Item(1, 4, s[2], List.of()));
		// Energy 30 doesn't drink and 29 does; once boosted, 10 doesn't and 9 does, and each drink
		// uses a different action from the table and takes 1 from the quantity of 4.
		host.play("tick", "run 29 on", "tick", "stamina on", "run 10 on", "tick", "run 9 on", "tick");
		String potion = "interact Item 1 '" + s[2] + "' ['";
		assertTrue(host.output.equals(List.of("tick 2 | Stamina handler acted: " + potion + s[1] + "']",
			"tick 4 | Stamina handler acted: " + potion + s[0] + "']")));
		assertEquals(2, host.client.inventory.get(0).getQuantity());
	}

	@Test
	void foodEatenAtEatAtThenPausesWhilePrayerAboveLimitAndBoostWithoutBossWait()
	{
		Launcher host = started("instance on", "run 100 on", "config drinkPrayerAt 10", "prayer 11", "hp 50",
			"item 1 2 ; a ; ", "tick 5");
		assertEquals(List.of("tick 1 | Eating food acted: interact Item 1 'a' [null]",
			"tick 5 | Eating food acted: interact Item 1 'a' [null]"), host.output);
		assertEquals(0, host.client.boost);
		assertEquals(11, host.client.prayerPoints);
	}
}
