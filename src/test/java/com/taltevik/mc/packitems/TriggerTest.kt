/*
 * Sends events through the plugin's pluginManager and records each context the trigger hook gets,
 * checking which trigger each event fires, if any. JUnit's default per-method instances give each
 * test a fresh plugin and world, while older hooks stay in the global list.
 */
package com.taltevik.mc.packitems

import com.taltevik.mc.packitems.action.*
import com.taltevik.mc.packitems.action.Trigger.*
import java.io.*
import org.bukkit.*
import org.bukkit.Material.*
import org.bukkit.entity.*
import org.bukkit.event.*
import org.bukkit.event.block.*
import org.bukkit.event.entity.*
import org.bukkit.event.player.*
import org.bukkit.inventory.*
import org.bukkit.persistence.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class TriggerTest {
    /**
     * Copies the bundled config.yml to plugins/<name>/config.yml if missing and registers the
     * listener on this plugin's own server.
     */
    private val plugin = PackItems().apply { onEnable() }
    private val world = World()
    private val fired = mutableListOf<ActionContext>()

    /**
     * Older instances' hooks also run but write to their own lists.
     */
    init { PackItemsAPI.registerTriggerHook { fired += it } }

    /**
     * The !! fails for AIR, which has no meta.
     */
    private fun tagged(id: String, type: Material = STICK) = ItemStack(type).apply {
        itemMeta!!.persistentDataContainer.set(NamespacedKey(plugin, "id"), PersistentDataType.STRING, id)
    }

    /**
     * Each player starts at (0.5, 64.0, 0.5), above block (0, 63, 0); hasPermission needs the
     * exact string.
     */
    private fun player(hand: ItemStack = tagged("wand"), permission: String = "packitems.use.*") =
        Player("Alex", world).apply { permissions += permission; inventory.itemInMainHand = hand }

    private fun click(player: Player) = PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR)

    /**
     * Compares only triggers fired during this event; null expects an empty list, so any extra
     * trigger fails.
     */
    private fun check(expected: Trigger?, event: Event) {
        val before = fired.size
        plugin.server.pluginManager.callEvent(event)
        assertEquals(listOfNotNull(expected), fired.drop(before).map { it.trigger })
    }

    @Test
    fun clicks() {
        // Other actions should fire the same-named trigger, or SHIFT_ plus it while sneaking.
        for (action in Action.entries - Action.PHYSICAL) {
            check(Trigger.valueOf("$action"), PlayerInteractEvent(player(), action))
            check(Trigger.valueOf("SHIFT_$action"), PlayerInteractEvent(player().apply { isSneaking = true }, action))
        }
        check(null, PlayerInteractEvent(player(), Action.PHYSICAL))
    }

    @Test
    fun hitIsCritOnlyWhileFallingInAir() {
        check(HIT_ENTITY, EntityDamageByEntityEvent(player(), Entity()))
        // In an all-air world a fall of 1 counts as airborne, so a crit; with stone underfoot it
        // is a plain hit.
        check(CRIT_ENTITY, EntityDamageByEntityEvent(player().apply { fallDistance = 1f }, Entity()))
        world.getBlockAt(0, 63, 0).type = STONE
        check(HIT_ENTITY, EntityDamageByEntityEvent(player().apply { fallDistance = 1f }, Entity()))
    }

    @Test
    fun projectilesAndShots() {
        val bow = tagged("wand", BOW)
        // The shooter holds AIR, so heldItem must be the arrow's weapon.
        check(PROJECTILE_HIT, ProjectileHitEvent(AbstractArrow(player(ItemStack(AIR)), bow)))
        assertSame(bow, fired.last().heldItem)
        // An untagged weapon is still expected to fire, via the shooter's tagged hand.
        check(PROJECTILE_HIT, ProjectileHitEvent(AbstractArrow(player(), ItemStack(STICK))))
        mapOf(BOW to BOW_SHOOT, CROSSBOW to CROSSBOW_SHOOT, TRIDENT to TRIDENT_THROW, STICK to null).forEach { (type, trigger) -> check(trigger, EntityShootBowEvent(player(), tagged("wand", type))) }
        check(TRIDENT_THROW, ProjectileLaunchEvent(Trident(player(ItemStack(AIR)), tagged("wand", TRIDENT))))
    }

    @Test
    fun jumpFromGround() {
        world.getBlockAt(0, 63, 0).type = STONE
        val player = player()
        val ground = player.location
        val air = Location(0.5, 64.5, 0.5)
        check(null, PlayerMoveEvent(player, air, ground))
        player.location = air
        check(null, PlayerMoveEvent(player, air, air))
        // Only this move starts on the stone and rises 0.5.
        check(JUMP, PlayerMoveEvent(player, ground, air))
    }

    @Test
    fun swapDropBlocksDamageDeath() {
        val block = world.getBlockAt(5, 64, 5)
        check(SWAP_HAND, PlayerSwapHandItemsEvent(player()))
        val dropped = tagged("wand")
        // The dropper holds AIR, so heldItem must be the dropped stack.
        check(DROP_ITEM, PlayerDropItemEvent(player(ItemStack(AIR)), Item(dropped)))
        assertSame(dropped, fired.last().heldItem)
        check(BLOCK_BREAK, BlockBreakEvent(block, player()))
        check(BLOCK_PLACE, BlockPlaceEvent(block, player()))
        check(null, BlockPlaceEvent(block, player()).apply { isCancelled = true })
        check(FALL_DAMAGE, EntityDamageEvent(player(), EntityDamageEvent.DamageCause.FALL))
        check(null, EntityDamageEvent(player(), EntityDamageEvent.DamageCause.ENTITY_ATTACK))
        check(DEATH, PlayerDeathEvent(player()))
    }

    @Test
    fun wandRunsItsCommandAndHooksGetTheContext() {
        val out = ByteArrayOutputStream()
        // performCommand prints the command, so the assertion needs exactly one configured
        // command, say The wand sparkles.
        val stdout = System.out.also { System.setOut(PrintStream(out)) }
        val player = player()
        check(RIGHT_CLICK_AIR, click(player))
        System.setOut(stdout)
        assertEquals("Alex issued server command: /say The wand sparkles", out.toString().trim())
        fired.last().run { assertSame(player, this.player); assertEquals("wand", item.id) }
    }

    @Test
    fun permissionDebounceSneakAndUnknownItems() {
        check(null, click(player(permission = "other")))
        check(RIGHT_CLICK_AIR, click(player(permission = "packitems.use.wand")))
        val player = player()
        check(SNEAK_START, PlayerToggleSneakEvent(player, true))
        // isSneaking never changes here, so the repeat must be recognized from earlier events.
        check(null, PlayerToggleSneakEvent(player, true))
        check(SNEAK_STOP, PlayerToggleSneakEvent(player, false))
        // Untagged, unregistered and empty hands fire nothing.
        check(null, click(player(ItemStack(STICK))))
        check(null, click(player(tagged("nope"))))
        check(null, click(player(ItemStack(AIR))))
    }
}
