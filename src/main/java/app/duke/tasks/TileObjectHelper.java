/*
 * Computes tiles and areas at fixed offsets from a game object's world location, tests which side
 * of an object the local player stands on, and exposes static id numbers and name lists. All
 * offsets, sizes and indices are read from intTable, so the static initializer fills that table
 * first, then builds encodedTexts from it, then copies values into the public fields and lists.
 * Each name is decoded at class load by one of three routines: a repeating-key XOR over Base64
 * text, or one of two cipher decryptions keyed by a message digest of a key string. A decryption
 * that throws leaves null in its slot.
 */
package app.duke.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public class TileObjectHelper {
    /**
     * Filled once by initIntTable at class load; every method here indexes it, so it must be set
     * before anything else in the static block runs.
     */
    private static int[] intTable;
    /**
     * Forty decoded strings at indices 0 to 39: indices 0 to 31 feed lootNames, 32 and 33 feed
     * ironmanLootNames, and 34 to 39 feed ingredientNames.
     */
    private static String[] encodedTexts;

    public static WorldPoint pointWest4North18(TileObject object) {
        // Shifts 4 tiles west and 18 north, keeping the plane: an object at (3200, 3300) gives
        // (3196, 3318).
        return object.getWorldLocation().dx(intTable[5]).dy(intTable[1]);
    }

    public static WorldArea getWideArea(TileObject object) {
        // The area is 11 tiles wide and 1 tall, with pointWest5North18 as its south-west corner,
        // so for an object at x 3200 it spans x 3195 to 3205 on the row 18 tiles north.
        return new WorldArea(pointWest5North18(object), intTable[3], intTable[4]);
    }

    public static WorldPoint pointWest5North18(TileObject object) {
        // Offsets are -5 on x and +18 on y: (3200, 3300) gives (3195, 3318).
        return object.getWorldLocation().dx(intTable[2]).dy(intTable[1]);
    }

    public static WorldPoint pointEast5North18(TileObject object) {
        // Offsets are +5 on x and +18 on y: (3200, 3300) gives (3205, 3318).
        return object.getWorldLocation().dx(intTable[0]).dy(intTable[1]);
    }

    public static WorldPoint pointWest6(TileObject object) {
        // Moves 6 tiles west with no north offset. This is also the corner that getRadiusArea
        // builds from.
        return object.getWorldLocation().dx(intTable[8]);
    }

    // True when the local player stands more than two tiles west of the object.
    public static boolean isLocalWestOf(TileObject object) {
        Player localPlayer = Players.getLocal();
        // bit holds 0, so returning its low bit yields false. intTable[4] holds 1, so its low bit
        // yields true.
        int bit = intTable[10];

        // With no local player the answer is false.
        if (isNull(localPlayer)) {
            return (bit & 1) != 0;
        }

        // Strict comparison with a 2-tile margin: for an object at x 3200, a player at 3197 gives
        // 3199 < 3200, true; a player at 3198 gives 3200 < 3200, false.
        if (isLess(localPlayer.getWorldX() + intTable[11], object.getWorldX())) {
            return (intTable[4] & 1) != 0;
        }

        return (bit & 1) != 0;
    }

    // True when the local player stands more than two tiles east of the object.
    public static boolean isLocalEastOf(TileObject object) {
        Player localPlayer = Players.getLocal();
        int bit = intTable[10];

        // With no local player the answer is false.
        if (isNull(localPlayer)) {
            return (bit & 1) != 0;
        }

        // Mirror of the west test: for an object at x 3200, a player at 3203 gives 3201 > 3200,
        // true; a player at 3202 gives 3200 > 3200, false.
        if (isGreater(localPlayer.getWorldX() - intTable[11], object.getWorldX())) {
            return (intTable[4] & 1) != 0;
        }

        return (bit & 1) != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    public static WorldPoint pointEast3North18(TileObject object) {
        // Offsets are +3 on x and +18 on y: (3200, 3300) gives (3203, 3318).
        return object.getWorldLocation().dx(intTable[6]).dy(intTable[1]);
    }

    public static WorldArea getRadiusArea(TileObject object) {
        // The area is 11 wide by 8 tall from pointWest6: for an object at (3200, 3300) it covers x
        // 3194 to 3204 and y 3300 to 3307.
        return new WorldArea(pointWest6(object), intTable[3], intTable[9]);
    }

    public static WorldPoint secondPointEast3North18(TileObject object) {
        // Uses the same offsets as pointEast3North18, so both return equal points for the same
        // object.
        return object.getWorldLocation().dx(intTable[6]).dy(intTable[1]);
    }

    public static WorldPoint pointEast4North18(TileObject object) {
        // Offsets are +4 on x and +18 on y: (3200, 3300) gives (3204, 3318).
        return object.getWorldLocation().dx(intTable[7]).dy(intTable[1]);
    }

    /**
     * Set once in the static block from intTable entries 12 to 21. They are public and non-final,
     * so any caller can overwrite them.
     */
    public static int areaNpcId, hazardGraphicId, trackedAnimationId, seedD, timedGraphicId, tileClearGraphicId, trackedProjectileId, firstOccupyingNpcId, secondOccupyingNpcId, thirdOccupyingNpcId;
    /**
     * Fixed-size lists over decoded strings. A decryption that failed leaves a null element.
     */
    public static List<String> lootNames, ironmanLootNames, ingredientNames;

    static {
        // Order matters: initTexts sizes and indexes encodedTexts through intTable, so calling it
        // before initIntTable would throw a NullPointerException.
        initIntTable();
        initTexts();
        areaNpcId = intTable[12];
        hazardGraphicId = intTable[13];
        trackedAnimationId = intTable[14];
        seedD = intTable[15];
        timedGraphicId = intTable[16];
        tileClearGraphicId = intTable[17];
        trackedProjectileId = intTable[18];
        firstOccupyingNpcId = intTable[19];
        secondOccupyingNpcId = intTable[20];
        thirdOccupyingNpcId = intTable[21];
        // samples has 32 slots, and the assignments below fill each index from 0 through 31
        // exactly once, copying encodedTexts at the same index.
        String[] samples = new String[intTable[22]];
        samples[intTable[10]] = encodedTexts[intTable[10]];
        samples[intTable[4]] = encodedTexts[intTable[4]];
        samples[intTable[11]] = encodedTexts[intTable[11]];
        samples[intTable[6]] = encodedTexts[intTable[6]];
        samples[intTable[7]] = encodedTexts[intTable[7]];
        samples[intTable[0]] = encodedTexts[intTable[0]];
        samples[intTable[23]] = encodedTexts[intTable[23]];
        samples[intTable[24]] = encodedTexts[intTable[24]];
        samples[intTable[9]] = encodedTexts[intTable[9]];
        samples[intTable[25]] = encodedTexts[intTable[25]];
        samples[intTable[26]] = encodedTexts[intTable[26]];
        samples[intTable[3]] = encodedTexts[intTable[3]];
        samples[intTable[27]] = encodedTexts[intTable[27]];
        samples[intTable[28]] = encodedTexts[intTable[28]];
        samples[intTable[29]] = encodedTexts[intTable[29]];
        samples[intTable[30]] = encodedTexts[intTable[30]];
        samples[intTable[31]] = encodedTexts[intTable[31]];
        samples[intTable[32]] = encodedTexts[intTable[32]];
        samples[intTable[1]] = encodedTexts[intTable[1]];
        samples[intTable[33]] = encodedTexts[intTable[33]];
        samples[intTable[34]] = encodedTexts[intTable[34]];
        samples[intTable[35]] = encodedTexts[intTable[35]];
        samples[intTable[36]] = encodedTexts[intTable[36]];
        samples[intTable[37]] = encodedTexts[intTable[37]];
        samples[intTable[38]] = encodedTexts[intTable[38]];
        samples[intTable[39]] = encodedTexts[intTable[39]];
        samples[intTable[40]] = encodedTexts[intTable[40]];
        samples[intTable[41]] = encodedTexts[intTable[41]];
        samples[intTable[42]] = encodedTexts[intTable[42]];
        samples[intTable[43]] = encodedTexts[intTable[43]];
        samples[intTable[44]] = encodedTexts[intTable[44]];
        samples[intTable[45]] = encodedTexts[intTable[45]];
        // Arrays.asList wraps samples without copying, so the list cannot grow or shrink, but
        // set() writes through to the array.
        lootNames = Arrays.asList(samples);
        // Takes encodedTexts entries 32 and 33.
        ironmanLootNames = Arrays.asList(encodedTexts[intTable[22]], encodedTexts[intTable[46]]);
        // Takes encodedTexts entries 34 through 39, in order.
        ingredientNames = Arrays.asList(
                encodedTexts[intTable[47]],
                encodedTexts[intTable[48]],
                encodedTexts[intTable[49]],
                encodedTexts[intTable[50]],
                encodedTexts[intTable[51]],
                encodedTexts[intTable[52]]
        );
    }

    private static void initTexts() {
        // Sized 40, and every slot from 0 to 39 is assigned below by one of the three decoders.
        encodedTexts = new String[intTable[53]];
        encodedTexts[intTable[10]] = xorDecode("", "");
        encodedTexts[intTable[4]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[11]] = xorDecode("", "");
        encodedTexts[intTable[6]] = xorDecode("", "");
        encodedTexts[intTable[7]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[0]] = xorDecode("", "");
        encodedTexts[intTable[23]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[24]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[9]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[25]] = xorDecode("", "");
        encodedTexts[intTable[26]] = xorDecode("", "");
        encodedTexts[intTable[3]] = xorDecode("", "");
        encodedTexts[intTable[27]] = xorDecode("", "");
        encodedTexts[intTable[28]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[29]] = xorDecode("", "");
        encodedTexts[intTable[30]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[31]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[32]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[1]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[33]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[34]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[35]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[36]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[37]] = xorDecode("", "");
        encodedTexts[intTable[38]] = xorDecode("", "");
        encodedTexts[intTable[39]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[40]] = xorDecode("", "");
        encodedTexts[intTable[41]] = xorDecode("", "");
        encodedTexts[intTable[42]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[43]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[44]] = xorDecode("", "");
        encodedTexts[intTable[45]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[22]] = xorDecode("", "");
        encodedTexts[intTable[46]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[47]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[48]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[49]] = xorDecode("", "");
        encodedTexts[intTable[50]] = decryptWithDigestKey("", "");
        encodedTexts[intTable[51]] = decryptDesWithDigestKey("", "");
        encodedTexts[intTable[52]] = decryptWithDigestKey("", "");
    }

    // Constants used as offsets, sizes and array indices.
    private static void initIntTable() {
        // Holds fifty-four entries. The small values serve as tile offsets, area sizes, list
        // indices and the cipher mode, and the larger ones become the public id fields.
        intTable = new int[54];
        intTable[0] = 5;
        intTable[1] = 18;
        intTable[2] = -5;
        intTable[3] = 11;
        intTable[4] = 1;
        intTable[5] = -4;
        intTable[6] = 3;
        intTable[7] = 4;
        intTable[8] = -6;
        intTable[9] = 8;
        intTable[10] = 0;
        intTable[11] = 2;
        intTable[12] = 12198;
        intTable[13] = 2443;
        intTable[14] = 10180;
        intTable[15] = 10184;
        intTable[16] = 2436;
        intTable[17] = 1447;
        intTable[18] = 538;
        intTable[19] = 12199;
        intTable[20] = 12200;
        intTable[21] = 12201;
        intTable[22] = 32;
        intTable[23] = 6;
        intTable[24] = 7;
        intTable[25] = 9;
        intTable[26] = 10;
        intTable[27] = 12;
        intTable[28] = 13;
        intTable[29] = 14;
        intTable[30] = 15;
        intTable[31] = 16;
        intTable[32] = 17;
        intTable[33] = 19;
        intTable[34] = 20;
        intTable[35] = 21;
        intTable[36] = 22;
        intTable[37] = 23;
        intTable[38] = 24;
        intTable[39] = 25;
        intTable[40] = 26;
        intTable[41] = 27;
        intTable[42] = 28;
        intTable[43] = 29;
        intTable[44] = 30;
        intTable[45] = 31;
        intTable[46] = 33;
        intTable[47] = 34;
        intTable[48] = 35;
        intTable[49] = 36;
        intTable[50] = 37;
        intTable[51] = 38;
        intTable[52] = 39;
        intTable[53] = 40;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static String xorDecode(String input, String keyStr) {
        // Base64-decodes first and reads the bytes as UTF-8, so the XOR runs over characters
        // rather than raw bytes.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] key = keyStr.toCharArray();
        int keyIndex = intTable[10];

        for (char c : input.toCharArray()) {
            // The key repeats: with a three-character key, the character at index 4 is XORed with
            // key[1].
            output.append((char) (c ^ key[keyIndex % key.length]));
            keyIndex++;
        }
        return String.valueOf(output);
    }

    private static String decryptWithDigestKey(String encryptedText, String digestKey) {
        try {
            // The digest output becomes the raw key bytes. Any exception from algorithm lookup,
            // key setup or decryption is printed and turned into a null return.
            byte[] keyBytes = MessageDigest.getInstance("").digest(digestKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            // intTable[11] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[11], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDesWithDigestKey(String encryptedText, String digestKeyStr) {
        try {
            byte[] digestBytes = MessageDigest.getInstance("").digest(digestKeyStr.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so the digest is cut to its first 8 bytes (intTable[9]).
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digestBytes, intTable[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intTable[11] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[11], secretKeySpec);
            // The input is Base64 text of the ciphertext. Malformed Base64 throws
            // IllegalArgumentException, which the catch below turns into null.
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
