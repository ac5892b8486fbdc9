// Stand-in for the Bukkit API: the server the plug-in runs in.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();
	World getWorld(String name);
	Player getPlayer(String name);
	List<Recipe> getRecipesFor(ItemStack result);
	int broadcastMessage(String message);
}
