// Bukkit API stand-in.
package org.bukkit.event

abstract class Event

interface Cancellable { var isCancelled: Boolean }

interface Listener

/**
 * Bukkit also has LOWEST, LOW, HIGH and HIGHEST.
 */
enum class EventPriority { NORMAL, MONITOR }

annotation class EventHandler(val priority: EventPriority = EventPriority.NORMAL, val ignoreCancelled: Boolean = false)
