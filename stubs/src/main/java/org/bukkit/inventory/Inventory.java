// Stand-in for the Bukkit API: the slots of a chest or furnace.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory extends Iterable<ItemStack> {
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
	HashMap<Integer, ItemStack> removeItem(ItemStack... items);
	InventoryHolder getHolder();
}
