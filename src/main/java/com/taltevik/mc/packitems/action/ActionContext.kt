/*
 * Bundles a triggered event with its player, item and optional block or entity; dispatch runs the
 * item's commands for ctx.trigger as that player, in order, or nothing when none are mapped.
 */
package com.taltevik.mc.packitems.action

import com.taltevik.mc.packitems.item.PackItem
import org.bukkit.block.Block
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.inventory.ItemStack

class ActionContext(
    val event: Event, val player: Player, val item: PackItem,
    val heldItem: ItemStack, val clickedBlock: Block?,
    val entity: Entity?, val trigger: Trigger,
)

class ActionDispatcher {
    // 以玩家身份执行命令
    fun dispatch(ctx: ActionContext) {
        ctx.item.actions[ctx.trigger]?.forEach { ctx.player.performCommand(it) }
    }
}
