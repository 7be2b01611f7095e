package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.api.combat.CombatOptions;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EnumComposition;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Spec and Gear", priority = 305)
public class SpecGearTask extends Task {
    final SquireDukeSucellus plugin;
    final SquireDukeSucellusConfig config;
    final HazardTracker state;

    private static int[] intConstants;
    private static String[] stringConstants;
    private void restoreLoadout() {
        EquipmentSetup setup = config.bankLoadout().selected(BankLoadout.class).getEquipmentSetup();
        if (!setup.isEquipped()) {
            setup.swap();
        }
    }
    private static boolean isNull(Object o) {
        return o == null;
    }
    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    public SpecGearTask(SquireDukeSucellus plugin, SquireDukeSucellusConfig config)
    {
        this.plugin = plugin;
        state = plugin.getHazardTracker();
        this.config = config;
    }

    private static boolean intsEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private EquipmentSetup getSpecGearSetup() {
        return config.specGear().selected(EquipmentSetup.class);
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    // DES-decrypts Base64 text with a key taken from the digest of the given password
    private static String decryptDes(String encoded, String password) {

        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], keySpec);
            return new String(cipher
                    .doFinal(Base64.getDecoder()
                            .decode(encoded
                                    .getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private int getSpecCost()
    {
        int slot = getSpecGearSetup().get(EquipmentInventorySlot.WEAPON);
        EnumComposition enums = Static.getClient().getEnum(intConstants[4]);
        return enums.getIntValue(slot) / intConstants[6];
    }

    // Repeating-key XOR over the Base64-decoded text
    private static String xorDecode(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] charArray = key.toCharArray();
        int keyIndex = intConstants[0];
        int index = 0;
        char[] encodedChars = encoded.toCharArray();
        int length;
        for(length = encodedChars.length; isLessThan(index, length); ++index)
        {
            char c = encodedChars[index];
            result.append((char) (c ^ charArray[keyIndex
                    % charArray.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }

    @Override
    public boolean run()
    {

        if (isNull(NPCs.getNearest(npc -> {
            if (npc.getName().equals(stringConstants[intConstants[9]])
                    && npc.hasAction(new String[]{stringConstants[intConstants[10]]}))
            {
                return (intConstants[1] & 1) != 0;
            }
            return (intConstants[0] & 1) != 0;
        })))
        {
            if (!config.lightbearer())
            {
                return intConstants[0] != 0;
            }
            Item item = Inventory.getFirst(intConstants[2]);
            if (isNull(item))
            {
                return intConstants[0] != 0;
            }
            item.interact(stringConstants[intConstants[0]]);
            return intConstants[0] != 0;
        }

        if (isNull(TileObjects.getNearest(object -> {
            if (object.getName().equals(stringConstants[intConstants[7]])
                    && object.hasAction(new String[]{stringConstants[intConstants[8]]}))
            {
                return (intConstants[1] & 1) != 0;
            }
            return (intConstants[0] & 1) != 0;
        })))
        {
            return intConstants[0] != 0;
        }

        if (isNull(Players.getLocal()))
        {
            return intConstants[0] != 0;
        }

        String specGearName = config.specGear().getSelected();

        if (isNotNull(specGearName) && !specGearName.equals(stringConstants[intConstants[1]]))
        {
            if (!isAtLeast(CombatOptions.getSpecialAttackEnergy(), this.getSpecCost()) ||
                    config.lowHpSpec() && isGreaterThan(state.getVarbitValue(), intConstants[3]))
            {
                restoreLoadout();
                return intConstants[0] != 0;
            }

            int specWeapon = getSpecGearSetup().get(EquipmentInventorySlot.WEAPON);
            EnumComposition weapons = Static.getClient()
                    .getEnum(intConstants[4]);
            boolean found = Arrays.stream(weapons.getKeys()).anyMatch(i -> {
                if (intsEqual(i, specWeapon)) {
                    return (intConstants[1] & 1) != 0;
                }
                return (intConstants[0] & 1) != 0;
            });
            if (!found)
            {
                Log.warn(stringConstants[intConstants[5]]);
                return intConstants[0] != 0;
            }
            if (!getSpecGearSetup().isEquipped())
            {
                getSpecGearSetup().swap();
            }

            if (CombatOptions.isSpecialAttackActivated())
            {
                return intConstants[0] != 0;
            }
            Combat.toggleSpec();
            return intConstants[1] != 0;
        }
        return intConstants[0] != 0;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static void initIntConstants() {
        intConstants = new int[13];
        intConstants[0] = (0x23 ^ 0x41) & ~(7 ^ 0x65);
        intConstants[1] = " ".length();
        intConstants[2] = ~0xa88 & 0x6fff;
        intConstants[3] = 0x3b ^ 0x55;
        intConstants[4] = ~0x2051 & 0x23db;
        intConstants[5] = "  ".length();
        intConstants[6] = 0x57 ^ 0x7e ^ (0xbb ^ 0x98);
        intConstants[7] = "   ".length();
        intConstants[8] = 0x32 ^ 0x12 ^ (0x82 ^ 0xa6);
        intConstants[9] = 0x51 ^ 0x54;
        intConstants[10] = 0x39 ^ 0x2d ^ (0x62 ^ 0x70);
        intConstants[11] = 136 + 109 - 118 + 28 ^ 60 + 124 - 31 + 3;
        intConstants[12] = 84 + 67 - 148 + 128 ^ 124 + 33 - 18 + 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[11]];
        stringConstants[intConstants[0]] = xorDecode("", "");
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[7]] = xorDecode("", "");
        stringConstants[intConstants[8]] = decryptDes("", "");
        stringConstants[intConstants[9]] = xorDecode("", "");
        stringConstants[intConstants[10]] = xorDecode("", "");
    }

    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }
}
