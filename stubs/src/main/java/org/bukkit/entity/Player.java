// Stand-in for the Bukkit API: a player online.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public interface Player {
	String getName();
	World getWorld();
	boolean hasPermission(String name);
	void sendMessage(String message);
	ItemStack getItemInHand();
}
