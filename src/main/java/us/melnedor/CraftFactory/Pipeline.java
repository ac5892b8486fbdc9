/*
 * Moves items from an input chest to an output chest along a chain of glass or iron pipe blocks
 * while the start block is powered. A gold start block limits the move to one item type and
 * durability, parsed from a string; an iron start moves everything. The first constructor traces
 * the pipe outward from the start block, and the second restores a saved pipeline.
 */
package us.melnedor.CraftFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Pipeline extends Worker {

	private List<Block> pipes;
	private ItemStack item = null;
	
	/**
	 * created becomes true only when the traced chain ends at a chest and an input chest touches
	 * the start block. A start that is neither iron nor gold, or a gold start whose text has no
	 * valid material id, leaves it false.
	 */
	public Pipeline(Player p, Block start, String it) {
		super(WorkerPriority.LOW);
		setRunner(start);
		if (start.getType() == Material.IRON_BLOCK || start.getType() == Material.GOLD_BLOCK) {
			setPlayer(p);
			pipes = new ArrayList<Block>();
			setWorld(start.getWorld());
			Block s = getWorld().getBlockAt(start.getX(), start.getY()+1, start.getZ());
			setSignBlock(s);
			if(start.getType() == Material.GOLD_BLOCK) {
				// The text is read as a numeric material id, optionally followed by a durability.
				Scanner si = new Scanner(it);
				Material m = si.hasNextInt() ? Material.getMaterial(si.nextInt()) : null;
				if(m == null)
					return;
				ItemStack item = new ItemStack(m);
				if(si.hasNextShort())
				{
					item.setDurability(si.nextShort());
				}
				si.close();
				this.item = item;
			}
			
			Block in = new BlockLocation(start).getConnectedBlock(Material.CHEST, getWorld());
			if(in != null)
			{
				setInput((Chest)in.getState());
			}
			
			Block current = new BlockLocation(start).getConnectedBlock(Material.GLASS,
					getWorld());
			// With no glass next to the start, the loop is skipped and the pipeline is not
			// created.
			boolean foundChest = current == null;

			if (current != null)
			{
				pipes.add(start);
				pipes.add(current);
			}
			// Each step first looks for a chest beside the current pipe block, which ends the
			// trace. Otherwise it extends the chain by one glass or iron block, passing the blocks
			// found so far, and gives up if none connects.
			while (!foundChest) {
				BlockLocation loc = new BlockLocation(current);
				Block out = loc.getConnectedBlock(Material.CHEST, getWorld());
				if (out != null) {
					setOutput((Chest) out.getState());
					foundChest = true;
					setCreated(getInput() != null);
				} else {
					Material[] ms = { Material.GLASS, Material.IRON_BLOCK };
					out = loc.getConnectedBlock(ms,
							getWorld(), getPipeBlocks());
					if (out != null) {
						pipes.add(out);
						current = out;
					} else {
						break;
					}
				}
			}
		}
	}
	
	public Pipeline(World w, String p, Block start, Chest input, Chest output, Block s, List<Block> pipes, ItemStack item)
	{
		super(WorkerPriority.LOW);
		setPlayer(p);
		setRunner(start);
		setInput(input);
		setOutput(output);
		setSignBlock(s);
		this.pipes = pipes;
		this.item = item;
		setWorld(w);
		setCreated(true);
	}

	/**
	 * Always reports work done; items move only while the runner is powered. Passing the output
	 * first makes items flow from input to output.
	 */
	@Override
	public boolean onWork() {
		if(getRunner().getBlockPower() > 0)
			moveInventory(getOutput().getInventory(),getInput().getInventory());
		return true;
	}
	
	public Block[] getPipeBlocks() {
		return pipes.toArray(new Block[0]);
	}
	
	//TODO Move this to something public, like an inventory utilities library
	
	public void moveInventory(Inventory inv1, Inventory inv2)
	{
		// Each stack in inv2 that passes the filter is removed and offered to inv1, and whatever
		// inv1 could not take is put back into inv2.
		for (ItemStack item : inv2)
		{
			if(item != null)
			{
				if(getItem() == null)
				{
					inv2.removeItem(item);
					inv2.addItem(inv1.addItem(item).values().toArray(new ItemStack[0]));
				}
				else
				{
					if(item.getType() == getItem().getType())
					{
						if(item.getDurability() == getItem().getDurability())
						{
							inv2.removeItem(item);
							inv2.addItem(inv1.addItem(item).values().toArray(new ItemStack[0]));
						}
					}
				}
			}
		}
	}
	
	public ItemStack getItem()
	{
		return item;
	}

	@Override
	protected boolean onBlockCheck(Block b) {
		for(Block bb : pipes)
		{
			if(BlockLocation.equalsBlockLocation(b, bb))
			{
				return true;
			}
		}
		return false;
	}
}
