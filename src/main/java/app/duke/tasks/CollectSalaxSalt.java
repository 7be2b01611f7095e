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
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Collect Salax Salt", priority = 80, blocking = true)
public class CollectSalaxSalt extends Task {

    private final SquireDukeSucellus duke;
    private final HazardTracker context;

    @Inject
    public CollectSalaxSalt(SquireDukeSucellus duke) {
        this.duke = duke;
        this.context = duke.getHazardTracker();
    }

    @Override
    public boolean run() {
        if (isNonZero(context.getThirdMessageCount())) {
            return false;
        }

        TileObject landmark = TileObjects.getNearest(object -> {
            return
                    object.getName().equals(ST[3])
                            && object.hasAction(ST[4]);
        });

        if (isNull(landmark)) {
            return false;
        }

        Player local = Players.getLocal();
        if (isNull(local)) {
            return false;
        }

        Item heldItem = Inventory.getFirst(ST[0]);
        if (isNotNull(heldItem) && isAtLeast(heldItem.getQuantity(), MIN_QUANTITY)) {
            return false;
        }

        TileObject tile = TileObjects.getNearest(ST[1]);
        if (isNull(tile)) {
            return false;
        }

        // Hold off while a matching NPC with an active graphic is near
        if (TileObjectHelper.getRadiusArea(landmark).contains(local)
                && isNotNull(NPCs.getNearest(npc ->
                isEqual(npc.getId(), TileObjectHelper.areaNpcId)
                        && isNotEqual(npc.getGraphic(), NO_GRAPHIC)
        ))) {
            return true;
        }

        tile.interact(ST[2]);
        return true;
    }

    // Encoded string table and its decoders
    private static final int MIN_QUANTITY = 12;
    private static final int NO_GRAPHIC = -1;
    private static final int DES_KEY_LENGTH = 8;
    private static final String[] ST = {
            xorDecode("", ""), // 0
            xorDecode("", ""), // 1
            xorDecode("", ""), // 2
            decryptDes("", ""), // 3
            decryptDes("", ""), // 4
    };


    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] k = key.toCharArray();
        int j = 0;
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ k[j % k.length]));
            j++;
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(String enc, String seed) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(seed.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(keyBytes, DES_KEY_LENGTH), "DES");
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, key);
            byte[] raw = Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8));
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
