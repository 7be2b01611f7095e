/*
 * Restocks at a bank. execute() returns false unless the player is in the bank and a loadout
 * exists. It clears the duke's restocking flag once the loadout no longer needs banking. Otherwise
 * it opens the nearest matching bank object, walking to the configured bank when none is found,
 * and with the bank open it withdraws the loadout. duke, config, isInBank and getBankLoadout come
 * from DukeTask. Static setup fills constants before strings, which is indexed through it.
 */
package app.duke.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Withdrawing items", priority = 2147482647, blocking = true)
public class WithdrawItemsTask extends DukeTask {
	/**
	 * Seven slots (constants[8] is 0x33 ^ 0x34 = 7), each filled once by initStrings.
	 */
	private static String[] strings;
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	private static void initConstants() {
		constants = new int[10];
		constants[0] = ((0xda ^ 0x9a) & ~(0x32 ^ 0x72));
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		// 0x4c ^ 0x3b is 0x77 and 0xda ^ 0xa7 is 0x7d, giving 0x0a = 10, the value passed to
		// withdrawWithRetries.
		constants[4] = (0x4c ^ 0x3b ^ (0xda ^ 0xa7));
		constants[5] = (0x33 ^ 0x50 ^ (0x22 ^ 0x45));
		constants[6] = (0xb1 ^ 0x9c ^ (0x62 ^ 0x4a));
		// + and - bind tighter than ^, so this is 198 ^ 192 = 6.
		constants[7] = (1 + 142 - 112 + 167 ^ 191 + 175 - 311 + 137);
		constants[8] = (0x33 ^ 0x34);
		// 169 ^ 161 = 8, the digest length kept for the DES key in decryptDes.
		constants[9] = (45 + 56 - -34 + 34 ^ 56 + 42 - 56 + 119);
	}

	private static String decryptDes(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest
							.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]),
					"DES");
			final Cipher cipher = Cipher
					.getInstance("DES");
			// constants[2] is 2, which is Cipher.DECRYPT_MODE; the catch below turns any failure
			// into null.
			cipher.init(constants[2], secretKeySpec);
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

	private static String decryptCipher(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest
							.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			final Cipher cipher = Cipher
					.getInstance("");
			cipher.init(constants[2], secretKeySpec);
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

	@Override
	public boolean execute() {
		// Each early exit returns false (constants[0] is 0); paths that act on the bank return
		// true.
		if (!this.isInBank()) {
			return constants[0] != 0;
		}
		final BankLoadout bankLoadout = this.getBankLoadout();
		if (isNull(bankLoadout)) {
			// A missing loadout is only logged as an error, so the restocking flag keeps its
			// value.
			Log.error(WithdrawItemsTask.strings[constants[0]]);
			return constants[0] != 0;
		}
		if (!bankLoadout.needsToBank()) {
			Log.info(WithdrawItemsTask.strings[constants[1]]);
			// The only place this file clears restocking, reached once needsToBank() returns
			// false.
			this.duke.setRestocking(constants[0] != 0);
			return constants[0] != 0;
		}
		if (!Bank.isOpen()) {
			// Searches near the configured bank location for an object with action strings[5] or a
			// name containing strings[6]; either match is enough.
			final TileObject nearest = TileObjects
					.getNearest(
							this.config.bank().getLocation(),
							tileObject -> tileObject
									.hasAction(new String[] { WithdrawItemsTask.strings[constants[6]] })
									|| tileObject.getName()
											.contains(WithdrawItemsTask.strings[constants[7]]));
			if (isNull(nearest)) {
				// No object was found, so the player walks toward the bank location and the method
				// still returns true.
				Movement.walkTo(this.config.bank().getLocation());
				return constants[1] != 0;
			}
			// Offers two candidate actions, strings[2] and strings[3].
			nearest.interact(new String[] { WithdrawItemsTask.strings[constants[2]], WithdrawItemsTask.strings[constants[3]] });
			return constants[1] != 0;
		} else {
			// A false result is only logged with strings[4], which is constants[5]; the method
			// returns true either way.
			if (!BankLoadouts.withdrawWithRetries(bankLoadout, constants[4])) {
				Log.info(WithdrawItemsTask.strings[constants[5]]);
			}
			return constants[1] != 0;
		}
	}

	// Decodes the Base64 input and XORs it with the key characters.
	private static String decryptXor(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(
				encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		final char[] chars = encoded.toCharArray();
		// The key index wraps modulo key length: with a 2-char key, input chars 0, 1, 2, 3 use key
		// chars 0, 1, 0, 1.
		for (int length = chars.length, i = constants[0]; isLessThan(i, length); ++i, ++keyIndex) {
			final char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex
					% keyChars.length]));
		}
		return String.valueOf(result);
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static void initStrings() {
		// constants[5], constants[6] and constants[7] are 4, 5 and 6, so together with indexes 0
		// to 3 every slot from 0 to 6 is filled.
		strings = new String[constants[8]];
		WithdrawItemsTask.strings[constants[0]] = decryptCipher("",
				"");
		WithdrawItemsTask.strings[constants[1]] = decryptDes("",
				"");
		WithdrawItemsTask.strings[constants[2]] = decryptCipher("",
				"");
		WithdrawItemsTask.strings[constants[3]] = decryptDes("",
				"");
		WithdrawItemsTask.strings[constants[5]] = decryptXor(
				"", "");
		WithdrawItemsTask.strings[constants[6]] = decryptDes("",
				"");
		WithdrawItemsTask.strings[constants[7]] = decryptXor(
				"", "");
	}
}
