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
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Exit Arder Area", priority = 87, blocking = true)
public class ExitArderAreaTask extends Task {
    final HazardTracker state;
    final SquireDukeSucellus duke;

    @Inject
    public ExitArderAreaTask(SquireDukeSucellus duke) {
        this.duke = duke;
        this.state = duke.getHazardTracker();
    }

    @Override
    public boolean run() {
        int number = state.getFirstMessageCount();
        if (isNonZero(number)) {
            return intConstants[0] != 0;
        }

        TileObject anchorObject = TileObjects.getNearest(o -> o.getName().equals(stringConstants[intConstants[1]]) && o.hasAction(stringConstants[intConstants[3]]));
        if (isNull(anchorObject)) {
            return intConstants[0] != 0;
        }

        Player player = Players.getLocal();
        if (isNull(player)) {
            return intConstants[0] != 0;
        }

        if (TileObjectOffsets.getWestArea(anchorObject).contains(player)) {
            return intConstants[0] != 0;
        }

        final Item item = Inventory.getFirst(stringConstants[intConstants[0]]);
        if (isNull(item)) {
            return intConstants[0] != 0;
        }

        if (isLess(item.getQuantity(), intConstants[2])) {
            return intConstants[0] != 0;
        }

        if (TileObjectOffsets.getBaseArea(anchorObject).contains(player)) {
            if (!TileObjectOffsets.getOriginPoint(anchorObject).equals(player.getWorldLocation())) {
                Movement.setDestination(TileObjectOffsets.getOriginPoint(anchorObject));
                return intConstants[1] != 0;
            }

            Movement.setDestination(TileObjectOffsets.getUpperPoint(anchorObject));
            return intConstants[1] != 0;
        }

        Movement.setDestination(TileObjectOffsets.getUpperPoint(anchorObject));
        return intConstants[1] != 0;
    }

    static {
        initIntConstants();
        initStringConstants();
    }
    private static int[] intConstants;

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = (0x69 ^ 0x75) & ~(0x4c ^ 0x50);
        intConstants[1] = " ".length();
        intConstants[2] = 0x69 ^ 0x31 ^ (0xb ^ 0x5f);
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0 ^ 0x60 ^ (0x2b ^ 0x43);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isNonZero(int o) {
        return o != 0;
    }

    private static String decryptWithKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");

            cipher.init(intConstants[3], keySpec);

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
                    intConstants[5]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(intConstants[3], keySpec);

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
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decodeXor("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decryptWithKey("", "");
    }


}
