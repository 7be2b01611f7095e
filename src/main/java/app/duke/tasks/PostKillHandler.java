package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Post Kill Handler",
        blocking = true,
        priority = 4999
)
public class PostKillHandler extends Task {

    private final SquireDukeSucellus plugin;
    private final SquireDukeSucellusConfig config;

    private HazardTracker state;

    // decoded string table
    private static String[] strings;

    // indices into the string table
    private static final int STR_FOOD_ACTION = 0;
    private static final int STR_DOSE_SEPARATOR = 1;
    private static final int STR_DOSE_STRIP = 2;
    private static final int STR_DOSE_REPLACEMENT = 3;
    private static final int STR_DOSE_ITEM_1 = 4;
    private static final int STR_DOSE_ITEM_2 = 5;
    private static final int STR_OBJECT_NAME = 6;
    private static final int STR_OBJECT_ACTION = 7;

    private static String decodeXor(String input, String key) {
        final String base64Decoded = new String(java.util.Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();

        for (int i = 0, j = 0, len = base64Decoded.length(); i < len; i++, j++) {
            sb.append((char) (base64Decoded.charAt(i) ^ keyChars[j % keyChars.length]));
        }

        return String.valueOf(sb);
    }

    private static String decryptDes(String in, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            8
                    ),
                    "DES"
            );

            final Cipher deCipher = Cipher.getInstance("DES");
            deCipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(deCipher.doFinal(java.util.Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptBlock(String in, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );

            final Cipher deCipher = Cipher.getInstance("");
            deCipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(deCipher.doFinal(java.util.Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void initStrings() {
        strings = new String[8];
        strings[STR_FOOD_ACTION] = decryptDes("", "");
        strings[STR_DOSE_SEPARATOR] = decryptDes("", "");
        strings[STR_DOSE_STRIP] = decryptDes("", "");
        strings[STR_DOSE_REPLACEMENT] = decryptDes("", "");
        strings[STR_DOSE_ITEM_1] = decodeXor("", "");
        strings[STR_DOSE_ITEM_2] = decryptBlock("", "");
        strings[STR_OBJECT_NAME] = decodeXor("", "");
        strings[STR_OBJECT_ACTION] = decryptDes("", "");
    }

    static {
        initStrings();
    }

    @Inject
    public PostKillHandler(
            SquireDukeSucellus plugin,
            SquireDukeSucellusConfig config
    ) {
        this.config = config;
        this.plugin = plugin;
        this.state = plugin.getHazardTracker();
    }

    private static boolean isLessThan(int x, int y) {
        return x < y;
    }

    private static boolean isNull(Object x) {
        return x == null;
    }

    @Override
    public boolean run() {
        if (!Static.getClient().isInInstancedRegion()) return false;
        if (!plugin.isPostKill()) return false;

        final TileObject nearest = TileObjects.getNearest(o -> o.getName().equals(strings[STR_OBJECT_NAME]) && o.hasAction(strings[STR_OBJECT_ACTION]));
        if (isNull(nearest)) {
            plugin.setPostKill(false);
            return false;
        }

        // sum of remaining doses across matching potions
        if (isLessThan(Inventory.getAll(
                i -> i.getName().contains(strings[STR_DOSE_ITEM_1]) || i.getName().contains(strings[STR_DOSE_ITEM_2])).stream()
                .mapToInt(i -> Integer.parseInt(i.getName().split(strings[STR_DOSE_SEPARATOR])[1].replace(strings[STR_DOSE_STRIP], strings[STR_DOSE_REPLACEMENT]))).sum(), config.prayDoses()))
        {
            plugin.setOutOfSupplies(true);
            plugin.setShouldBank(true);
            plugin.setPostKill(false);
            return false;
        }


        if (isLessThan(Inventory.getCount(x -> x.hasAction(strings[STR_FOOD_ACTION])), config.food()))
        {
            plugin.setOutOfSupplies(true);
            plugin.setShouldBank(true);
            plugin.setPostKill(false);
            return false;
        }

        if (Players.getLocal().getWorldLocation().equals(TileObjectPoints.getNorthPoint(nearest))) {
            plugin.setPostKill(false);
            return false;
        }

        Movement.setDestination(TileObjectPoints.getNorthPoint(nearest));
        return true;
    }
}
