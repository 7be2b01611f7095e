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

@TaskDesc(
        name = "Exit Musca Area",
        priority = 97,
        blocking = true
)
public class ExitMuscaArea extends Task
{
    final SquireDukeSucellus duke;
    final HazardTracker context;

    @Inject
    public ExitMuscaArea(SquireDukeSucellus duke)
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


    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    private static boolean isZero(int number) {
        return number == 0;
    }

    private static boolean isNonZero(int number) {
        return number != 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = (52 + 8 - -24 + 88 ^ 107 + 28 - 44 + 75) & (70 + 1 - -44 + 55 ^ 76 + 144 - 99 + 39 ^ -1);
        intConstants[1] = 1;
        intConstants[2] = 12;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 8;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        int count = context.getSecondMessageCount();

        if (isNonZero(count))
        {
            return intConstants[0] > intConstants[3];
        }

        TileObject musca = TileObjects.getNearest(t -> isNonZero(t.getName().equals(stringConstants[intConstants[1]]) ? intConstants[1] : intConstants[0]) && isNonZero(t.hasAction(new String[]{stringConstants[intConstants[3]]}) ? intConstants[1] : intConstants[0]));

        if (isNull(musca))
        {
            return intConstants[0] > intConstants[3];
        }

        Player player = Players.getLocal();

        if (isNull(player))
        {
            return intConstants[0] > intConstants[3];
        }

        if (isNonZero(TileObjectPoints.getNorthArea(musca).contains(player) ? intConstants[1] : intConstants[0]))
        {
            return intConstants[0] > intConstants[3];
        }

        Item mushroom = Inventory.getFirst(stringConstants[intConstants[0]]);

        if (isNotNull(mushroom) && !isLessThan(mushroom.getQuantity(), intConstants[2]))
        {

            // Inside the base area, walk to the east point first before heading north
            if ((isNonZero(TileObjectPoints.getBaseArea(musca).contains(player) ? intConstants[1] : intConstants[0]) && isZero(TileObjectPoints.getEastPoint(musca).equals(player.getWorldLocation()) ? intConstants[1] : intConstants[0])))
            {
                Movement.setDestination(TileObjectPoints.getEastPoint(musca));
            }
            else
            {
                Movement.setDestination(TileObjectPoints.getNorthPoint(musca));
            }

            return intConstants[1] > intConstants[0];
        }

        return intConstants[0] > intConstants[3];
    }
}
