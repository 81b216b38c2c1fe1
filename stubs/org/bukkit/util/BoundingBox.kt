// Stand-in for the Bukkit server API.
package org.bukkit.util

class BoundingBox(
    val minX: Double = 0.0, val minY: Double = 0.0, val minZ: Double = 0.0,
    val maxX: Double = 0.0, val maxY: Double = 0.0, val maxZ: Double = 0.0,
) {
    fun overlaps(other: BoundingBox) =
        minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY &&
            minZ < other.maxZ && maxZ > other.minZ
}
