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

@TaskDesc(
        name = "Deposit Musca Mushroom",
        priority = 101,
        blocking = true
)
public class DepositMuscaMushroom extends Task
{
    final SquireDukeSucellus duke;
    final HazardTracker context;

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public DepositMuscaMushroom(SquireDukeSucellus duke)
    {
        this.duke = duke;
        this.context = duke.getHazardTracker();
    }

    private static String[] stringConstants;
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringConstants();
    }


    private static String decodeXor(String message, String key) {
        message = new String(Base64.getDecoder().decode(message
                .getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] messageChars = message.toCharArray();
        for (char messageChar : messageChars) {
            out.append((char) (messageChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }
    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int number) {
        return number != 0;
    }

    private static boolean isZero(int number) {
        return number == 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decryptCipher("", "");
        stringConstants[intConstants[2]] = decodeXor("", "");
        stringConstants[intConstants[1]] = decodeXor("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decodeXor("", "");
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    private static boolean isGreaterThan(int first, int second) {
        return first > second;
    }

    private static void initIntConstants() {
        intConstants = new int[8];
        intConstants[0] = 0;
        intConstants[1] = 2;
        intConstants[2] = 1;
        intConstants[3] = 6;
        intConstants[4] = 3;
        intConstants[5] = 4;
        intConstants[6] = 5;
        intConstants[7] = 118 ^ 126;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        TileObject musca = TileObjects.getNearest(t -> isNonZero(t.getName().equals(stringConstants[intConstants[5]]) ? intConstants[2] : intConstants[0]) && isNonZero(t.hasAction(new String[]{stringConstants[intConstants[6]]}) ? intConstants[2] : intConstants[0]));
        if (isNull(musca))
        {
            return intConstants[0] > 0;
        }

        Player player = Players.getLocal();

        if (isNull(player))
        {
            return intConstants[0] > 0;
        }

        final int count = context.getSecondMessageCount();

        if (isAtLeast(count, intConstants[1]))
        {
            return intConstants[0] > 0;
        }

        if (isZero(TileObjectPoints.getNorthArea(musca).contains(player) ? intConstants[2] : intConstants[0]))
        {
            return intConstants[0] > 0;
        }

        Item mushroom = Inventory.getFirst(stringConstants[intConstants[0]]);

        if (isNotNull(mushroom) && !isLessThan(mushroom.getQuantity(), intConstants[3]))
        {
            // The side of the Musca object to use depends on the context count
            TileObject pile = TileObjects.getNearest(t -> isNonZero(t.hasAction(new String[]{stringConstants[intConstants[1]]}) ? intConstants[2] : intConstants[0]) && isNonZero(t.getName().equals(stringConstants[intConstants[4]]) ? intConstants[2] : intConstants[0]) && (isZero(count) ? isGreaterThan(t.getWorldX(), musca.getWorldX()) ? intConstants[2] : intConstants[0] : isLessThan(t.getWorldX(), musca.getWorldX()) ? intConstants[2] : intConstants[0]) != 0);

            if (isNull(pile))
            {
                return intConstants[0] > 0;
            }

            pile.interact(stringConstants[intConstants[2]]);
            return intConstants[2] > 0;
        }

        return intConstants[0] > 0;
    }
}
