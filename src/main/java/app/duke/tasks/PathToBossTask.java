/*
 * Moves the player along a fixed route, one step per call. execute() checks, in a set order, which
 * area the player is in and issues at most one interaction, dialog choice or walk before
 * returning. run() reverses the base gate, so this task acts only when no banking is needed. Areas
 * and target tiles are built in the constructor, while object ids, a varbit id and name and action
 * strings come from static tables filled when the class loads. Each call that gets past the stop
 * check calls reset() on the plugin's hazard tracker before looking at the player's position.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.House;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.client.Static;

/**
 * Priority is 100 below WalkToBankTask's Integer.MAX_VALUE.
 */
@TaskDesc(
    name = "Pathing to Boss",
    priority = Integer.MAX_VALUE - 100,
    blocking = true
)
public class PathToBossTask extends DukeTask {

    /**
     * Injected through the constructor and kept separate from the inherited duke and config
     * fields; this class's methods read these copies.
     */
    private final SquireDukeSucellus duke;
    private final SquireDukeSucellusConfig dukeConfig;
    private final HazardTracker session;
    private WorldArea defaultArea = new WorldArea(new WorldPoint(2837, 3927, 0),
        new WorldPoint(2851, 3944, 0));

    private WorldArea upperArea;

    private WorldArea lowerArea;

    private WorldArea bridgeArea;

    private WorldArea gateArea;

    private WorldArea dialogArea;

    private WorldPoint stagePoint;
    private WorldPoint objectTile;
    private WorldPoint finalPoint;
    private static String[] stringTable;
    private static int[] constTable;

