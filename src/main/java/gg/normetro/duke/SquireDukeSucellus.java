package gg.normetro.duke;

import com.google.inject.Inject;
import com.google.inject.Provides;

import app.duke.tasks.PrayerFlicking;
import app.duke.tasks.SwappingSides;
import app.duke.tasks.ThrallTask;
import app.duke.tasks.WaitForSpawnTask;
import app.duke.tasks.CollectMushroomsTask;
import app.duke.tasks.DestroySpareIngredientsTask;
import app.duke.tasks.StartFightTask;
import app.duke.tasks.StartFight;
import app.duke.tasks.CollectArderMushroom;
import app.duke.tasks.DepositArderMushroomTask;
import app.duke.tasks.ExitArderAreaTask;
import app.duke.tasks.WalkToArderMushroom;
import app.duke.tasks.CollectMuscaMushroom;
import app.duke.tasks.DepositMuscaMushroom;
import app.duke.tasks.ExitMuscaArea;
import app.duke.tasks.WalkToMuscaMushroom;
import app.duke.tasks.CollectSalaxSalt;
import app.duke.tasks.DepositSalaxSaltTask;
import app.duke.tasks.FinishFightTask;
import app.duke.tasks.HazardTracker;
import app.duke.tasks.TimedGraphic;
import app.duke.tasks.DangerTileOverlay;
import app.duke.tasks.DangerTileHandler;
import app.duke.tasks.ToggleRunTask;
import app.duke.tasks.StaminaTask;
import app.duke.tasks.TestTask;
import app.duke.tasks.PathToBossTask;
import app.duke.tasks.WithdrawItemsTask;
import app.duke.tasks.AttackDukeEastTask;
import app.duke.tasks.AttackDukeWest;
import app.duke.tasks.DodgeGaze;
import app.duke.tasks.DrinkBoostTask;
import app.duke.tasks.DrinkPrayerTask;
import app.duke.tasks.EatFoodTask;
import app.duke.tasks.SpecGearTask;
import app.duke.tasks.LootingTask;
import app.duke.tasks.PostKillHandler;
import app.duke.tasks.WalkToBankTask;

import gg.normetro.api.InventorySetup;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.duke.overlay.SquireDukeSucellusInfoBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
        name = "Squire Duke Sucellus",
        description = "Squire Duke Sucellus",
        enabledByDefault = false,
        tags = {"duke", "sucellus", "dt2"}
)
public class SquireDukeSucellus extends SquirePlugin {

    @Inject
    private EventBus eventBus;
    @Inject
    private OverlayManager overlayManager;
    @Getter
    private InventorySetup inventorySetup;

    @Getter
    @Setter
    List<WorldPoint> pendingTiles = new ArrayList<>();

    @Getter
    @Setter
    boolean active;
    @Getter
    private final HashSet<Prayer> prayers = new HashSet<>();
    @Getter
    List<WorldPoint> dangerTiles = new ArrayList<>();
    @Inject
    private DangerTileOverlay dangerTileOverlay;
    @Getter
    @Setter
    boolean ready;
    @Getter
    @Setter
    boolean started = true;
    @Inject
    private SquireDukeSucellusInfoBox infoBox;
    @Getter
    @Setter
    boolean waiting;
    @Getter
    @Setter
    boolean hazardsEnabled;
    @Getter
    @Setter
    WorldPoint spawnTile = new WorldPoint(0, 0, 0);
    @Getter
    @Setter
    int count;
    @Getter
    int phase;
    @Getter
    @Setter
    private List<TimedGraphic> timedGraphics = new ArrayList<>();
    @Inject
    @Getter
    private HazardTracker hazardTracker;
    @Getter
    @Setter
    WorldPoint anchorTile = new WorldPoint(0, 0, 0);
    @Getter
    @Setter
    boolean armed;
    @Getter
    @Setter
    boolean paused;
    @Getter
    @Setter
    boolean fighting;
    @Getter
    @Setter
    boolean repositioning;
    @Getter
    @Setter
    boolean outOfFood;
    @Getter
    @Setter
    boolean outOfSupplies;
    @Getter
    @Setter
    boolean clearingInventory;
    @Getter
    @Setter
    boolean inventoryFull;
    @Getter
    @Setter
    boolean postKill;
    @Getter
    @Setter
    boolean swappingSides;
    @Getter
    @Setter
    boolean banking;
    @Setter
    boolean shouldBank;

