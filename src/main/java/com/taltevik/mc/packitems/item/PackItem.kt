/*
 * Stores item definitions by id and reads an item stack's string id from its persistent data.
 * Registering an existing id replaces the old item; get and getId return null when nothing
 * matches.
 */
package com.taltevik.mc.packitems.item

import com.taltevik.mc.packitems.action.Trigger
import org.bukkit.NamespacedKey
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType

class PackItem(val id: String, val actions: Map<Trigger, List<String>>)

class ItemRegistry {
    private val items = mutableMapOf<String, PackItem>()

    fun register(item: PackItem) {
        items[item.id] = item
    }

    fun get(id: String) = items[id]
}

object PackItemUtil {
    fun getId(item: ItemStack, key: NamespacedKey) =
        item.itemMeta?.persistentDataContainer?.get(key, PersistentDataType.STRING)
}
