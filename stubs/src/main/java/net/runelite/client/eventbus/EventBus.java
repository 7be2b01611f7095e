// Stand-in of the host game client (not its real code): hands each posted event to the @Subscribe methods that take
// it, highest priority first; a subscriber's exception is logged and the others still get the event.
package net.runelite.client.eventbus;

import com.google.inject.Singleton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.unethicalite.client.Static;

@Singleton
public class EventBus
{
	private final List<Object[]> subscribers = new ArrayList<>();

	public void register(Object subscriber)
	{
		for (Method method : subscriber.getClass().getMethods())
		{
			if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
			{
				subscribers.add(new Object[]{subscriber, method});
			}
		}
		subscribers.sort(Comparator.comparingInt(s -> -((Method) s[1]).getAnnotation(Subscribe.class).priority()));
	}

	public void unregister(Object subscriber)
	{
		subscribers.removeIf(s -> s[0] == subscriber);
	}

	public void post(Object event)
	{
		for (Object[] s : new ArrayList<>(subscribers))
		{
			Method method = (Method) s[1];
			// Subtypes match here too; RuneLite delivers only to subscribers of the event's exact
			// class.
			if (!method.getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				method.invoke(s[0], event);
			}
			catch (IllegalAccessException | InvocationTargetException e)
			{
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				Static.getClient().record("subscriber " + method.getName() + " failed: " + cause);
			}
		}
	}
}
