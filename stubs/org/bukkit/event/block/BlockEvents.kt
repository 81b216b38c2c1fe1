// Bukkit API stand-in.
package org.bukkit.event.block

import org.bukkit.block.Block
import org.bukkit.entity.Player
import org.bukkit.event.Cancellable
import org.bukkit.event.Event

enum class Action { LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR, PHYSICAL }

/**
 * Not Cancellable here, unlike Bukkit's BlockBreakEvent.
 */
class BlockBreakEvent(val block: Block, val player: Player) : Event()

class BlockPlaceEvent(val block: Block, val player: Player) : Event(), Cancellable { override var isCancelled = false }
