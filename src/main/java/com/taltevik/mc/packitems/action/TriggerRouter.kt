/*
 * Turns Bukkit player events into Trigger values and sends each one through dispatch. dispatch
 * drops repeats of the same player and trigger that come within 50 ms. It then finds the pack item
 * id on the chosen item, looks the item up in the registry and checks permissions. Last, it builds
 * an ActionContext and passes it first to the API trigger hooks and then to actionDispatcher. Two
 * pieces of state are shared by the handlers: lastDispatch holds the debounce timestamps, and
 * wasOnGround holds the ground state that onMove needs to detect jumps.
 */
package com.taltevik.mc.packitems.action

import com.taltevik.mc.packitems.PackItems
import com.taltevik.mc.packitems.PackItemsAPI
import com.taltevik.mc.packitems.item.PackItemUtil
import java.util.UUID
import kotlin.math.floor
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.block.Block
import org.bukkit.entity.AbstractArrow
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.entity.ThrowableProjectile
import org.bukkit.entity.Trident
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.block.Action
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityShootBowEvent
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.entity.ProjectileHitEvent
import org.bukkit.event.entity.ProjectileLaunchEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerSwapHandItemsEvent
import org.bukkit.event.player.PlayerToggleSneakEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.potion.PotionEffectType
import org.bukkit.util.BoundingBox

class TriggerRouter(private val plugin: PackItems) : Listener {

    /**
     * Each item's id is read under this plugin-namespaced "id" key, so an item that lacks it never
     * reaches the registry.
     */
    private val idKey = NamespacedKey(plugin, "id")

    // uuid+trigger 复合键
    private fun debounceKey(player: Player, trigger: Trigger): String =
        "${player.uniqueId}:${trigger.name}"
    /**
     * Holds the nanoTime of the last accepted dispatch for each key. It is stamped before the item
     * and permission checks, so even a rejected attempt blocks the same trigger for 50 ms.
     */
    private val lastDispatch = mutableMapOf<String, Long>()

    // onGround 判定（无 NMS）
    private val wasOnGround = mutableSetOf<UUID>()

    // ───── Trigger 事件处理 ─────

    @EventHandler
    fun onInteract(e: PlayerInteractEvent) {
        val player = e.player
        // Sneaking picks the SHIFT variant, and any other action, such as PHYSICAL, returns
        // without a dispatch.
        val trigger = when (e.action) {
            Action.RIGHT_CLICK_AIR   -> if (player.isSneaking) Trigger.SHIFT_RIGHT_CLICK_AIR else Trigger.RIGHT_CLICK_AIR
            Action.RIGHT_CLICK_BLOCK -> if (player.isSneaking) Trigger.SHIFT_RIGHT_CLICK_BLOCK else Trigger.RIGHT_CLICK_BLOCK
            Action.LEFT_CLICK_AIR    -> if (player.isSneaking) Trigger.SHIFT_LEFT_CLICK_AIR else Trigger.LEFT_CLICK_AIR
            Action.LEFT_CLICK_BLOCK  -> if (player.isSneaking) Trigger.SHIFT_LEFT_CLICK_BLOCK else Trigger.LEFT_CLICK_BLOCK
            else -> return
        }
        dispatch(e, e.player, trigger, clickedBlock = e.clickedBlock)
    }

    @EventHandler(ignoreCancelled = true)
    fun onHitEntity(e: EntityDamageByEntityEvent) {
        // Only a player who is the direct damager counts here, because projectile damage names the
        // projectile as the damager.
        val player = e.damager as? Player ?: return
        // 暴击判定
        val isCrit = player.fallDistance > 0f
                && !onGround(player)
                && !player.hasPotionEffect(PotionEffectType.BLINDNESS)
                && player.vehicle == null
        // For example, fallDistance 1.2 while airborne, with no blindness and no vehicle, gives
        // CRIT_ENTITY; any failed condition gives HIT_ENTITY.
        val trigger = if (isCrit) Trigger.CRIT_ENTITY else Trigger.HIT_ENTITY
        dispatch(e, player, trigger, entity = e.entity)
    }

