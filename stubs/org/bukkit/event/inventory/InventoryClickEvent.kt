// Stand-in for Bukkit's inventory click event.
package org.bukkit.event.inventory

class InventoryClickEvent(val clickedInventory: org.bukkit.inventory.Inventory?) {
	var isCancelled = false
}
