// Stand-in for a Minecraft furnace: its smelting and result slots and its burn time.
package standin;

import org.bukkit.block.Furnace;

public class StandInFurnace extends StandInState implements Furnace {

	StandInFurnace(StandInBlock block) {
		super(block);
	}

	public StandInFurnaceInventory getInventory() {
		return new StandInFurnaceInventory(this, block.getSlots());
	}

	public void setBurnTime(short burnTime) {
		block.burnTime = burnTime;
	}
}
