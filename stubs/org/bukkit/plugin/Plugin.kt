// Bukkit API stand-in.
package org.bukkit.plugin

import java.lang.reflect.Method
import org.bukkit.event.*

interface Plugin { val name: String }

class PluginManager {
    private val handlers = mutableListOf<Pair<Listener, Method>>()

    fun registerEvents(listener: Listener, plugin: Plugin) {
        listener.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) }.mapTo(handlers) { listener to it }
    }

    /**
     * Handlers run in registration order, ignoring priority, unlike Bukkit's priority ordering.
     */
    fun callEvent(event: Event) = handlers.forEach { (listener, method) ->
        val skip = (event as? Cancellable)?.isCancelled == true && method.getAnnotation(EventHandler::class.java).ignoreCancelled
        if (method.parameterTypes[0].isInstance(event) && !skip) method.invoke(listener, event)
    }
}
