// Stand-in for the Bukkit API: what a block holds besides its type.
package org.bukkit.block;

public interface BlockState {
	Block getBlock();
	int getX();
	int getY();
	int getZ();
}
