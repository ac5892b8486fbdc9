// Stand-in for the Bukkit API: a furnace smelts one item, unless the event is cancelled.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.inventory.ItemStack;

public class FurnaceSmeltEvent extends BlockEvent {

	private final ItemStack result;
	private boolean cancelled;

	public FurnaceSmeltEvent(Block furnace, ItemStack result) {
		super(furnace);
		this.result = result;
	}

	public ItemStack getResult() {
		return result;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
