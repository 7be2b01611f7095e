/*
 * Rewrites the plugin's waiting flag on every run as ready and a tracker value of 0, and returns
 * it; FinishFightTask clears ready, so a 0 after a kill doesn't restart the wait.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

@TaskDesc(name = "Waiting for spawn", priority = 1000, blocking = true)
public class WaitForSpawnTask extends Task {
    final SquireDukeSucellus plugin;
    final HazardTracker state;

    @Inject
    public WaitForSpawnTask(SquireDukeSucellus plugin) {
        this.plugin = plugin;
        this.state = plugin.getHazardTracker();
    }

    // From the fight's start until the boss's health reads above 0, the tasks below wait
    @Override
    public boolean run() {
        plugin.setWaiting(plugin.isReady() && state.getVarbitValue() == 0);
        return plugin.isWaiting();
    }
}
