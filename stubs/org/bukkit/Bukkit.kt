// Stand-in for org.bukkit and a Minecraft server that loads the plug-in.
package org.bukkit

import java.io.File
import net.milkbowl.vault.permission.Permission
import org.bukkit.command.*
import org.bukkit.entity.Player
import org.bukkit.event.*
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.*
import org.bukkit.plugin.RegisteredServiceProvider
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml

object Bukkit {
	lateinit var server: Server
	@JvmStatic fun createInventory(owner: Any?, size: Int, title: String) = org.bukkit.inventory.Inventory(size, title)
	@JvmStatic fun getOnlinePlayers() = server.players.values
	/**
	 * Only online players are returned here, unlike Bukkit, which also returns players who have
	 * left.
	 */
	@JvmStatic fun getOfflinePlayers() = getOnlinePlayers()
}

object ChatColor {
	const val GOLD = "§6"
	const val WHITE = "§f"
	/**
	 * Only lowercase codes are replaced here, while Bukkit also accepts uppercase ones.
	 */
	@JvmStatic fun translateAlternateColorCodes(alt: Char, text: String) = text.replace(Regex("$alt(?=[0-9a-fk-or])"), "§")
}

enum class Material {
	DIAMOND, GOLD_INGOT, SKULL_ITEM;
	companion object {
		/**
		 * Bukkit also upper-cases the name and turns spaces into underscores; here only an exact
		 * name matches.
		 */
		@JvmStatic fun matchMaterial(name: String) = values().find { it.name == name }
	}
}

interface OfflinePlayer {
	val name: String
	val player: Player?
}

class Server(plugins: File, val vault: Boolean) {
	val players = LinkedHashMap<String, Player>()
	val perms = Permission()
	val yml = Yaml().load<Map<String, Any>>(javaClass.getResourceAsStream("/plugin.yml"))
	val commands = yml["commands"] as Map<*, Map<*, *>>
	val plugin = Class.forName("${yml["main"]}").newInstance() as JavaPlugin
	val listeners = ArrayList<Listener>()
	var enabled = false

	init {
		Bukkit.server = this
		plugin.server = this
		plugin.dataFolder = File(plugins, "${yml["name"]}")
	}

	fun getPluginManager() = this
	fun getServicesManager() = this
	fun <T> getRegistration(type: Class<T>) = if (vault) RegisteredServiceProvider(type.cast(perms)) else null
	fun registerEvents(listener: Listener, plugin: JavaPlugin) = listeners.add(listener)
	fun start() = enablePlugin(plugin)

	fun enablePlugin(plugin: JavaPlugin) {
		enabled = true
		plugin.onEnable()
	}

	fun disablePlugin(plugin: JavaPlugin) {
		enabled = false
		listeners.clear()
		plugin.onDisable()
	}

	fun call(event: Any) = listeners.forEach { listener ->
		listener.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) && it.parameterTypes[0].isInstance(event) }
			.forEach { it.invoke(listener, event) }
	}

	fun line(line: String) {
		try {
			val words = line.split(" ")
			val (name, verb) = words
			val args = words.drop(2)
			when {
				verb == "join" -> Player(name).let {
					players[name] = it
					perms.groups[it] = args
					call(PlayerJoinEvent(it))
				}
				verb == "quit" -> {
					call(PlayerQuitEvent(players[name]!!))
					players.remove(name)
				}
				verb.endsWith("click") -> InventoryClickEvent(players[name]!!, verb != "click").let {
					call(it)
					println("cancelled: ${it.isCancelled}")
				}
				!enabled || verb !in commands -> println("Unknown command.")
				!plugin.onCommand(if (name == "console") CommandSender(true) else players[name]!!, Command(verb), verb, args.toTypedArray()) ->
					println("${commands[verb]?.get("usage")}".replace("<command>", verb))
			}
		} catch (e: Exception) {
			println("An internal error occurred: ${e.cause ?: e}")
		}
	}

	companion object {
		@JvmStatic fun main(args: Array<String>) = Server(File("plugins"), "novault" !in args).run {
			start()
			generateSequence(::readLine).forEach(::line)
		}
	}
}
