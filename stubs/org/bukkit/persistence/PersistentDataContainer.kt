// Bukkit API stand-in.
package org.bukkit.persistence

import org.bukkit.NamespacedKey

enum class PersistentDataType { STRING }

class PersistentDataContainer {
    private val values = mutableMapOf<NamespacedKey, String>()

    fun set(key: NamespacedKey, type: PersistentDataType, value: String) { values[key] = value }

    /**
     * type is ignored; Bukkit throws if the stored type differs.
     */
    fun get(key: NamespacedKey, type: PersistentDataType) = values[key]
}
