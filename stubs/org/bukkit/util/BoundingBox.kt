// Bukkit API stand-in.
package org.bukkit.util

/**
 * Corners are stored unsorted, unlike Bukkit, which orders them into min and max.
 */
class BoundingBox(
    val minX: Double, val minY: Double, val minZ: Double,
    val maxX: Double, val maxY: Double, val maxZ: Double,
) {
    fun overlaps(other: BoundingBox) =
        minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY &&
            minZ < other.maxZ && maxZ > other.minZ
}
