// Stand-in for a Minecraft block: its type, data and redstone level, and the slots, burn time or lines it holds.
package standin;

import java.util.Collection;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.ItemStack;

public class StandInBlock implements Block {

	private final StandInWorld world;
	private final int x;
	private final int y;
	private final int z;
	private Material type;
	private byte data;
	private ItemStack[] slots;
	int power;
	short burnTime;
	String[] lines;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		setType(y == 0 ? Material.BEDROCK : Material.AIR);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public StandInWorld getWorld() {
		return world;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		data = 0;
		slots = null;
		burnTime = 0;
		lines = new String[] {"", "", "", ""};
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public int getBlockPower() {
		return power;
	}

	/**
	 * Every state built here reads and writes its block directly, unlike Bukkit, where getState
	 * returns a snapshot whose changes take effect only after update().
	 */
	public BlockState getState() {
		if (type == Material.CHEST) return new StandInChest(this);
		if (type == Material.FURNACE) return new StandInFurnace(this);
		if (type == Material.SIGN_POST) return new StandInSign(this);
		return new StandInState(this);
	}

	/**
	 * A block drops one item of its own type here, while in Bukkit the drops depend on the block,
	 * so stone, for instance, drops cobblestone.
	 */
	public Collection<ItemStack> getDrops() {
		return type == Material.AIR ? Collections.<ItemStack>emptyList() : Collections.singletonList(new ItemStack(type));
	}

	ItemStack[] getSlots() {
		if (slots == null) {
			slots = new ItemStack[type == Material.CHEST ? 27 : 2];
		}
		return slots;
	}
}
