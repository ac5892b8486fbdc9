// Stand-in for the Bukkit API: one block of a world.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public interface Block {
	int getX();
	int getY();
	int getZ();
	World getWorld();
	Material getType();
	void setType(Material type);
	byte getData();
	void setData(byte data);
	int getBlockPower();
	BlockState getState();
	Collection<ItemStack> getDrops();
}
