// Stand-in for the Bukkit server API.
package org.bukkit.potion

enum class PotionEffectType { BLINDNESS }
