// Bukkit API stand-in.
package org.bukkit.inventory

import org.bukkit.Material
import org.bukkit.persistence.PersistentDataContainer

class ItemStack(val type: Material) {
    /**
     * One shared meta; Bukkit's getItemMeta returns a copy, saved only via setItemMeta.
     */
    val itemMeta = if (type.isAir) null else ItemMeta()
}

class ItemMeta { val persistentDataContainer = PersistentDataContainer() }

class PlayerInventory {
    var itemInMainHand = ItemStack(Material.AIR)
    var itemInOffHand = ItemStack(Material.AIR)
}
