// Stand-in for Bukkit's command types: the console is an op, so it holds every permission; a player does not.
package org.bukkit.command

class Command(val name: String)

open class CommandSender(val isOp: Boolean) {
	fun hasPermission(permission: String) = isOp
	fun sendMessage(message: String) = println(message)
}
