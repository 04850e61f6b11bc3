// Stand-in for Bukkit's inventory click event.
package org.bukkit.event.inventory

class InventoryClickEvent(player: org.bukkit.entity.Player, val isShiftClick: Boolean) {
	val inventory = player.open
	val clickedInventory = if (isShiftClick) player.inventory else inventory
	var isCancelled = false
}
