// Bukkit API stand-in.
package org.bukkit.entity

import org.bukkit.*
import org.bukkit.inventory.*
import org.bukkit.potion.PotionEffectType
import org.bukkit.util.BoundingBox

open class Entity { val vehicle: Entity? = null }

open class Projectile(val shooter: Entity?) : Entity()

class AbstractArrow(shooter: Entity?, val weapon: ItemStack?) : Projectile(shooter)

class ThrowableProjectile(shooter: Entity?, val item: ItemStack) : Projectile(shooter)

class Trident(shooter: Entity?, val item: ItemStack) : Projectile(shooter)

class Item(val itemStack: ItemStack) : Entity()

class Player(val name: String, val world: World) : Entity() {
    val uniqueId = java.util.UUID.randomUUID()
    var isSneaking = false
    var fallDistance = 0f
    var location = Location(0.5, 64.0, 0.5)
    val inventory = PlayerInventory()
    val permissions = mutableSetOf<String>()

    val boundingBox get() = location.run { BoundingBox(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3) }

    /**
     * Always false, unlike Bukkit, which reports active effects.
     */
    fun hasPotionEffect(type: PotionEffectType) = false

    fun hasPermission(name: String) = name in permissions

    /**
     * Only prints and returns true; Bukkit runs the command.
     */
    fun performCommand(command: String) = true.also { println("$name issued server command: /$command") }
}
