// Stand-in for Bukkit's item meta types.
package org.bukkit.inventory.meta

open class ItemMeta {
	var displayName: String? = null
	var lore: List<String>? = null
	override fun toString() = "'$displayName' $lore"
}

class SkullMeta : ItemMeta() {
	/**
	 * A plain field here, unlike Bukkit, whose setOwner returns a boolean.
	 */
	var owner: String? = null
	override fun toString() = "${super.toString()} owner $owner"
}
