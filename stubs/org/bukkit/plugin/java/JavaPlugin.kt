// Bukkit API stand-in, and a stand-in server start (main).
package org.bukkit.plugin.java

import java.io.File
import java.nio.file.Files
import org.bukkit.*
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.entity.Player
import org.bukkit.event.block.Action
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.Plugin
import org.yaml.snakeyaml.Yaml

private fun yaml(text: String?) = Yaml().load<Map<*, *>>(text ?: "") ?: emptyMap<Any, Any>()

private val pluginYml = yaml(JavaPlugin::class.java.getResource("/plugin.yml")?.readText())

abstract class JavaPlugin : Plugin {
    override val name = pluginYml["name"].toString()
    // A new Server per plugin; Bukkit plugins share one.
    val server = Server()
    private val configFile = File("plugins/$name/config.yml")
    // Read once, without Bukkit's defaults from the bundled config.yml.
    val config by lazy { ConfigurationSection(yaml(configFile.readText())) }

    open fun onEnable() {}

    fun saveDefaultConfig() {
        if (configFile.exists()) return
        configFile.parentFile.mkdirs()
        Files.copy(javaClass.getResourceAsStream("/config.yml")!!, configFile.toPath())
    }
}

fun main() {
    val plugin = Class.forName(pluginYml["main"].toString()).getConstructor().newInstance() as JavaPlugin
    plugin.onEnable()
    val wand = ItemStack(Material.STICK)
    wand.itemMeta!!.persistentDataContainer.set(NamespacedKey(plugin, "id"), PersistentDataType.STRING, "wand")
    val player = Player("Steve", World())
    player.permissions += "packitems.use.*"
    player.inventory.itemInMainHand = wand
    plugin.server.pluginManager.callEvent(PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR))
}
