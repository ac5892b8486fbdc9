// Stand-in for the Bukkit API: a furnace's smelting and result slots.
package org.bukkit.inventory;

public interface FurnaceInventory extends Inventory {
	ItemStack getSmelting();
	void setSmelting(ItemStack stack);
	void setResult(ItemStack stack);
}
