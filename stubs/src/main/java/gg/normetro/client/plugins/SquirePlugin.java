// Stand-in of the host's task framework (not its real code): on start it creates each task of tasks() with the
// plug-in's injector and orders them by @TaskDesc priority, highest first; each tick it runs them in that order, and a
// blocking task that acts ends the tick. A task's exception is logged and the tick goes on.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.client.plugins.Plugin;
import net.unethicalite.client.Static;

public abstract class SquirePlugin extends Plugin
{
	@Inject
	private Injector injector;
	private final List<Task> taskList = new ArrayList<>();
	private boolean stopRequested;

	protected abstract Class<?>[] tasks();

	protected abstract void onStart();

	protected abstract void onStop();

	public void startUp()
	{
		for (Class<?> type : tasks())
		{
			taskList.add((Task) injector.getInstance(type));
		}
		taskList.sort(Comparator.comparingInt(task -> -describe(task).priority()));
		onStart();
	}

	public void shutDown()
	{
		taskList.clear();
		onStop();
	}

	// Runs one tick; answers a line for each task that acted or did something
	public List<String> onTick()
	{
		List<String> report = new ArrayList<>();
		List<String> log = Static.getClient().log;
		for (Task task : new ArrayList<>(taskList))
		{
			if (task.isAsleep())
			{
				continue;
			}
			TaskDesc desc = describe(task);
			int seen = log.size();
			boolean acted = false;
			try
			{
				acted = task.run();
			}
			catch (Exception | LinkageError e)
			{
				log.add("failed: " + e);
			}
			if (acted || log.size() > seen)
			{
				report.add(desc.name() + (acted ? " acted" : "") + ": " + String.join("; ", log.subList(seen, log.size())));
			}
			if (acted && desc.blocking())
			{
				break;
			}
		}
		return report;
	}

	public void requestStop()
	{
		stopRequested = true;
	}

	public boolean shouldStop()
	{
		return stopRequested;
	}

	public void forceStop()
	{
		shutDown();
	}

	private static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
