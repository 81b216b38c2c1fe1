// Bukkit API stand-in.
package org.bukkit.block

import org.bukkit.Material
import org.bukkit.World
import org.bukkit.util.BoundingBox

class Block(val world: World, val x: Int, val y: Int, val z: Int) {
    var type: Material
        get() = world.types[listOf(x, y, z)] ?: Material.AIR
        set(value) { world.types[listOf(x, y, z)] = value }

    /**
     * Unlike Bukkit, only air counts as passable.
     */
    val isPassable get() = type.isAir

    val boundingBox get() = BoundingBox(x * 1.0, y * 1.0, z * 1.0, x + 1.0, y + 1.0, z + 1.0)
}