    @EventHandler(ignoreCancelled = true)
    fun onProjectileHit(e: ProjectileHitEvent) {
        val shooter = e.entity.shooter as? Player ?: return
        val proj = e.entity
        // 从 AbstractArrow.getWeapon() 取发射武器
        val firingItem = when (proj) {
            is AbstractArrow -> proj.weapon
            is ThrowableProjectile -> proj.item
            else -> null
        }
        // firingItem may be null, and in that case dispatch falls back to the items in the
        // player's hands.
        dispatch(
            e, shooter, Trigger.PROJECTILE_HIT,
            clickedBlock = e.hitBlock, entity = e.hitEntity,
            overrideItem = firingItem
        )
    }

    @EventHandler(ignoreCancelled = true)
    fun onBowShoot(e: EntityShootBowEvent) {
        val player = e.entity as? Player ?: return
        // A null bow gives a null type and lands in else, so the event is ignored.
        val trigger = when (e.bow?.type) {
            Material.BOW -> Trigger.BOW_SHOOT
            Material.CROSSBOW -> Trigger.CROSSBOW_SHOOT
            Material.TRIDENT -> Trigger.TRIDENT_THROW
            else -> return
        }
        dispatch(e, player, trigger, overrideItem = e.bow ?: return)
    }

    // 三叉戟投掷无 EntityShootBowEvent
    @EventHandler(ignoreCancelled = true)
    fun onTridentThrow(e: ProjectileLaunchEvent) {
        val trident = e.entity as? Trident ?: return
        // If this event and onBowShoot both report one throw within 50 ms, the debounce lets only
        // the first one through.
        dispatch(e, trident.shooter as? Player ?: return, Trigger.TRIDENT_THROW, overrideItem = trident.item)
    }

