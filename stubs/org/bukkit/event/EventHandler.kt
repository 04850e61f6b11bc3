// Stand-in for Bukkit's event marker types.
package org.bukkit.event

annotation class EventHandler

interface Listener
