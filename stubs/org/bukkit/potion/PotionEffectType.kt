// Bukkit API stand-in.
package org.bukkit.potion

/**
 * Only one type; Bukkit defines many.
 */
enum class PotionEffectType { BLINDNESS }
