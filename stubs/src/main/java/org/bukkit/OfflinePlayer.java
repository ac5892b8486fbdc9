// Stand-in for the Bukkit API: a player known by name, online or not.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	Player getPlayer();
}
