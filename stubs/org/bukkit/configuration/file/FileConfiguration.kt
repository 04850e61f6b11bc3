// Stand-in for Bukkit's YAML configuration: a section is a FileConfiguration too.
package org.bukkit.configuration.file

class FileConfiguration(private val map: Map<*, *>) {
	private fun get(path: String) = path.split('.').fold<String, Any?>(map) { section, key -> (section as? Map<*, *>)?.get(key) }
	fun contains(path: String) = get(path) != null
	fun getString(path: String) = get(path)?.toString()
	fun getBoolean(path: String) = get(path) == true
	fun getConfigurationSection(path: String) = (get(path) as? Map<*, *>)?.let(::FileConfiguration)

	fun getKeys(deep: Boolean): Set<String> = map.flatMap { (key, value) ->
		listOf("$key") + if (deep && value is Map<*, *>) FileConfiguration(value).getKeys(true).map { "$key.$it" } else listOf()
	}.toSet()
}
