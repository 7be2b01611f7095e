/*
 * Listens to client events at top event-bus priority and turns them into hazard state, some kept
 * on the injected SquireDukeSucellus handler and some in local counters and tick stamps. NPC
 * spawns and despawns add or remove danger areas and tile lists. Graphics objects record hazard
 * ticks, queue timed graphics and clear single tiles, and projectiles update a swapping-sides
 * flag. Game and spam chat lines that contain string-table entries bump four counters or trigger a
 * reset and phase start. The static block must fill the integer table before the string table,
 * because the string table's size and indices come from it.
 */
package app.duke.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.duke.SquireDukeSucellus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

/**
 * Guice keeps a single instance, so every class that injects this tracker reads the same counters
 * and tick stamps.
 */
@Singleton
public class HazardTracker {
    /**
     * Filled once by the static block. Index 0 is compared with actor names, indices 1 to 5 and 7
     * are matched against chat text, and index 6 is printed when a phase starts.
     */
    private static String[] stringTable;
    /**
     * Set to true by reset; on each tracked projectile it takes the handler's previous
     * swapping-sides flag.
     */
    private boolean projectileActive;
    /**
     * Entries 0 to 7 hold their own index, so most lookups are plain small constants. Index 8 is
     * the varbit read by getVarbitValue, and index 9 sizes the string table and sets the DES key
     * length.
     */
    private static int[] intTable;
    @Inject
    private ItemManager itemManager;
    final Client client;
    final SquireDukeSucellus sucellusHandler;
    /**
     * Latest graphics object whose id matched the hazard graphic; reset does not clear it.
     */
    GraphicsObject lastGraphicsObject;
    /**
     * Each message counter adds one per chat line containing its string (fourth: stringTable[4])
     * and goes back to zero on reset.
     */
    int fourthMessageCount;
    /**
     * Tick of the latest hazard graphic; reset sets it to zero.
     */
    private int lastHazardTick;
    /**
     * Reading intTable here works because the static block has finished before any constructor
     * runs.
     */
    private int lastAnimationTick = intTable[0];

    /**
     * Tick on which the phase-start message was last seen; reset leaves it alone.
     */
    int resetTick;
    int thirdMessageCount;
    int spawnTick;
    int secondMessageCount;
    int firstMessageCount;

    static {
        // Order matters. initStringTable sizes its array with intTable[9] and indexes through
        // intTable, so it would fail on a null table if it ran first.
        HazardTracker.initIntTable();
        HazardTracker.initStringTable();
    }

    public int getFirstMessageCount() {
        return firstMessageCount;
    }

    public int getLastAnimationTick() {
        return lastAnimationTick;
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        GraphicsObject graphicsObject = event.getGraphicsObject();
        int currentTick = Static.getClient().getTickCount();
        // These three checks are separate ifs, so a graphic id that matches more than one constant
        // is handled by each branch.
        if (HazardTracker.isEqual(graphicsObject.getId(), TileObjectHelper.hazardGraphicId)) {
            this.lastHazardTick = Static.getClient().getTickCount();
            this.lastGraphicsObject = graphicsObject;
        }
        if (HazardTracker.isEqual(graphicsObject.getId(), TileObjectHelper.timedGraphicId)) {
            // The tick of creation goes into the handler's list with the graphic; nothing in this
            // class removes entries.
            TimedGraphic timedGraphic = new TimedGraphic(currentTick, graphicsObject);
            this.sucellusHandler.getTimedGraphics().add(timedGraphic);
        }
        if (HazardTracker.isEqual(graphicsObject.getId(), TileObjectHelper.tileClearGraphicId)) {
            // Converts the local location to a world point so it can match the world points that
            // onNpcSpawned adds.
            WorldPoint gravePoint = WorldPoint.fromLocal(this.client, graphicsObject.getLocation());
            this.sucellusHandler.getDangerTiles().remove(gravePoint);
        }
    }

    private static boolean notEquals(int n, int n2) {
        return n != n2;
    }

