// Stand-in for a Minecraft furnace's inventory: slot 0 smelts, slot 1 holds the result.
package standin;

import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;

public class StandInFurnaceInventory extends StandInInventory implements FurnaceInventory {

	StandInFurnaceInventory(StandInFurnace furnace, ItemStack[] slots) {
		super(furnace, slots);
	}

	public ItemStack getSmelting() {
		return get(0);
	}

	public void setSmelting(ItemStack stack) {
		set(0, stack == null ? null : stack.clone());
	}

	public ItemStack getResult() {
		return get(1);
	}

	public void setResult(ItemStack stack) {
		set(1, stack == null ? null : stack.clone());
	}
}
