// Stand-in for the Bukkit API: a block's redstone current changes.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockRedstoneEvent extends BlockEvent {

	private final int oldCurrent;
	private final int newCurrent;

	public BlockRedstoneEvent(Block block, int oldCurrent, int newCurrent) {
		super(block);
		this.oldCurrent = oldCurrent;
		this.newCurrent = newCurrent;
	}

	public int getOldCurrent() {
		return oldCurrent;
	}

	public int getNewCurrent() {
		return newCurrent;
	}
}
