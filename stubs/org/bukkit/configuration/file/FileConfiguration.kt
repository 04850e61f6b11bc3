// Stand-in for Bukkit's YAML configuration: a section is a FileConfiguration too.
package org.bukkit.configuration.file

class FileConfiguration(val map: Map<*, *>) {
	fun get(path: String) = path.split('.').fold<String, Any?>(map) { section, key -> (section as? Map<*, *>)?.get(key) }
	fun contains(path: String) = get(path) != null
	fun getString(path: String) = get(path)?.toString()
	fun getBoolean(path: String) = get(path) == true
	fun getConfigurationSection(path: String) = (get(path) as? Map<*, *>)?.let(::FileConfiguration)

	fun getKeys(deep: Boolean) = map.keys.map { "$it" }.toSet()
}