    /**
     * This handler only reads the event, and without ignoreCancelled it also sees cancelled moves.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    fun onMove(e: PlayerMoveEvent) {
        val from = e.from; val to = e.to ?: return
        // A move that only turns the head keeps the coordinates the same and is skipped.
        if (from.x == to.x && from.y == to.y && from.z == to.z) return  // 仅位置变化
        val player = e.player
        val uuid = player.uniqueId
        val nowOnGround = onGround(player)

        // JUMP: 上一 tick 在地面 且 Y 向上
        if (!nowOnGround && wasOnGround.contains(uuid) && to.y > from.y) {
            dispatch(e, player, Trigger.JUMP)
        }
        // 更新地面状态
        if (nowOnGround) wasOnGround.add(uuid) else wasOnGround.remove(uuid)
    }

    // 纯 AABB onGround 判定
    private fun onGround(player: Player): Boolean {
        val box = player.boundingBox
        // Builds a slab 0.05 thick just under the feet. For example, with the player's minY at
        // 64.0, the slab spans 63.95 to 64.0, so it overlaps a full block at y 63, whose box spans
        // 63 to 64.
        val feet = BoundingBox(box.minX, box.minY - 0.05, box.minZ, box.maxX, box.minY, box.maxZ)
        val world = player.world
        val minBX = floor(feet.minX).toInt(); val minBY = floor(feet.minY).toInt(); val minBZ = floor(feet.minZ).toInt()
        val maxBX = floor(feet.maxX).toInt(); val maxBY = floor(feet.maxY).toInt(); val maxBZ = floor(feet.maxZ).toInt()
        for (x in minBX..maxBX) for (y in minBY..maxBY) for (z in minBZ..maxBZ) {
            val block = world.getBlockAt(x, y, z)
            // Passable blocks such as air never count as ground.
            if (block.isPassable) continue
            if (block.boundingBox.overlaps(feet)) return true
        }
        return false
    }

    @EventHandler
    fun onSneak(e: PlayerToggleSneakEvent) {
        val trigger = if (e.isSneaking) Trigger.SNEAK_START else Trigger.SNEAK_STOP
        dispatch(e, e.player, trigger)
    }

    @EventHandler
    fun onSwap(e: PlayerSwapHandItemsEvent) {
        dispatch(e, e.player, Trigger.SWAP_HAND)
    }

    @EventHandler
    fun onDrop(e: PlayerDropItemEvent) {
        // The dropped stack has already left the hand, so it is passed in as the override.
        dispatch(e, e.player, Trigger.DROP_ITEM, overrideItem = e.itemDrop.itemStack)
    }

    @EventHandler(ignoreCancelled = true)
    fun onBlockBreak(e: BlockBreakEvent) {
        dispatch(e, e.player, Trigger.BLOCK_BREAK, clickedBlock = e.block)
    }

    @EventHandler(ignoreCancelled = true)
    fun onBlockPlace(e: BlockPlaceEvent) {
        dispatch(e, e.player, Trigger.BLOCK_PLACE, clickedBlock = e.block)
    }

    @EventHandler(ignoreCancelled = true)
    fun onFallDamage(e: EntityDamageEvent) {
        if (e.entity !is Player) return
        // Damage from any cause other than FALL is ignored.
        if (e.cause != EntityDamageEvent.DamageCause.FALL) return
        dispatch(e, e.entity as Player, Trigger.FALL_DAMAGE)
    }

    // 死亡
    @EventHandler
    fun onDeath(e: PlayerDeathEvent) {
        // This handler has no ignoreCancelled, so it runs for every death event.
        dispatch(e, e.entity, Trigger.DEATH)
    }

    // ───── 触发核心 ─────

    private fun dispatch(
        event: Event, player: Player, trigger: Trigger,
        clickedBlock: Block? = null,
        entity: Entity? = null,
        overrideItem: ItemStack? = null,
    ) {
        // 50ms debounce（uuid+trigger复合）
        val now = System.nanoTime()
        val key = debounceKey(player, trigger)
        val prev = lastDispatch[key]
        // The limit is 50,000,000 ns, which is 50 ms; a second call 30 ms after the first returns
        // here.
        if (prev != null && now - prev < 50_000_000L) return
        lastDispatch[key] = now

        // 主副手判定
        val mainItem = player.inventory.itemInMainHand
        val offItem  = player.inventory.itemInOffHand

        // An override wins. Otherwise the main hand is used, and the off hand only when the main
        // hand is air.
        val heldItem = overrideItem ?: when {
            !mainItem.type.isAir -> mainItem
            !offItem.type.isAir  -> offItem
            else -> return  // 双空且无 override → 跳过
        }

        // With no override, an untagged item in the main hand ends the dispatch, and the off hand
        // is not tried. With an override, the hands are tried once, but heldItem in the context
        // stays the override item.
        val id = PackItemUtil.getId(heldItem, idKey)
            ?: run {
                // override 路径（如 ProjectileHit）用主手/副手兜底一次
                if (overrideItem != null) {
                    val fallback = if (!mainItem.type.isAir) mainItem
                                   else if (!offItem.type.isAir) offItem
                                   else null
                    fallback?.let { PackItemUtil.getId(it, idKey) } ?: return
                } else return
            }

        // An id that is unknown to the registry stops the dispatch.
        val item = plugin.registry.get(id) ?: return

        // 权限检查（packitems.use.{id} OR packitems.use.*）
        if (!player.hasPermission("packitems.use.$id") && !player.hasPermission("packitems.use.*")) {
            return
        }

        val ctx = ActionContext(
            event, player, item,
            heldItem, clickedBlock,
            entity, trigger,
        )
        // 第三方 Trigger 钩子
        PackItemsAPI.dispatchTriggerHooks(ctx)
        plugin.actionDispatcher.dispatch(ctx)
    }
}
