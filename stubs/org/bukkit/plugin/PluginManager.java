// Stand-in for the Bukkit server API (not served by any registry): the loaded plug-ins and the event
// methods their listeners registered.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	/** Null when no plug-in of that name is loaded. */
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Disables the plug-in; its listeners hear no more events. */
	public void disablePlugin(Plugin plugin) {
		handlers.removeIf(handler -> handler.plugin() == plugin);
		((JavaPlugin) plugin).setEnabled(false);
	}

	/** Every public @EventHandler method with one parameter hears the events of that type. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** A handler that throws is reported, and the event goes on to the next one. */
	public void callEvent(Object event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException e) {
					System.out.println("[server] Could not pass " + event.getClass().getSimpleName() + " to "
							+ handler.plugin() + ": " + e.getCause());
					e.getCause().printStackTrace(System.out);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
