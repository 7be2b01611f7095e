/*
 * Walks the player to a point north of a named object to dodge a gaze attack, once a named NPC,
 * that object with a given action and the local player are all present. The timing test uses the
 * plugin's shared HazardTracker: config.safeDodge chooses between an at-most test and an
 * exact-equality test on the ticks since the last animation. The destination is the east point
 * when the player is already east of the object, and the west point otherwise. As in
 * AttackDukeWest, the static block fills numbers before strings, because the string table and the
 * decrypt helpers read numbers.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Dodge Gaze", priority = 500, blocking = true)
public class DodgeGaze extends Task {
    /**
     * Small integers used as slots, sizes, the tick threshold, the cipher mode and the return
     * flags.
     */
    private static int[]         numbers;
    final          HazardTracker state;
    final          SquireDukeSucellus plugin;
    final          SquireDukeSucellusConfig config;
    /**
     * Holds the object name, the object action and the NPC name, at slots numbers[0], numbers[2]
     * and numbers[1].
     */
    private static String[]      strings;

    static {
        initNumbers();
        initStrings();
    }

    /**
     * The config is kept so safeDodge is read on every run, which lets a change to it apply on the
     * next tick.
     */
    @Inject
    public DodgeGaze(final SquireDukeSucellus plugin, final SquireDukeSucellusConfig config) {
        this.plugin = plugin;
        this.state = plugin.getHazardTracker();
        this.config = config;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    private static String decryptCipher(final String encoded, final String keyText) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[1], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The array is sized from numbers[3], and each of its three slots is filled once.
     */
    private static void initStrings() {
        strings = new String[numbers[3]];
        DodgeGaze.strings[numbers[0]] = decryptXor("", "");
        DodgeGaze.strings[numbers[2]] = decryptCipher("", "");
        DodgeGaze.strings[numbers[1]] = decryptXor("", "");
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    public boolean run() {
        // Only the NPC's presence matters here; its name is matched, but its actions are not
        // checked.
        if (DodgeGaze.isNull(NPCs.getNearest(npc -> npc.getName().equals(DodgeGaze.strings[numbers[1]])))) {
            return DodgeGaze.numbers[0] != 0;
        }
        // The object must match by name and also offer the action in slot numbers[2].
        final TileObject nearest = TileObjects.getNearest(object -> object.getName().equals(DodgeGaze.strings[numbers[0]]) && object.hasAction(new String[] { DodgeGaze.strings[numbers[2]] }));
        if (DodgeGaze.isNull(nearest)) {
            return DodgeGaze.numbers[0] != 0;
        }
        if (DodgeGaze.isNull(Players.getLocal())) {
            return DodgeGaze.numbers[0] != 0;
        }
        final int ticksSinceAnimation = Static.getClient().getTickCount() - this.state.getLastAnimationTick();
        // Safe dodge waits until the animation is at most two ticks old; otherwise dodge exactly on tick two
        if ((this.config.safeDodge() && !isAtMost(ticksSinceAnimation, DodgeGaze.numbers[1])) || (!this.config.safeDodge() && notEqual(ticksSinceAnimation, DodgeGaze.numbers[1]))) {
            return DodgeGaze.numbers[0] != 0;
        }
        // Both branches return the numbers[2] flag and differ only in which side of the object the
        // destination lies.
        if (TileObjectHelper.isLocalEastOf(nearest)) {
            Movement.setDestination(TileObjectHelper.pointEast3North18(nearest));
            return DodgeGaze.numbers[2] != 0;
        }
        Movement.setDestination(TileObjectHelper.pointWest4North18(nearest));
        return DodgeGaze.numbers[2] != 0;
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    /**
     * Base64-decodes encoded into text, then XORs each character with the key characters in turn;
     * for example, key "ab" over three characters uses a, b, a, because keyIndex wraps modulo the
     * key length.
     */
    private static String decryptXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = DodgeGaze.numbers[0];
        final char[] chars = encoded.toCharArray();
        for (int length = chars.length, j = DodgeGaze.numbers[0]; DodgeGaze.isLess(j, length); ++j) {
            result.append((char)(chars[j] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(result);
    }

    /**
     * Constant expressions only; this must run before initStrings, which sizes and indexes its
     * array from this table.
     */
    private static void initNumbers() {
        (DodgeGaze.numbers = new int[4])[0] = "   ".length() & ~"   ".length() & ~((0x39 ^ 0x2) & ~(0xBF ^ 0x84));
        DodgeGaze.numbers[1] = "  ".length();
        DodgeGaze.numbers[2] = " ".length();
        DodgeGaze.numbers[3] = "   ".length();
    }
}
