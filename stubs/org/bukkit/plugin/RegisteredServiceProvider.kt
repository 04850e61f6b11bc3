// Stand-in for Bukkit's service registration.
package org.bukkit.plugin

class RegisteredServiceProvider<T>(val provider: T)
