/*
 * Drives the attack step of a fight. run() looks for a named NPC with a given action and a named
 * tile object, and acts only when the local player stands in the object's wide area and east of
 * it. There it marks the shared SquireDukeSucellus as fighting. It then reads, by game tick, the
 * HazardTracker the constructor took from that same object, to choose between stepping to a point
 * offset from the object and attacking the NPC. The static block must fill constants before
 * strings, since every string slot is indexed through constants.
 */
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

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attack Duke East", priority = 300, blocking = true)
public class AttackDukeEastTask extends Task {
	/**
	 * Six slots (constants[6] is 6), each filled once by initStrings and read only through indexes
	 * taken from constants.
	 */
	private static String[] strings;
	final SquireDukeSucellus duke;
	/**
	 * Taken from duke.getHazardTracker() once in the constructor, so run() reads whatever tick
	 * values that same tracker holds at each call.
	 */
	final HazardTracker state;
	/**
	 * Small integers used as indexes, sizes and flags: constants[0] is 0 and constants[1] is 1, so
	 * constants[0] != 0 is false and constants[1] != 0 is true.
	 */
	private static int[] constants;

	static {
		// Order matters: initStrings reads constants for its size and every index, so running it
		// first would throw a NullPointerException.
		initConstants();
		initStrings();
	}

	private static void initStrings() {
		// constants[6] is 0x94 ^ 0x92 = 6, and the assignments below fill indexes 0 to 5 out of
		// order, e.g. constants[3] is 5 and constants[4] is 3.
		strings = new String[AttackDukeEastTask.constants[6]];
		AttackDukeEastTask.strings[AttackDukeEastTask.constants[0]] = decryptDes(
				"",
				"");
		AttackDukeEastTask.strings[AttackDukeEastTask.constants[1]] = decryptXor("", "");
		AttackDukeEastTask.strings[AttackDukeEastTask.constants[2]] = decryptCipher("",
				"");
		AttackDukeEastTask.strings[AttackDukeEastTask.constants[4]] = decryptCipher(
				"",
				"");
		AttackDukeEastTask.strings[AttackDukeEastTask.constants[5]] = decryptDes(
				"",
				"");
		AttackDukeEastTask.strings[AttackDukeEastTask.constants[3]] = decryptXor("", "");
	}

	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static void initConstants() {
		(AttackDukeEastTask.constants = new int[8])[0] = ((0x4c ^ 0x2e) & ~(6 ^ 0x64));
		AttackDukeEastTask.constants[1] = " ".length();
		AttackDukeEastTask.constants[2] = "  ".length();
		AttackDukeEastTask.constants[3] = (0xb1 ^ 0xb4);
		AttackDukeEastTask.constants[4] = "   ".length();
		AttackDukeEastTask.constants[5] = (0x24 ^ 0x20);
		AttackDukeEastTask.constants[6] = (0x94 ^ 0x92);
		AttackDukeEastTask.constants[7] = (0x44 ^ 0x4c);
	}