    static {
        // initConstants must run first, because initStrings sizes stringTable from constTable[45]
        // (12) and indexes it with constTable entries. The static field bitVarId, declared further
        // down, also reads constTable[42], and class initialisation runs in source order.
        initConstants();
        initStrings();
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Hashes the key with MessageDigest and keeps the first constTable[39] (8) bytes as the DES
     * key. It opens the cipher in mode constTable[31], which is 2 and equals Cipher.DECRYPT_MODE,
     * then Base64-decodes the input, decrypts it and reads the result as UTF-8. Any exception is
     * printed and null is returned.
     */
    private static String decryptDes(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constTable[39]), "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constTable[31], secretKey);
            byte[] decoded = Base64.getDecoder()
                .decode(input.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptDes, except that the whole digest is used as the key with no
     * truncation.
     */
    private static String decryptDigest(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constTable[31], secretKey);
            byte[] decoded = Base64.getDecoder()
                .decode(input.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each char with the key's chars in turn. For a 3-char
     * key, the 4th input char uses keyChars[0] again, because 3 % 3 is 0.
     */
    private static String decodeXor(String input, String key) {
        input = new String(
            Base64.getDecoder()
                .decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8
        );
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : input.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /**
     * Reverses DukeTask.run(): when banking is needed this task steps aside, leaving the banking
     * tasks to act.
     */
    @Override
    public boolean run() {
        if (duke.needsBanking()) {
            return false;
        }
        return execute();
    }

    /**
     * Read once, when the class loads, from constTable[42] (15142).
     */
    private static final int bitVarId = constTable[42];
    /**
     * Matches the nearest object on id, name and offered action together. If no object matches,
     * nothing happens. If the player is still moving, the click is skipped, so calls made during a
     * walk do not send the action again.
     */
    private void interactNearest(String objName, String action, int objId, Player player) {
        TileObject obj = TileObjects.getNearest(o -> isEqual(o.getId(), objId)
            && o.getName().equals(objName)
            && o.hasAction(new String[]{action}));
        if (isNull(obj)) {
            return;
        }
        if (player.isMoving()) {
            return;
        }
        obj.interact(action);
    }

    /**
     * Area corners and target tiles are fixed here. The hazard tracker is fetched from the plugin
     * once and kept for every later call.
     */
    @Inject
    public PathToBossTask(SquireDukeSucellus duke, SquireDukeSucellusConfig dukeConfig) {
        upperArea = new WorldArea(
            new WorldPoint(2852, 3931, 0),
            new WorldPoint(2866, 3941, 0)
        );

        lowerArea = new WorldArea(
            new WorldPoint(2866, 3930, 0),
            new WorldPoint(2879, 3943, 0)
        );

        bridgeArea = new WorldArea(
            new WorldPoint(2825, 10324, 0),
            new WorldPoint(2867, 10358, 0)
        );

        gateArea = new WorldArea(
            new WorldPoint(2896, 10330, 0),
            new WorldPoint(2936, 10357, 0)
        );

        dialogArea = new WorldArea(
            new WorldPoint(3024, 6414, 0),
            new WorldPoint(3054, 6433, 0)
        );

        stagePoint = new WorldPoint(2927, 10353, 0);
        objectTile = new WorldPoint(2927, 10341, 0);
        finalPoint = new WorldPoint(3039, 6417, 0);

        this.duke = duke;
        this.session = duke.getHazardTracker();
        this.dukeConfig = dukeConfig;
    }


    @Override
    public boolean execute() {
        // Inside an instance that is not the player's house, the task does nothing and returns
        // false.
        if (Static.getClient().isInInstancedRegion() && !House.isInside()) {
            return false;
        }
        // Returning true after the forced stop ends the call before any movement is issued.
        if (duke.shouldStop()) {
            duke.forceStop();
            return true;
        }
        session.reset();
        Player player = Players.getLocal();
        if (isNull(player)) {
            return false;
        }
        // The branches are checked in order and the first match wins. Each one returns true even
        // when interactNearest clicks nothing.
        if (lowerArea.contains(player)) {
            interactNearest(stringTable[0x0], stringTable[0x1], constTable[30], player);
            return true;
        }
        if (upperArea.contains(player)) {
            interactNearest(stringTable[0x2], stringTable[0x3], constTable[33], player);
            return true;
        }
        // This object is looked for on its fixed tile with id 46658, whatever area the player is
        // in, so it takes precedence over the dialog and item branches below.
        TileObject stairs = TileObjects.getFirstAt(objectTile, new int[]{constTable[34]});
        if (isNotNull(stairs)) {
            stairs.interact(stringTable[0x4]);
            return true;
        }
        // If a dialog whose name contains the table string is open, an option is picked. Otherwise
        // the player interacts with object 49138.
        if (dialogArea.contains(player)) {
            if (Dialog.getName()
                .contains(stringTable[0x5])) {
                Dialog.chooseOption(new String[]{stringTable[0x6]});
                return true;
            }
            interactNearest(stringTable[0x7], stringTable[0x8], constTable[40], player);
            return true;
        }
        // Requires the named item in the inventory and varbit 15142 to read exactly 1. When an
        // options dialog is open, option 2 is chosen first, and the item is used in the same call.
        if (!gateArea.contains(player) && !dialogArea.contains(player)
            && Inventory.contains(new String[]{stringTable[0x9]})
            && isEqual(Vars.getBit(bitVarId), 1)) {
            if (Dialog.isOpen() && Dialog.isViewingOptions()) {
                Dialog.chooseOption(constTable[31]);
            }
            Inventory.getFirst(new String[]{stringTable[0xA]})
                .interact(stringTable[0xB]);
            return true;
        }
        // The fallback target (3039, 6417) lies inside dialogArea (x 3024–3054, y 6414–6433), so
        // once the player arrives, later calls take the dialog branch.
        Movement.walkTo(finalPoint);
        return true;
    }

    /**
     * Holds 46 entries. Indices 0–28 repeat, in the order they first appear, the distinct area and
     * tile coordinates the constructor uses. The rest are object ids, the varbit id, table indices
     * and sizes, for example [45]=12 for stringTable's length and [39]=8 for the DES key length.
     */
    private static void initConstants() {
        constTable = new int[46];
        constTable[0] = 2837;
        constTable[1] = 3927;
        constTable[2] = 0;
        constTable[3] = 2851;
        constTable[4] = 3944;
        constTable[5] = 2852;
        constTable[6] = 3931;
        constTable[7] = 2866;
        constTable[8] = 3941;
        constTable[9] = 3930;
        constTable[10] = 2879;
        constTable[11] = 3943;
        constTable[12] = 2825;
        constTable[13] = 10324;
        constTable[14] = 2867;
        constTable[15] = 10358;
        constTable[16] = 2896;
        constTable[17] = 10330;
        constTable[18] = 2936;
        constTable[19] = 10357;
        constTable[20] = 3024;
        constTable[21] = 6414;
        constTable[22] = 3054;
        constTable[23] = 6433;
        constTable[24] = 2927;
        constTable[25] = 10353;
        constTable[26] = 10341;
        constTable[27] = 3039;
        constTable[28] = 6417;
        constTable[29] = 1;
        constTable[30] = 33234;
        constTable[31] = 2;
        constTable[32] = 3;
        constTable[33] = 46815;
        constTable[34] = 46658;
        constTable[35] = 4;
        constTable[36] = 5;
        constTable[37] = 6;
        constTable[38] = 7;
        constTable[39] = 8;
        constTable[40] = 49138;
        constTable[41] = 9;
        constTable[42] = 15142;
        constTable[43] = 10;
        constTable[44] = 11;
        constTable[45] = 12;
    }

    /**
     * Fills slots 0–11, each reached through a constTable index, using one of the three decoding
     * helpers. A helper that fails leaves null in its slot.
     */
    private static void initStrings() {
        stringTable = new String[constTable[45]];
        stringTable[constTable[2]] = decryptDigest("", "");
        stringTable[constTable[29]] = decryptDes("", "");
        stringTable[constTable[31]] = decryptDigest("", "");
        stringTable[constTable[32]] = decryptDes("", "");
        stringTable[constTable[35]] = decryptDes("", "");
        stringTable[constTable[36]] = decodeXor("", "");
        stringTable[constTable[37]] = decryptDes("", "");
        stringTable[constTable[38]] = decryptDigest("", "");
        stringTable[constTable[39]] = decryptDigest("", "");
        stringTable[constTable[41]] = decodeXor("", "");
        stringTable[constTable[43]] = decryptDigest("", "");
        stringTable[constTable[44]] = decryptDigest("", "");
    }
}
