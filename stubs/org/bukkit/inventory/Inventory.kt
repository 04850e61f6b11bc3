// Stand-in for Bukkit's inventory and item stack.
package org.bukkit.inventory

import org.bukkit.Material
import org.bukkit.inventory.meta.*

class Inventory(val size: Int, val name: String) {
	val items = arrayOfNulls<ItemStack>(size)
	fun clear() = items.fill(null)
	fun getItem(slot: Int) = items[slot]
	fun setItem(slot: Int, item: ItemStack?) = items.set(slot, item)
}

/**
 * Amount is ignored here, unlike Bukkit's ItemStack.
 */
class ItemStack @JvmOverloads constructor(val type: Material, amount: Int, data: Short = 0) {
	var itemMeta = if (data == 3.toShort()) SkullMeta() else ItemMeta()
}
