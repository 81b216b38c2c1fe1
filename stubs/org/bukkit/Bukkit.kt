// Bukkit API stand-in.
package org.bukkit

import org.bukkit.block.Block
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.PluginManager

enum class Material {
    AIR, STONE, STICK, BOW, CROSSBOW, TRIDENT;

    /**
     * Only AIR is air here; Bukkit's isAir also covers CAVE_AIR and VOID_AIR.
     */
    val isAir get() = this == AIR
}

data class NamespacedKey(val namespace: String, val key: String) {
    constructor(plugin: Plugin, key: String) : this(plugin.name.lowercase(), key)
}

class Location(val x: Double, val y: Double, val z: Double)

class World {
    internal val types = mutableMapOf<List<Int>, Material>()
    fun getBlockAt(x: Int, y: Int, z: Int) = Block(this, x, y, z)
}

class Server { val pluginManager = PluginManager() }
