// Stand-in for a Minecraft block's state: a live view of the block it belongs to.
package standin;

import org.bukkit.block.BlockState;

/**
 * A live view, not Bukkit's snapshot needing update().
 */
public class StandInState implements BlockState {

	protected final StandInBlock block;

	StandInState(StandInBlock block) {
		this.block = block;
	}

	public StandInBlock getBlock() {
		return block;
	}

	public int getX() {
		return block.getX();
	}

	public int getY() {
		return block.getY();
	}

	public int getZ() {
		return block.getZ();
	}
}
