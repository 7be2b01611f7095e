package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.account.LocalPlayer;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name="Looting", blocking = true, priority = 5000)
public class LootingTask extends Task
{

    private static int[] intConstants;
    private static String[] stringConstants;
    private final SquireDukeSucellus plugin;
    private final SquireDukeSucellusConfig config;
    private HazardTracker state;

    @Inject
    public LootingTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config)
    {
        this.config = config;
        this.plugin = plugin;
        state = plugin.getHazardTracker();
    }


    private static void initStringConstants()
    {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[2]] = xorDecode("", "");
    }

    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }

    // DES-decrypts Base64 text with a key taken from the digest of the given password
    private static String decryptDes(String encoded, String password)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    // Repeating-key XOR over the Base64-decoded text
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] charArray = key.toCharArray();
        int keyIndex = intConstants[0];
        int index = 0;
        char[] encodedChars = encoded.toCharArray();
        int length;
        for(length = encodedChars.length; isLessThan(index, length); ++index) {
            char c = encodedChars[index];
            result.append((char)(c ^ charArray[keyIndex
                    % charArray.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }

    private static void initIntConstants()
    {
        intConstants = new int[5];
        intConstants[0] = ((0x7d ^ 0x78) & ~(0x7f ^ 0x7a));
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = (0x65 ^ 0x16 ^ (0x47 ^ 0x3c));
    }


    static
    {
        initIntConstants();
        initStringConstants();
    }
    @Override
    public boolean run()
    {
        if (!Static.getClient().isInInstancedRegion())
        {
            return intConstants[0] != 0;
        }

        TileItem item = TileItems.getNearest(tileItem -> TileObjectHelper.lootNames.contains(tileItem.getName()));

        if (isNull(item))
        {
            if (!LocalPlayer.getAccountType().isIronman() && !LocalPlayer.getAccountType().isGroupIronman())
            {
                plugin.setClearingInventory(intConstants[0] != 0);
                return intConstants[0] != 0;
            }

            item = TileItems.getNearest(tileItem -> TileObjectHelper.ironmanLootNames.contains(tileItem.getName()));

            if (isNull(item))
            {
                plugin.setClearingInventory(intConstants[0] != 0);
                return intConstants[0] != 0;
            }
        }

        if (Inventory.isFull())
        {

            Item inventoryItem = Inventory.getFirst(candidate -> {
                return candidate.hasAction(new String[]{stringConstants[intConstants[2]]});
            });

            if (isNull(inventoryItem))
            {
                plugin.setClearingInventory(intConstants[0] != 0);
                plugin.setInventoryFull(intConstants[1] != 0);
                return intConstants[0] != 0;
            }
            inventoryItem.interact(stringConstants[intConstants[0]]);
            return intConstants[1] != 0;
        }
        item.interact(stringConstants[intConstants[1]]);
        return intConstants[1] != 0;
    }
}
