// Stand-in for the Bukkit API: two chests side by side.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {

	private final InventoryHolder left;
	private final InventoryHolder right;

	public DoubleChest(InventoryHolder left, InventoryHolder right) {
		this.left = left;
		this.right = right;
	}

	public InventoryHolder getLeftSide() {
		return left;
	}

	public InventoryHolder getRightSide() {
		return right;
	}

	/**
	 * Gives only the left half's inventory; Bukkit's spans both halves.
	 */
	public Inventory getInventory() {
		return left.getInventory();
	}
}
