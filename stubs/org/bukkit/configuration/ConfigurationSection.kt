// Bukkit API stand-in.
package org.bukkit.configuration

class ConfigurationSection(private val values: Map<*, *>) {
    fun getConfigurationSection(path: String) = (values[path] as? Map<*, *>)?.let(::ConfigurationSection)

    /**
     * deep is ignored; Bukkit then also lists nested paths.
     */
    fun getKeys(deep: Boolean) = values.keys.map { it.toString() }

    fun getStringList(path: String) = (values[path] as? List<*>)?.map { it.toString() } ?: emptyList()
}