    @Inject
    private SquireDukeSucellusConfig config;

    @Provides
    SquireDukeSucellusConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireDukeSucellusConfig.class);
    }

    @Override
    protected Class<?>[] tasks() {
        return new Class[]{
                DangerTileHandler.class,
                WalkToBankTask.class,
                PathToBossTask.class,
                WithdrawItemsTask.class,
                PathToBossTask.class,
                SpecGearTask.class,
                PostKillHandler.class,
                PrayerFlicking.class,
                EatFoodTask.class,
                LootingTask.class,
                StaminaTask.class,
                DrinkBoostTask.class,
                DrinkPrayerTask.class,
                ToggleRunTask.class,
                ThrallTask.class,
                DodgeGaze.class,
                SwappingSides.class,
                AttackDukeEastTask.class,
                AttackDukeWest.class,
                StartFightTask.class,
                WaitForSpawnTask.class,
                StartFight.class,
                DestroySpareIngredientsTask.class,
                TestTask.class,
                DepositMuscaMushroom.class,
                CollectMushroomsTask.class,
                WalkToMuscaMushroom.class,
                CollectMuscaMushroom.class,
                ExitMuscaArea.class,
                DepositArderMushroomTask.class,
                WalkToArderMushroom.class,
                CollectArderMushroom.class,
                ExitArderAreaTask.class,
                CollectSalaxSalt.class,
                DepositSalaxSaltTask.class,
                FinishFightTask.class
        };
    }

    @Subscribe
    public void onConfigChanged(ConfigChanged e) {
    }

    @Override
    protected void onStart() {
        eventBus.register(hazardTracker);
        hazardTracker.reset();
        overlayManager.add(infoBox);
        overlayManager.add(dangerTileOverlay);
        hazardsEnabled = true;
        count = 0;
        active = false;
        waiting = false;
        timedGraphics.clear();
        armed = false;
        ready = false;

    }

    @Override
    protected void onStop() {
        eventBus.unregister(hazardTracker);
        overlayManager.remove(infoBox);
        overlayManager.remove(dangerTileOverlay);
    }

    public void setInventorySetup(InventorySetup inventorySetup) {
        this.inventorySetup = inventorySetup;
    }

    public void addDangerArea(WorldArea area) {
        dangerTiles.addAll(area.toWorldPointList());
    }

    public void addDangerAreas(List<WorldArea> areas) {
        for (WorldArea area : areas) {
            dangerTiles.addAll(area.toWorldPointList());
        }
    }

    public void addDangerTiles(List<WorldPoint> points) {
        dangerTiles.addAll(points);
    }

    public void removeDangerTiles(List<WorldPoint> points) {
        points.forEach(tile -> {
            if (dangerTiles.contains(tile)) {
                dangerTiles.remove(tile);
            }
        });
    }

    public void clearDangerTiles() {
        dangerTiles.clear();
    }

    public void removeDangerArea(WorldArea worldArea) {
        worldArea.toWorldPointList().forEach(tile -> {
            if (dangerTiles.contains(tile)) {
                dangerTiles.remove(tile);
            }
        });
    }

    public void replaceDangerAreas(List<WorldArea> worldAreas) {
        dangerTiles.clear();
        for (WorldArea worldArea : worldAreas) {
            dangerTiles.addAll(worldArea.toWorldPointList());
        }
    }

    public void incrementCount() {
        count += 1;
    }

    public void startPhase() {
        phase += 1;
    }

    public boolean needsBanking() {
        return shouldBank || outOfFood;
    }

    public void setRestocking(boolean restocking) {
        shouldBank = restocking;
        outOfFood = restocking;
    }
}
