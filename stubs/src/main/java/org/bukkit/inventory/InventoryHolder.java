// Stand-in for the Bukkit API: what has an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
