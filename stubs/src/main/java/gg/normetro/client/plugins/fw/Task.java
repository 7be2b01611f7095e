// Stand-in of the host's task framework (not its real code): one step of a plug-in, run each tick; it acted when run()
// returns true. A task that sleeps is skipped for that many ticks.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
	private int sleepTicks;

	public abstract boolean run();

	protected void sleep(int ticks)
	{
		sleepTicks = ticks;
	}

	public boolean isAsleep()
	{
		return sleepTicks-- > 0;
	}
}
