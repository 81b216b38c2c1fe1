// Bukkit API stand-in.
package org.bukkit.event.entity

import org.bukkit.block.Block
import org.bukkit.entity.*
import org.bukkit.event.Event
import org.bukkit.inventory.ItemStack

/**
 * Not Cancellable here, unlike Bukkit's damage events.
 */
open class EntityDamageEvent(val entity: Entity, val cause: DamageCause) : Event() {
    enum class DamageCause { ENTITY_ATTACK, FALL }
}

class EntityDamageByEntityEvent(val damager: Entity, entity: Entity) : EntityDamageEvent(entity, DamageCause.ENTITY_ATTACK)

class EntityShootBowEvent(val entity: Entity, val bow: ItemStack?) : Event()

class ProjectileHitEvent(val entity: Projectile, val hitEntity: Entity? = null, val hitBlock: Block? = null) : Event()

class ProjectileLaunchEvent(val entity: Projectile) : Event()

class PlayerDeathEvent(val entity: Player) : Event()
