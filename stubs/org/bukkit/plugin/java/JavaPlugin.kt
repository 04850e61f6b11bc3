// Stand-in for Bukkit's JavaPlugin: getConfig keeps what it loaded until reloadConfig.
package org.bukkit.plugin.java

import java.io.File
import org.bukkit.Server
import org.bukkit.command.*
import org.bukkit.configuration.file.FileConfiguration
import org.yaml.snakeyaml.Yaml

open class JavaPlugin {
	lateinit var server: Server
	lateinit var dataFolder: File
	var loaded: FileConfiguration? = null

	open fun onEnable() {}
	open fun onDisable() {}
	open fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>) = false

	fun saveDefaultConfig() {
		val file = File(dataFolder, "config.yml")
		if (!file.exists()) {
			dataFolder.mkdirs()
			file.writeBytes(javaClass.getResource("/config.yml").readBytes())
		}
	}

	/**
	 * Unlike Bukkit, the jar's config.yml is not merged in as defaults.
	 */
	fun getConfig() = loaded ?: FileConfiguration(Yaml().load(File(dataFolder, "config.yml").readText())).also { loaded = it }

	fun reloadConfig() {
		loaded = null
	}
}
