/*
 * Digs straight down under a runner block topped with stone or cobblestone, one block per work
 * call, and puts each block's drops into an adjacent output chest. nextBlock holds the block to
 * dig next and moves down after each successful dig.
 */
package us.melnedor.CraftFactory;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Miner extends NoInputWorker {
	
	public Block nextBlock = null;
	
	public Miner(Player p, Block runner, Block sign) {
		if (runner == null) return;
		setRunner(runner);
		setPlayer(p);
		setWorld(p.getWorld());
		Block top = BlockLocation.getOffsetBlock(runner, 0, 1, 0);
		if (top.getType() == Material.STONE || top.getType() == Material.COBBLESTONE) {
			setSignBlock(sign);
			Block out = BlockLocation.getDirectBlock(runner, Material.CHEST);
			if (out != null) setOutput((Chest)out.getState());
			setCreated(getOutput() != null);
			nextBlock = getNextBlock(runner);
		} else {
			setCreated(false);
		}
		
	}
	
	public Miner(World w, String p, Block b, Block sign, int x, int y, int z) {
		setWorld(w);
		setPlayer(p);
		setSignBlock(sign);
		nextBlock = b;
		setRunner(w.getBlockAt(x, y, z));
		setOutput((Chest)BlockLocation.getDirectBlock(getRunner(), Material.CHEST).getState());
		setCreated(true);
	}
	
	/**
	 * Steps down from b, skipping b itself, to the first non-air block or to y 0. From y 64 with
	 * air at 63 and 62, it returns the block at 61.
	 */
	public Block getNextBlock(Block b) {
		World w = b.getWorld();
		Block check = b;
		do {
			check = w.getBlockAt(check.getX(), check.getY()-1, check.getZ());
		} while (check.getType() == Material.AIR && check.getY() > 0);
		return check;
	}

	@Override
	protected boolean onBlockCheck(Block b) {
		return BlockLocation.equalsBlockLocation(BlockLocation.getOffsetBlock(getRunner(), 0, 1, 0), b);
	}

	/**
	 * Stops at bedrock. It also stops, without removing the block, when any drop does not fit in
	 * the output chest; otherwise it clears the block and moves on.
	 */
	@Override
	protected boolean onWork() {
		//If we hit bedrock, we're done.
		if(nextBlock.getType() == Material.BEDROCK) return false;
		
		for(ItemStack item : nextBlock.getDrops())
			if (!getOutput().getInventory().addItem(item).isEmpty()) return false;
		nextBlock.setType(Material.AIR);
		nextBlock = getNextBlock(nextBlock);
		return true;
	}
	
	public Block getCurrentBlock() {
		return nextBlock;
	}
	
}
