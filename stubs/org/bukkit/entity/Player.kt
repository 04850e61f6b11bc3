// Stand-in for Bukkit's Player: it prints what it opens.
package org.bukkit.entity

import org.bukkit.OfflinePlayer
import org.bukkit.command.CommandSender
import org.bukkit.inventory.Inventory

class Player(override val name: String) : CommandSender(false), OfflinePlayer {
	override val player get() = this
	/**
	 * Always equals name here, unlike Bukkit, where plugins can change it.
	 */
	val displayName get() = name
	val inventory = Inventory(36, "Inventory")
	var open = inventory

	fun openInventory(inventory: Inventory) {
		open = inventory
		println("$name sees ${inventory.name} (${inventory.size} slots)")
		for (slot in 0 until inventory.size) {
			inventory.getItem(slot)?.let { println("$slot: ${it.type} ${it.itemMeta}") }
		}
	}
}
