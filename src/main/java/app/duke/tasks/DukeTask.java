/*
 * Base class for tasks that only act while banking is needed. run() returns false, without calling
 * the subclass's execute(), unless the plugin reports that banking is needed. The helpers work out
 * the player's region, mapping an instanced position back to its real world location before
 * comparing it with a region id.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.duke.SquireDukeSucellus;
import gg.normetro.duke.SquireDukeSucellusConfig;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;

public abstract class DukeTask extends Task {

    @Inject
    protected SquireDukeSucellusConfig config;

    @Inject
    protected Client client;

    @Inject
    protected SquireDukeSucellus duke;

    /**
     * Reads the loadout picked in config and returns it as a BankLoadout.
     */
    protected BankLoadout getBankLoadout() {
        return config.bankLoadout()
            .selected(BankLoadout.class);
    }

    public boolean isInRegion(int region) {
        return getRegionId() == region;
    }

    public int getRegionId() {
        WorldPoint worldPoint = client.getLocalPlayer().getWorldLocation();
        LocalPoint localPoint = client.getLocalPlayer().getLocalLocation();

        // if we are in an instanced region, return the original world point of the localpoint, instead of the
        // template chunk world point
        boolean isInstanced = client.isInInstancedRegion();
        if (isInstanced) {
            return WorldPoint.fromLocalInstance(client, localPoint)
                .getRegionID();
        }

        return worldPoint.getRegionID();
    }

    @Override
    public boolean run() {
        // Returning false here keeps every subclass's execute() off the path where no banking is
        // needed.
        if (!duke.needsBanking()) {
            return false;
        }

        return execute();
    }

    protected abstract boolean execute();

    /**
     * Compares only region ids, so any tile in the configured bank's region counts as being in the
     * bank, not just the tiles beside the booth.
     */
    protected boolean isInBank() {
        return isInRegion(config.bank().getRegionId());
    }
}
