// Bukkit API stand-in.
package org.bukkit.event.player

import org.bukkit.Location
import org.bukkit.block.Block
import org.bukkit.entity.*
import org.bukkit.event.Event
import org.bukkit.event.block.Action

/**
 * No hand or item here; Bukkit may fire this once per hand.
 */
class PlayerInteractEvent(val player: Player, val action: Action, val clickedBlock: Block? = null) : Event()

class PlayerMoveEvent(val player: Player, val from: Location, val to: Location?) : Event()

class PlayerToggleSneakEvent(val player: Player, val isSneaking: Boolean) : Event()

class PlayerSwapHandItemsEvent(val player: Player) : Event()

class PlayerDropItemEvent(val player: Player, val itemDrop: Item) : Event()
