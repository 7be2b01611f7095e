package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

@TaskDesc(name = "Test Task", priority = 2147483647)
public class TestTask extends Task
{
	final HazardTracker helper;
	final SquireDukeSucellus plugin;

	@Inject
	public TestTask(SquireDukeSucellus plugin)
	{
		this.plugin = plugin;
		this.helper = plugin.getHazardTracker();
	}

	@Override
	public boolean run()
	{
		return false;
	}
}
