/*
 * Feeds a furnace from a chest on one side, with another chest on the opposite side; the x axis is
 * checked first, then z. A sign reading in above the negative-side chest swaps which chest is the
 * input. The switched flag records that swap so the restoring constructor can redo it without
 * reading the sign. onWork moves stacks from the input chest into the furnace's smelting slot.
 */
package us.melnedor.CraftFactory;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SmeltPlant extends Worker {
	
	private boolean xAxis = true;
	private boolean switched = false;
	
	public SmeltPlant(Player p, Block furnace) {
		super(WorkerPriority.NORMAL);
		setPlayer(p);
		setRunner(furnace);
		setWorld(p.getWorld());
		findMaterials(true);
	}
	
	/**
	 * findMaterials(false) skips the sign, so the saved switched value redoes the swap here.
	 */
	public SmeltPlant(World w, String p, int x, int y, int z, boolean s) {
		super(WorkerPriority.NORMAL);
		setPlayer(p);
		setWorld(w);
		setRunner(w.getBlockAt(x, y, z));
		findMaterials(false);
		if(s) {
			Chest temp = getOutput();
			setOutput(getInput());
			setInput(temp);
		}
		switched = s;
	}
	
	private void findMaterials(boolean cs) {
		World w = getWorld();
		Furnace furnace = getFurnace();
		// The block above the furnace must be a sign, or this cast fails.
		Sign s = (Sign)w.getBlockAt(furnace.getX(), furnace.getY()+1, furnace.getZ()).getState();
		setSignBlock(s.getBlock());
		Block bx = w.getBlockAt(furnace.getX()+1, furnace.getY(), furnace.getZ());
		Block bz = w.getBlockAt(furnace.getX(), furnace.getY(), furnace.getZ()+1);
		// Both chests must exist: +x becomes the input and -x the output. The z axis is tried only
		// when the x pair is incomplete.
		if (bx.getState() instanceof Chest) {
			Block out = w.getBlockAt(furnace.getX()-1, furnace.getY(), furnace.getZ());
			if (out.getState() instanceof Chest) {
				setOutput((Chest)out.getState());
				setInput((Chest)bx.getState());
				setCreated(true);
				xAxis = true;
			}
		}
		if (!isCreated() && bz.getState() instanceof Chest) {
			Block out = w.getBlockAt(furnace.getX(), furnace.getY(), furnace.getZ()-1);
			if (out.getState() instanceof Chest) {
				setOutput((Chest)out.getState());
				setInput((Chest)bz.getState());
				setCreated(true);
				xAxis = false;
			}
		}
		// The label sign sits above the -x or -z chest. If its first line reads in, in any letter
		// case, that chest becomes the input.
		if (cs) {
			Sign sign = null;
			Block b1 = null;
			if(xAxis) {
				b1 = w.getBlockAt(furnace.getX()-1, furnace.getY()+1, furnace.getZ());
				if (b1.getState() instanceof Sign) {
					sign = (Sign)b1.getState();
					if(sign.getLine(0).equalsIgnoreCase("in")) {
						Chest temp = getOutput();
						setOutput(getInput());
						setInput(temp);
						switched = true;
					}
				}
			} else {
				b1 = w.getBlockAt(furnace.getX(), furnace.getY()+1, furnace.getZ()-1);
				if (b1.getState() instanceof Sign) {
					sign = (Sign)b1.getState();
					if(sign.getLine(0).equalsIgnoreCase("in")) {
						Chest temp = getOutput();
						setOutput(getInput());
						setInput(temp);
						switched = true;
					}
				}
			}
		}
	}

	/**
	 * Example: with 40 of an item smelting and a max stack of 64, a matching stack of 20 moves
	 * (giving 60), but one of 30 stays (70 would exceed the max). Returns true if at least one
	 * stack moved.
	 */
	@Override
	public boolean onWork() {
		Furnace furnace = getFurnace();
		boolean didOnce = false;
		for (ItemStack item : getInput().getInventory()) {
			if(item != null) {
				if (furnace.getInventory().getSmelting() == null) {
					furnace.getInventory().setSmelting(item);
				} else if (item.getType() == furnace.getInventory().getSmelting().getType() && item.getDurability() == furnace.getInventory().getSmelting().getDurability()
						&& furnace.getInventory().getSmelting().getAmount() + item.getAmount() <= item.getMaxStackSize()) {
					furnace.getInventory().getSmelting().setAmount(furnace.getInventory().getSmelting().getAmount()+item.getAmount());
				} else {
					// Item can't go into the furnace right now, leave it in the chest
					continue;
				}
				getInput().getInventory().removeItem(item);
				didOnce = true;
			}
		}
		return didOnce;
	}
	
	public Furnace getFurnace() {
		return (Furnace)getRunner().getState();
	}

	public boolean hasSwitched() {
		return switched;
	}

	/**
	 * Only the chests, the furnace and the sign count as parts.
	 */
	@Override
	protected boolean onBlockCheck(Block b) {
		return false;
	}
}