	public boolean run() {
		final NPC nearest = NPCs.getNearest(npc -> npc.getName()
				.equals(AttackDukeEastTask.strings[AttackDukeEastTask.constants[5]])
				&& npc.hasAction(
						new String[] { AttackDukeEastTask.strings[AttackDukeEastTask.constants[3]] }));
		if (isNull(nearest)) {
			// Returns false when no matching NPC exists. The same false comes back below for a
			// missing object, a missing local player or a player outside the east-side area.
			return AttackDukeEastTask.constants[0] != 0;
		}
		final TileObject nearestObject = TileObjects.getNearest(tileObject -> tileObject.getName()
				.equals(AttackDukeEastTask.strings[AttackDukeEastTask.constants[2]])
				&& tileObject.hasAction(new String[] { AttackDukeEastTask.strings[AttackDukeEastTask.constants[4]] }));
		if (isNull(nearestObject)) {
			return AttackDukeEastTask.constants[0] != 0;
		}
		final Player local = Players.getLocal();
		if (isNull(local)) {
			return AttackDukeEastTask.constants[0] != 0;
		}
		// Both tests must pass; otherwise the method yields false without touching duke.
		if (TileObjectHelper.getWideArea(nearestObject)
				.contains(local)
				&& TileObjectHelper.isLocalEastOf(nearestObject)) {
			final int tickCount = Static.getClient()
					.getTickCount();
			// Set before the tick checks, so the fighting flag is true even on ticks where the
			// player only moves.
			this.duke.setFighting(AttackDukeEastTask.constants[1] != 0);
			// With constants[2] = 2, a difference of 2 or less moves the player to
			// pointEast3North18 of the object. For example, tick 100 against a last hazard at 98
			// gives 2, so the player moves; at 99 against 98 it also moves. A difference of 3 or
			// more falls through.
			if (!isGreaterThan(tickCount - this.state.getLastHazardTickValue(), AttackDukeEastTask.constants[2])) {
				Movement.setDestination(TileObjectHelper.pointEast3North18(nearestObject));
				return AttackDukeEastTask.constants[1] != 0;
			}
			// constants[3] is 5, so this fires only when exactly five ticks separate now from the
			// last animation tick. Tick 105 against 100 moves; 104 or 106 go on to the attack
			// logic.
			if (!isNotEqual(tickCount - this.state.getLastAnimationTick(), AttackDukeEastTask.constants[3])) {
				Movement.setDestination(TileObjectHelper.pointEast3North18(nearestObject));
				return AttackDukeEastTask.constants[1] != 0;
			}
			final Actor interacting = Players.getLocal().getInteracting();
			final String action = AttackDukeEastTask.strings[AttackDukeEastTask.constants[0]];
			// A null target counts as not attacking. Otherwise the target counts as engaged when
			// one of its actions equals strings[0].
			final boolean alreadyAttacking = isNotNull(interacting) && interacting
					.hasAction(action::equals);
			if (alreadyAttacking) {
				// Avoids a repeat interact while already engaged, so the NPC is clicked only when
				// the current target is absent or lacks that action.
				return AttackDukeEastTask.constants[1] != 0;
			}
			nearest.interact(AttackDukeEastTask.strings[AttackDukeEastTask.constants[1]]);
			return AttackDukeEastTask.constants[1] != 0;
		} else {
			return AttackDukeEastTask.constants[0] != 0;
		}
	}

	private static boolean isGreaterThan(final int n, final int n2) {
		return n > n2;
	}

	// Decodes the Base64 input and XORs it with the key characters.
	private static String decryptXor(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(
				encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = AttackDukeEastTask.constants[0];
		final char[] chars = encoded.toCharArray();
		// The key index advances with i and wraps by modulo, so with a 3-char key the input chars
		// use key chars 0, 1, 2, 0, 1 and so on.
		for (int length = chars.length, i = AttackDukeEastTask.constants[0]; isLessThan(i, length); ++i, ++keyIndex) {
			final char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex
					% keyChars.length]));
		}
		return String.valueOf(result);
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	/**
	 * Hashes the key with MessageDigest and uses the whole digest as key bytes. It decrypts the
	 * Base64-decoded input in mode constants[2] = 2, which is Cipher.DECRYPT_MODE, and returns
	 * UTF-8 text. Any exception prints its stack trace and yields null, which then sits in that
	 * table slot.
	 */
	private static String decryptCipher(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			final Cipher cipher = Cipher
					.getInstance("");
			cipher.init(AttackDukeEastTask.constants[2], secretKeySpec);
			return new String(
					cipher.doFinal(Base64
							.getDecoder().decode(
									encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String encoded, final String key) {
		try {
			// Unlike decryptCipher, the digest is cut to constants[7] = 8 bytes, the key length
			// DES needs.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							AttackDukeEastTask.constants[7]),
					"DES");
			final Cipher cipher = Cipher
					.getInstance("DES");
			cipher.init(AttackDukeEastTask.constants[2], secretKeySpec);
			return new String(
					cipher.doFinal(Base64
							.getDecoder().decode(
									encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * The tracker reference is fixed here; run() never fetches it from duke again.
	 */
	@Inject
	public AttackDukeEastTask(final SquireDukeSucellus duke) {
		this.duke = duke;
		this.state = duke.getHazardTracker();
	}
}
