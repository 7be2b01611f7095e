/*
 * Turns a 0 reading from the plugin's tracker during a fight into one counted kill, and moves the
 * plugin's flags from fighting and ready to post-kill.
 */
package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

@TaskDesc(name = "Finishing fight", priority = 1001, blocking = true)
public class FinishFightTask extends Task {
    final SquireDukeSucellus plugin;
    final HazardTracker state;

    @Inject
    public FinishFightTask(SquireDukeSucellus plugin) {
        this.plugin = plugin;
        this.state = plugin.getHazardTracker();
    }

    // The boss's health reads 0 while fighting: count the kill and hand over to looting and the post-kill handler
    @Override
    public boolean run() {
        // Fighting is cleared below, so this check stays false on later ticks: a value that stays
        // at 0 counts one kill, not one per tick.
        if (!plugin.isFighting() || state.getVarbitValue() != 0) {
            return false;
        }

        plugin.incrementCount();
        plugin.setFighting(false);
        plugin.setReady(false);
        plugin.setPostKill(true);
        return true;
    }
}
