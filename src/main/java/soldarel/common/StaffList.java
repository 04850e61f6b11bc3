/*
 * Lists the online members of configured permission groups as items in a 27-slot chest titled
 * "Online Staff", opened with /staff. Vault's permission service supplies group membership. The
 * static playerMap holds each tracked player's group, itemMap holds each group's DisplayItem name,
 * and createGui rebuilds the shared staffGui from both maps after every change. Join and quit
 * events update playerMap, and a click listener keeps players from taking items out of the chest.
 * Reload runs disable then enable, which clears both maps and fills them again.
 */
package soldarel.common;

import java.util.ArrayList;
import java.util.HashMap;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffList extends JavaPlugin implements Listener {

	/**
	 * Set by setupPermissions and read by the event handlers, so onEnable must succeed before any
	 * handler uses it.
	 */
	public static Permission perms = null;
	public static HashMap<Player, String> playerMap = new HashMap<Player, String>();
	public static HashMap<String, String> itemMap = new HashMap<String, String>();
	/**
	 * The click handler recognises this chest only by its title, so any inventory with the same
	 * title is locked too.
	 */
	public static Inventory staffGui = Bukkit.createInventory(null, 27, "Online Staff");
	public static StaffList plugin;

	@Override
	public void onEnable() {
		plugin = this;
		this.saveDefaultConfig();
		if (!setupPermissions()) {
			System.out.println("Disabling due to no Vault dependency found!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// Startup looks only at each player's primary group, while onJoin accepts membership in
		// any configured group.
		for (Player player : Bukkit.getOnlinePlayers()) {
			String group = perms.getPrimaryGroup(player);
			if (getConfig().contains("Groups." + group)) {
				if (!playerMap.containsKey(player)) {
					playerMap.put(player, group);
				}
			}
		}
		// DisplayItem may be absent, which stores null; createGui then falls back to a skull.
		for (String group : getConfig().getConfigurationSection("Groups").getKeys(false)) {
			String item = getConfig().getString("Groups." + group + ".DisplayItem");
			itemMap.put(group, item);
		}
		getServer().getPluginManager().registerEvents(this, this);
		createGui();
	}

	@Override
	public void onDisable() {
		playerMap.clear();
		itemMap.clear();
		System.out.println("Disabled!");
	}

	public void checkGroups(Player player) {
		for (String group : getConfig().getConfigurationSection("Groups").getKeys(false)) {
			if (perms.playerInGroup(player, group)) {
				addToList(player, group);
				createGui();
			}
		}

	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// Each matching group overwrites the last, so a player in both Admin and Mod keeps
		// whichever comes later in the config's key order.
		for (String group : getConfig().getConfigurationSection("Groups").getKeys(false)) {
			if (perms.playerInGroup(player, group)) {
				addToList(player, group);
				createGui();
			}
		}
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		if (playerMap.containsKey(event.getPlayer())) {
			playerMap.remove(event.getPlayer());
			createGui();
		}
		if (itemMap.containsKey(event.getPlayer())) {
			itemMap.remove(event.getPlayer());
		}
	}

	public void addToList(Player player, String group) {
		playerMap.put(player, group);
	}

	/**
	 * Returns false when no plugin has registered a Permission provider, which makes onEnable
	 * disable this plugin.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(
				Permission.class);
		if (rsp == null)
			return false;
		perms = rsp.getProvider();
		return perms != null;
	}

	public static void createGui() {
		staffGui.clear();
		ItemStack itemStack = null;
		for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
			if (playerMap.containsKey(player)) {
				// Read on every rebuild; a missing UsePlayerHeads key reads as false.
				if (!plugin.getConfig().getBoolean("UsePlayerHeads")) {
					String group = playerMap.get(player.getPlayer());
					String item = itemMap.get(group);
					// For example, a DisplayItem of "diamond" becomes DIAMOND; a name that matches
					// no material gives null and falls back to SKULL_ITEM.
					Material mat = item == null ? null : Material.matchMaterial(item.toUpperCase());
					itemStack = new ItemStack(mat == null ? Material.SKULL_ITEM : mat, 1);
					ItemMeta meta = itemStack.getItemMeta();
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
							player.getPlayer().getDisplayName()));
					ArrayList<String> lore = new ArrayList<String>();
					lore.add(group);
					meta.setLore(lore);
					itemStack.setItemMeta(meta);
				} else {
					// data value 3 is a player head
					itemStack = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					String group = playerMap.get(player.getPlayer());
					SkullMeta meta = (SkullMeta) itemStack.getItemMeta();
					meta.setOwner(player.getName());
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
							player.getPlayer().getDisplayName()));
					ArrayList<String> lore = new ArrayList<String>();
					lore.add(ChatColor.WHITE + group);
					meta.setLore(lore);
					itemStack.setItemMeta(meta);
				}

				// Takes the first empty slot; once all 27 slots are full, the remaining players
				// get no item.
				for (int slot = 0; slot < staffGui.getSize(); slot++) {
					if (staffGui.getItem(slot) == null) {
						staffGui.setItem(slot, itemStack);
						break;
					}
				}
			}

		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (event.getClickedInventory() != null) {
			// Cancels clicks inside the chest and shift-clicks from the player's own inventory
			// while the chest is open, since a shift-click would move items into it.
			if (event.getClickedInventory().getName().equals(staffGui.getName())
					|| event.isShiftClick() && event.getInventory().getName().equals(staffGui.getName())) {
				event.setCancelled(true);
				return;
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("staff")) {
			// The console with no arguments falls through to false, as does a reload by a sender
			// without the permission, so Bukkit prints the command's usage.
			if (args.length == 0 && sender instanceof Player) {
				Player player = (Player) sender;
				player.openInventory(staffGui);
				return true;
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.isOp() || sender.hasPermission("stafflist.reload")) {
						reload();
						sender.sendMessage(ChatColor.GOLD + "[StaffList] Reloaded!");
						return true;
					}
				}
			} else if (args.length > 1) {
				sender.sendMessage(ChatColor.GOLD + "[Error] Too many arguments!");
				return true;
			}
		}

		return false;
	}

	private void reload() {
		// onDisable clears both maps, so onEnable repopulates them from players online now and
		// config.yml as reloadConfig re-reads it.
		this.getServer().getPluginManager().disablePlugin(this);
		this.reloadConfig();
		this.getServer().getPluginManager().enablePlugin(this);
	}
}
