// Stand-in of the host game client (not its real code): settings by key; a plug-in's config interface reads them
// through a proxy that answers a set value, else the interface's default.
package net.runelite.client.config;

import com.google.inject.Singleton;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@Singleton
public class ConfigManager
{
	private final Map<String, String> values = new HashMap<>();

	public void setConfiguration(String key, String value)
	{
		values.put(key, value);
	}

	public <T> T getConfig(Class<T> type)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			// Keyed here by the method name alone, unlike RuneLite, which keys by @ConfigGroup and
			// @ConfigItem keyName.
			String value = values.get(method.getName());
			if (value == null)
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			// int, boolean and the host's setting types all read themselves with valueOf(String)
			Class<?> valueType = MethodType.methodType(method.getReturnType()).wrap().returnType();
			return valueType.getMethod("valueOf", String.class).invoke(null, value);
		}));
	}
}
