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

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Deposit Salax Salt",
        priority = 79,
        blocking = true)
public class DepositSalaxSaltTask extends Task {
    /**
     * Plugin instance the task is injected with; it is read only here in the constructor, to
     * obtain the tracker stored in context.
     */
    final SquireDukeSucellus duke;

    /**
     * Tracker queried on every run for the message count that decides both whether the task stops
     * and which side of the box the target is searched on.
     */
    final HazardTracker context;

    @Inject
    public DepositSalaxSaltTask(final SquireDukeSucellus duke) {
        this.duke = duke;
        this.context = duke.getHazardTracker();
    }

    @Override
    public boolean run() {
        // Finds the nearest object whose name and action match two of the decoded strings; the
        // later target search is positioned relative to this object's world X.
        TileObject box = TileObjects.getNearest(
                object -> object.getName().equals(strings[4]) &&
                        object.hasAction(strings[5])
        );

        if (box == null) {
            // constants[0] is 0, so every early exit returns false; only the path that ends in an
            // interaction returns true.
            return constants[0] != 0;
        }

        if (Players.getLocal() == null) {
            return constants[0] != 0;
        }

        final int numMessages = context
                .getThirdMessageCount();

        // With constants[1] equal to 2, the task gives up once two or more such messages have been
        // counted.
        if (numMessages >= constants[1]) {
            return constants[0] != 0;
        }

        Item salt = Inventory.getFirst(
                strings[0]
        );

        // Needs at least constants[3], that is 6, of the item; a stack of 5 returns false before
        // any target is looked up.
        if (salt == null || (salt.getQuantity()) < constants[3]) {
            return constants[0] != 0;
        }

        // the target lies east of the box when the count is one, otherwise west
        TileObject bank = TileObjects.getNearest(
                object -> object.hasAction(strings[2]) &&
                        object.getName().equals(strings[3]) &&
                        (numMessages == constants[2] ?
                                object.getWorldX() > box.getWorldX() :
                                object.getWorldX() < box.getWorldX())
        );

        if (bank == null) {
            return constants[0] != 0;
        }

        // The outcome of the interaction is not checked; reaching this line is enough to return
        // true.
        bank.interact(strings[1]);

        return constants[2] != 0;
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            // Hashes the key and keeps only the first constants[7], that is 8, bytes of the
            // digest, the key length DES takes.
            byte[] keyBytes = Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    constants[7]
            );
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode value constants[1], 2, is Cipher.DECRYPT_MODE in the javax.crypto API.
            cipher.init(constants[1], keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (final Exception e) {
            // Any failure is printed and the method falls through to return null, leaving the
            // matching strings entry null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as desDecrypt, except the full digest is used as the key with no truncation.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[1], keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the input, reads it as UTF-8 and XORs each char with the key, cycling through
     * the key: with a three-char key, char 4 uses key char 1.
     */
    private static String xorBase64Decode(String encoded, String key) {
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = (new String((Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8)).toCharArray();
        int length = chars.length;
        for (int i = constants[0]; isLess(i, length); ++i) {
            char c = chars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(result);
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0x0;
        constants[1] = 0x2;
        constants[2] = 0x1;
        constants[3] = 0x6;
        constants[4] = 0x3;
        constants[5] = 0x4;
        constants[6] = 0x5;
        constants[7] = 0x8;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static void initStrings() {
        // The array gets six entries, sized by constants[3].
        strings = new String[constants[3]];
        strings[0] = decryptCipher("", "");
        strings[1] = desDecrypt("", "");
        strings[2] = xorBase64Decode("", "");
        strings[3] = desDecrypt("", "");
        strings[4] = decryptCipher("", "");
        strings[5] = decryptCipher("", "");
    }

    private static int[] constants;

    private static String[] strings;

    static {
        // initConstants must run first, because initStrings sizes its array from constants and
        // every decoder reads constants.
        initConstants();
        initStrings();
    }

}
