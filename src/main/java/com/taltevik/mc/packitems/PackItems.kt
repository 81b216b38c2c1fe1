/*
 * Builds PackItem definitions from the config's items section on enable, then routes server events
 * through a listener given this plugin. registry and actionDispatcher exist from construction,
 * before onEnable fills the registry.
 */
package com.taltevik.mc.packitems

import com.taltevik.mc.packitems.action.ActionDispatcher
import com.taltevik.mc.packitems.action.Trigger
import com.taltevik.mc.packitems.action.TriggerRouter
import com.taltevik.mc.packitems.item.ItemRegistry
import com.taltevik.mc.packitems.item.PackItem
import org.bukkit.plugin.java.JavaPlugin

class PackItems : JavaPlugin() {

    val registry = ItemRegistry()
    val actionDispatcher = ActionDispatcher()

    override fun onEnable() {
        saveDefaultConfig()
        // items.<id>.<TRIGGER>: [commands]
        val items = config.getConfigurationSection("items")
        for (id in items?.getKeys(false).orEmpty()) {
            // Ids whose value is not a section are skipped.
            val section = items?.getConfigurationSection(id) ?: continue
            registry.register(PackItem(id, section.getKeys(false).associate { Trigger.valueOf(it) to section.getStringList(it) }))
        }
        server.pluginManager.registerEvents(TriggerRouter(this), this)
    }
}