    private static String decryptCipher(String encryptedData, String cipherKey) {
        try {
            // The digest of the key bytes becomes the key material. The mode intTable[2] is 2,
            // which is the value of Cipher.DECRYPT_MODE.
            SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(cipherKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(HazardTracker.intTable[2], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure, from digest lookup to decoding, is printed and yields null, and that
            // null is what lands in the string-table slot.
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onNpcDespawned(NpcDespawned event) {
        NPC npc = event.getNpc();
        int id = npc.getId();
        if (HazardTracker.isEqual(id, TileObjectHelper.areaNpcId)) {
            this.sucellusHandler.removeDangerArea(npc.getWorldArea());
        }
        // The double negatives make this true when the id equals any of the three occupying NPC
        // ids. Tiles are recomputed from the NPC's current location, so they match the ones added
        // at spawn only if the NPC has not moved.
        if (!HazardTracker.notEquals(id, TileObjectHelper.firstOccupyingNpcId) || !HazardTracker.notEquals(id, TileObjectHelper.secondOccupyingNpcId) || HazardTracker.isEqual(id, TileObjectHelper.thirdOccupyingNpcId)) {
            this.sucellusHandler.removeDangerTiles(this.getDangerTiles(npc));
        }
    }

    /**
     * Clears the handler's danger tiles, zeroes the four counters and the hazard tick, sets
     * projectileActive true and turns swapping sides off. It does not touch danger areas,
     * lastAnimationTick, resetTick or lastGraphicsObject.
     */
    public void reset() {
        this.sucellusHandler.clearDangerTiles();
        this.firstMessageCount = intTable[0];
        this.secondMessageCount = intTable[0];
        this.thirdMessageCount = intTable[0];
        this.fourthMessageCount = intTable[0];
        this.lastHazardTick = intTable[0];
        // intTable[1] != 0 is true and intTable[0] != 0 is false.
        this.projectileActive = intTable[1] != 0;
        this.sucellusHandler.setSwappingSides(intTable[0] != 0);
    }

    private static void initIntTable() {
        // Ten slots: 0 to 7 equal their index, 9 holds 8, and 8 holds the varbit id.
        HazardTracker.intTable = new int[10];
        HazardTracker.intTable[0] = 0;
        HazardTracker.intTable[1] = 1;
        HazardTracker.intTable[2] = 2;
        HazardTracker.intTable[3] = 3;
        HazardTracker.intTable[4] = 4;
        HazardTracker.intTable[5] = 5;
        HazardTracker.intTable[6] = 6;
        HazardTracker.intTable[7] = 7;
        HazardTracker.intTable[8] = 6099;
        HazardTracker.intTable[9] = 8;
    }

    private void setHazardMode(boolean hazardMode) {
        // Only the end message calls this, always passing true, and reset does not undo it.
        this.sucellusHandler.setHazardsEnabled(hazardMode);
    }

    public int getFourthMessageCount() {
        return this.fourthMessageCount;
    }

    public GraphicsObject getLastGraphicsObject() {
        return this.lastGraphicsObject;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    @Inject
    public HazardTracker(SquireDukeSucellus sucellusHandler, Client client) {
        this.sucellusHandler = sucellusHandler;
        this.client = client;
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onChatMessage(ChatMessage event) {
        String message = event.getMessage();
        // Reference comparison is enough here because ChatMessageType is an enum. Any other
        // message type returns early.
        if (HazardTracker.notSame(event.getType(), ChatMessageType.GAMEMESSAGE) && HazardTracker.notSame(event.getType(), ChatMessageType.SPAM)) {
            return;
        }
        // The checks are independent, so one line can bump several counters and also trigger a
        // reset.
        if (message.contains(stringTable[intTable[1]])) {
            this.firstMessageCount += intTable[1];
        }
        if (message.contains(stringTable[intTable[2]])) {
            this.secondMessageCount += intTable[1];
        }
        if (message.contains(stringTable[intTable[3]])) {
            this.thirdMessageCount += intTable[1];
        }
        if (message.contains(stringTable[intTable[4]])) {
            this.fourthMessageCount += intTable[1];
        }
        if (message.contains(stringTable[intTable[5]])) {
            // Resetting first means the counters start from zero for the new phase. After that the
            // phase is started, the tick is stamped, and the handler is marked active and ready.
            this.reset();
            this.sucellusHandler.startPhase();
            System.out.println(stringTable[intTable[6]]);
            this.resetTick = Static.getClient().getTickCount();
            this.setHazardActive(intTable[1] != 0);
            this.sucellusHandler.setReady(intTable[1] != 0);
        }
        if (message.contains(stringTable[intTable[7]])) {
            // Hazards are enabled before the reset, and reset never changes that flag, so they
            // stay enabled.
            this.setHazardMode(intTable[1] != 0);
            this.reset();
        }
    }

    public int getThirdMessageCount() {
        return this.thirdMessageCount;
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        // Skipping actors with no name keeps equals from being called on null.
        if (HazardTracker.isNull(actor) || HazardTracker.isNull(actor.getName())) {
            return;
        }
        // Uses an exact, case-sensitive name match on stringTable[0], plus the tracked animation
        // id.
        if (actor.getName().equals(stringTable[intTable[0]]) && HazardTracker.isEqual(actor.getAnimation(), TileObjectHelper.trackedAnimationId)) {
            this.lastAnimationTick = Static.getClient().getTickCount();
        }
    }

    public int getSecondMessageCount() {
        return this.secondMessageCount;
    }

    private void setHazardActive(boolean hazardActive) {
        this.sucellusHandler.setActive(hazardActive);
    }

    public boolean getProjectileActive() {
        return this.projectileActive;
    }

    private static String decryptDes(String encryptedData, String cipherKey) {
        try {
            // The digest is cut to intTable[9], which is 8 bytes, the key length DES requires.
            SecretKeySpec ks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(cipherKey.getBytes(StandardCharsets.UTF_8)), HazardTracker.intTable[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(HazardTracker.intTable[2], ks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // The NPC's area tiles, minus a fixed set of offsets from its location
    private List<WorldPoint> getDangerTiles(NPC npc) {
        // A null NPC gives an immutable empty list, so callers add or remove nothing.
        if (HazardTracker.isNull(npc)) {
            return Collections.emptyList();
        }
        WorldPoint npcLocation = npc.getWorldLocation();
        List<WorldPoint> dangerTiles = npc.getWorldArea().toWorldPointList();
        // Offsets are (dx,dy) from the NPC location: (1,0), (2,0), (3,0), (2,1), (1,4), (2,4),
        // (3,4) and (2,3). An NPC at (100,100) loses (101,100) through (103,100), and so on.
        // Points not in the area are ignored by remove.
        dangerTiles.remove(npcLocation.dx(intTable[1]));
        dangerTiles.remove(npcLocation.dx(intTable[2]));
        dangerTiles.remove(npcLocation.dx(intTable[3]));
        dangerTiles.remove(npcLocation.dx(intTable[2]).dy(intTable[1]));
        dangerTiles.remove(npcLocation.dx(intTable[1]).dy(intTable[4]));
        dangerTiles.remove(npcLocation.dx(intTable[2]).dy(intTable[4]));
        dangerTiles.remove(npcLocation.dx(intTable[3]).dy(intTable[4]));
        dangerTiles.remove(npcLocation.dx(intTable[2]).dy(intTable[3]));
        return dangerTiles;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    public int getResetTick() {
        return this.resetTick;
    }

    public int getSpawnTick() {
        return this.spawnTick;
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onProjectileSpawned(ProjectileSpawned event) {
        if (HazardTracker.isEqual(event.getProjectile().getId(), TileObjectHelper.trackedProjectileId)) {
            // Saves the old flag and then sets it true. The first tracked projectile after a reset
            // therefore gives false, and later ones give true until the next reset.
            this.projectileActive = this.sucellusHandler.isSwappingSides();
            this.sucellusHandler.setSwappingSides(intTable[1] != 0);
        }
    }

    // Base64-decodes the data, then XORs it with the repeating key
    private static String decodeXor(String base64Data, String key) {
        // Overwrites the parameter with the decoded bytes read as UTF-8. The XOR runs on those
        // chars, not on the raw bytes.
        base64Data = new String(Base64.getDecoder().decode(base64Data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = intTable[0];
        char[] decodedChars = base64Data.toCharArray();
        int decodedCharsLength = decodedChars.length;
        int decodedChar = intTable[0];
        while (HazardTracker.isLessThan(decodedChar, decodedCharsLength)) {
            char c = decodedChars[decodedChar];
            // i and decodedChar advance together. i wraps modulo the key length, so a 3-char key
            // is used at positions 0,1,2,0,1 and so on.
            decodedString.append((char) (c ^ keyChars[i % keyChars.length]));
            ++i;
            ++decodedChar;
        }
        return String.valueOf(decodedString);
    }

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        int id = npc.getId();
        if (HazardTracker.isEqual(id, TileObjectHelper.areaNpcId)) {
            // Mirrors onNpcDespawned, which removes this same area when the NPC leaves.
            this.sucellusHandler.addDangerArea(npc.getWorldArea());
        }
        if (!HazardTracker.notEquals(id, TileObjectHelper.firstOccupyingNpcId) || !HazardTracker.notEquals(id, TileObjectHelper.secondOccupyingNpcId) || HazardTracker.isEqual(id, TileObjectHelper.thirdOccupyingNpcId)) {
            // Tiles come from the NPC's area at spawn time, minus the fixed offsets in
            // getDangerTiles.
            this.sucellusHandler.addDangerTiles(this.getDangerTiles(npc));
        }
    }

    public int getVarbitValue() {
        // Reads the varbit with id intTable[8] on every call; nothing is cached.
        return Vars.getBit(intTable[8]);
    }

    public int getLastHazardTickValue() {
        return this.lastHazardTick;
    }

    private static boolean notSame(Object object, Object object2) {
        return object != object2;
    }

    private static void initStringTable() {
        // intTable[9] is 8, which gives exactly slots 0 to 7 as filled below.
        HazardTracker.stringTable = new String[intTable[9]];
        // Each decode runs once at class load, and a null result stays in its slot.
        HazardTracker.stringTable[intTable[0]] = HazardTracker.decryptDes("", "");
        HazardTracker.stringTable[intTable[1]] = HazardTracker.decodeXor("", "");
        HazardTracker.stringTable[intTable[2]] = HazardTracker.decryptCipher("", "");
        HazardTracker.stringTable[intTable[3]] = HazardTracker.decryptDes("", "");
        HazardTracker.stringTable[intTable[4]] = HazardTracker.decodeXor("", "");
        HazardTracker.stringTable[intTable[5]] = HazardTracker.decodeXor("", "");
        HazardTracker.stringTable[intTable[6]] = HazardTracker.decryptCipher("", "");
        HazardTracker.stringTable[intTable[7]] = HazardTracker.decryptCipher("", "");
    }
}
