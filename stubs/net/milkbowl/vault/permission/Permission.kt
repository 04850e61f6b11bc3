// Stand-in for Vault's permission service: each player's groups, the first one primary.
package net.milkbowl.vault.permission

import org.bukkit.entity.Player

class Permission {
	val groups = HashMap<Player, List<String>>()
	fun getPrimaryGroup(player: Player) = groups[player]?.firstOrNull()
	fun playerInGroup(player: Player, group: String) = group in groups[player].orEmpty()
}
