/*
 * Decides on each call to run whether to attack a named NPC or walk the player to a point west of
 * a named object. The static block fills numbers before strings, because initStrings sizes and
 * indexes its array from numbers and both decrypt helpers read numbers[1] as the cipher mode. run
 * looks up the NPC, the object and the local player, and it acts only when the player is inside
 * the object's wide area and west of it. Timing comes from the HazardTracker shared through the
 * plugin, by comparing the client tick with the last hazard and animation ticks.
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

@TaskDesc(name = "Attack Duke West", priority = 300, blocking = true)
public class AttackDukeWest extends Task {
    /**
     * Small integers that serve as array slots, cipher mode, key length and return flags; every
     * other static member reads this array, so initNumbers must run first.
     */
    private static int[] numbers;
    final     SquireDukeSucellus plugin;
    final     HazardTracker      state;
    /**
     * Names and actions that run matches against; a slot holds null if its decrypt helper threw,
     * and equals against null never matches, so the lookup that uses that slot then finds nothing.
     */
    private static String[]      strings;

    static {
        initNumbers();
        initStrings();
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * Sizes the array from numbers[6] and fills six slots whose indexes come from numbers.
     */
    private static void initStrings() {
        strings = new String[numbers[6]];
        AttackDukeWest.strings[numbers[0]] = decryptDes("", "");
        AttackDukeWest.strings[numbers[3]] = decryptDes("", "");
        AttackDukeWest.strings[numbers[1]] = decryptDes("", "");
        AttackDukeWest.strings[numbers[4]] = decryptDes("", "");
        AttackDukeWest.strings[numbers[5]] = decryptCipher("", "");
        AttackDukeWest.strings[numbers[2]] = decryptCipher("", "");
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    /**
     * The tracker is taken from the plugin once, so this task reads the same hazard and animation
     * ticks as anything else using that plugin.
     */
    @Inject
    public AttackDukeWest(final SquireDukeSucellus plugin) {
        this.plugin = plugin;
        this.state = plugin.getHazardTracker();
    }

    public boolean run() {
        // Matches by exact name and by the NPC offering the action in slot numbers[2]; when no NPC
        // matches, the task returns the same numbers[0] flag as every other early exit.
        final NPC nearest = NPCs.getNearest(npc -> npc.getName().equals(AttackDukeWest.strings[numbers[5]]) && npc.hasAction(new String[] { AttackDukeWest.strings[numbers[2]] }));
        if (isNull(nearest)) {
            return numbers[0] != 0;
        }
        final TileObject nearestObject = TileObjects.getNearest(object -> object.getName().equals(AttackDukeWest.strings[numbers[1]]) && object.hasAction(new String[] { AttackDukeWest.strings[numbers[4]] }));
        if (isNull(nearestObject)) {
            return numbers[0] != 0;
        }
        final Player local = Players.getLocal();
        if (isNull(local)) {
            return numbers[0] != 0;
        }
        // Both tests on the object must pass: the player inside its wide area and the player west
        // of it.
        if (!TileObjectHelper.getWideArea(nearestObject).contains(local) || !TileObjectHelper.isLocalWestOf(nearestObject)) {
            return numbers[0] != 0;
        }
        final int tick = Static.getClient().getTickCount();
        // The repositioning flag is set to the numbers[0] flag before either branch runs, so it is
        // written on every call that gets this far.
        this.plugin.setRepositioning(numbers[0] != 0);
        // Attack only when both timers allow it; otherwise walk to the point west of the object
        if (isGreater(tick - this.state.getLastHazardTickValue(), numbers[1]) && notEqual(tick - this.state.getLastAnimationTick(), numbers[2])) {
            // The local player is read again here; if its current target offers the action in slot
            // numbers[0], the attack click is skipped so the attack is not issued twice.
            final Actor interacting = Players.getLocal().getInteracting();
            int alreadyAttacking;
            if (isNotNull(interacting)) {
                final String action = AttackDukeWest.strings[numbers[0]];
                if (interacting.hasAction(action::equals)) {
                    alreadyAttacking = numbers[3];
                } else {
                    alreadyAttacking = numbers[0];
                }
            } else {
                alreadyAttacking = numbers[0];
            }
            if (isNonZero(alreadyAttacking)) {
                return numbers[3] != 0;
            }
            // Clicks the NPC with the action held in slot numbers[3].
            nearest.interact(AttackDukeWest.strings[numbers[3]]);
            return numbers[3] != 0;
        }
        else {
            // This is the same west point that DodgeGaze walks to when the player is not east of
            // the object.
            Movement.setDestination(TileObjectHelper.pointWest4North18(nearestObject));
            return numbers[3] != 0;
        }
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    /**
     * Hashes keyText with MessageDigest, uses the whole digest as the key, Base64-decodes encoded
     * and runs the cipher in mode numbers[1]; any exception is printed and yields null.
     */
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

    private static String decryptDes(final String encoded, final String keyText) {
        try {
            // Unlike decryptCipher, this cuts the digest to numbers[7] bytes with Arrays.copyOf
            // before using it as the DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), numbers[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[1], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Each entry is a constant expression; the array has to exist before initStrings and the
     * decrypt helpers index into it.
     */
    private static void initNumbers() {
        (AttackDukeWest.numbers = new int[8])[0] = (((0x77 ^ 0x3D) & ~(0x53 ^ 0x19)) ^ (0x90 ^ 0xAF)) & (0x39 ^ 0x3C ^ (0xFA ^ 0xC0) ^ -" ".length());
        AttackDukeWest.numbers[1] = "  ".length();
        AttackDukeWest.numbers[2] = (0xC1 ^ 0xC4);
        AttackDukeWest.numbers[3] = " ".length();
        AttackDukeWest.numbers[4] = "   ".length();
        AttackDukeWest.numbers[5] = (0x61 ^ 0x65);
        AttackDukeWest.numbers[6] = (0x73 ^ 0x75);
        AttackDukeWest.numbers[7] = (0x3E ^ 0x36);
    }
}
