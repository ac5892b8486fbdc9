// Stand-in for a Minecraft chest: its own 27 slots, or both halves' when a chest stands beside it.
package standin;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.inventory.Inventory;

public class StandInChest extends StandInState implements Chest {

	StandInChest(StandInBlock block) {
		super(block);
	}

	public Inventory getInventory() {
		for (int[] side : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
			StandInBlock other = block.getWorld().getBlockAt(getX() + side[0], getY(), getZ() + side[1]);
			if (other.getType() == Material.CHEST) {
				StandInChest left = side[0] + side[1] > 0 ? this : new StandInChest(other);
				StandInChest right = left == this ? new StandInChest(other) : this;
				return new StandInInventory(new DoubleChest(left, right), left.block.getSlots(), right.block.getSlots());
			}
		}
		return getBlockInventory();
	}

	public Inventory getBlockInventory() {
		return new StandInInventory(this, block.getSlots());
	}
}
