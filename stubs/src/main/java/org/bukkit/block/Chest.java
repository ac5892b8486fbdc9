// Stand-in for the Bukkit API: a chest block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
	Inventory getBlockInventory();
}
