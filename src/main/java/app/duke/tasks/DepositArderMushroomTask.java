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
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Deposit Arder Mushroom", priority = 91, blocking = true)
public class DepositArderMushroomTask extends Task {
    final HazardTracker state;
    final SquireDukeSucellus duke;

    @Inject
    public DepositArderMushroomTask(SquireDukeSucellus duke) {
        this.duke = duke;
        this.state = duke.getHazardTracker();
    }

    @Override
    public boolean run() {
        TileObject anchorObject = TileObjects.getNearest(o -> o.getName().equals(stringConstants[intConstants[5]]) && o.hasAction(stringConstants[intConstants[6]]));
        if (isNull(anchorObject)) {
            return intConstants[0] != 0;
        }

        Player player = Players.getLocal();
        if (isNull(player)) {
            return intConstants[0] != 0;
        }

        int number = state.getFirstMessageCount();
        if (isGreaterOrEqual(number, intConstants[1])) {
            return intConstants[0] != 0;
        }

        if (!TileObjectOffsets.getWestArea(anchorObject).contains(player)) {
            return intConstants[0] != 0;
        }

        final Item item = Inventory.getFirst(stringConstants[intConstants[0]]);
        if (isNull(item)) {
            return intConstants[0] != 0;
        }

        if (isLess(item.getQuantity(), intConstants[3])) {
            return intConstants[0] != 0;
        }

        // The count decides whether the target lies east or west of the anchor object
        TileObject targetObject = TileObjects.getNearest(o -> o.hasAction(stringConstants[intConstants[1]])
                && o.getName().equals(stringConstants[intConstants[4]])
                && (isEqual(number, intConstants[2])
                ? isGreater(o.getWorldX(), anchorObject.getWorldX())
                : isLess(o.getWorldX(), anchorObject.getWorldX())));

        if (isNull(targetObject)) {
            return intConstants[0] != 0;
        }

        targetObject.interact(stringConstants[intConstants[2]]);
        return intConstants[2] != 0;
    }


    static {
        initIntConstants();
        initStringConstants();
    }
    private static int[] intConstants;

    private static void initIntConstants() {
        intConstants = new int[8];
        intConstants[0] = " ".length() & (" ".length() ^ -" ".length());
        intConstants[1] = "  ".length();
        intConstants[2] = " ".length();
        intConstants[3] = 0x95 ^ 0x93;
        intConstants[4] = "   ".length();
        intConstants[5] = 0x6a ^ 0x6e;
        intConstants[6] = 0x37 ^ 0x40 ^ (0x1c ^ 0x6e);
        intConstants[7] = 0x4f ^ 0x47;
    }

    private static boolean isGreaterOrEqual(int left, int right) {
        return left >= right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static String decryptWithKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");

            cipher.init(intConstants[1], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance(
                            ""
                    ).digest(key.getBytes(StandardCharsets.UTF_8)),
                    intConstants[7]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(intConstants[1], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];

        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (int i = intConstants[0]; isLess(i, length); i++) {
            char c = chars[i];

            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(builder);
    }




    private static String[] stringConstants;

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decryptWithKey("", "");
        stringConstants[intConstants[2]] = decryptWithKey("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decodeXor("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decodeXor("", "");
    }


}
