// Stand-in for the Bukkit API: a furnace block.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;

public interface Furnace extends BlockState, InventoryHolder {
	FurnaceInventory getInventory();
	void setBurnTime(short burnTime);
}
