/*
 * Harvests and replants a row of farmland under a powered runner block, sending crops to an output
 * chest and taking seeds from an input chest. The first constructor finds the input chest beside
 * the runner. findFarmBlocks then walks the soil row one level below and looks for the output
 * chest just past its end. The second constructor rebuilds a saved farmer from its stored parts.
 * The farms list feeds onWork, canPlant, plant and onBlockCheck, so it must be set before any of
 * them runs.
 */
package us.melnedor.CraftFactory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Farmer extends Worker {
	
	private List<FarmBlock> farms;
	
	public Farmer(Player p, Block runner) {
		super(WorkerPriority.LOW);
		setPlayer(p);
		setWorld(p.getWorld());
		findMaterials(runner);
	}
	
	public Farmer(World w, String p, Block runner, Chest out, Chest in, Block sign, List<FarmBlock> farms) {
		super(WorkerPriority.LOW);
		setWorld(w);
		setPlayer(p);
		setRunner(runner);
		setOutput(out);
		setInput(in);
		setSignBlock(sign);
		this.farms = farms;
	}
	
	/**
	 * The x axis (+1, then -1) is tried first, and the z axis only if that gave no output chest.
	 * created ends true only when an output chest was found. If no chest touches the runner, farms
	 * stays null.
	 */
	private void findMaterials(Block runner) {
		setRunner(runner);
		Block bx1 = getWorld().getBlockAt(getRunner().getX()+1, getRunner().getY(), getRunner().getZ());
		Block bx2 = getWorld().getBlockAt(getRunner().getX()-1, getRunner().getY(), getRunner().getZ());
		Block bz1 = getWorld().getBlockAt(getRunner().getX(), getRunner().getY(), getRunner().getZ()+1);
		Block bz2 = getWorld().getBlockAt(getRunner().getX(), getRunner().getY(), getRunner().getZ()-1);
		
		setSignBlock(getWorld().getBlockAt(getRunner().getX(), getRunner().getY()+1, getRunner().getZ()));
		if (bx1.getState() instanceof Chest) {
			setInput((Chest)bx1.getState());
			findFarmBlocks(runner, true, getWorld());
			setCreated(getOutput() != null);
		} else if (bx2.getState() instanceof Chest) {
			setInput((Chest)bx2.getState());
			findFarmBlocks(runner, true, getWorld());
			setCreated(getOutput() != null);
		}
		if(!isCreated()) {
			if (bz1.getState() instanceof Chest) {
				setInput((Chest)bz1.getState());
				findFarmBlocks(runner, false, getWorld());
				setCreated(getOutput() != null);
			} else if (bz2.getState() instanceof Chest) {
				setInput((Chest)bz2.getState());
				findFarmBlocks(runner, false, getWorld());
				setCreated(getOutput() != null);
			}
		}
		
	}
	
	/**
	 * Walks in the positive direction if the soil at +1 is farmland, otherwise in the negative
	 * one, and stops at the first non-soil block. Example: a runner at x=10 with soil at 11 to 13
	 * adds three blocks and stops with x at 15. It then checks x=14 at runner height for the
	 * output chest. The output is set only if some soil was found.
	 */
	private void findFarmBlocks(Block runner, boolean xAxis, World w) {
		farms = new ArrayList<FarmBlock>();
		if (xAxis) {
			boolean looking = true;
			getPlayer().sendMessage(w.getBlockAt(runner.getX()+1, runner.getY()-1, runner.getZ()).getType().toString());
			if (w.getBlockAt(runner.getX()+1, runner.getY()-1, runner.getZ()).getType() == Material.SOIL) {
				int x = runner.getX()+1;
				while(looking) {
					Block soil = w.getBlockAt(x, runner.getY() - 1, runner.getZ());
					if(soil.getType() == Material.SOIL) {
						farms.add(new FarmBlock(soil,w));
					} else {
						looking = false;
					}
					x++;
				}
				Block out = w.getBlockAt(x-1, runner.getY(), runner.getZ());
				if (out.getState() instanceof Chest && farms.size() > 0) {
					setOutput((Chest)out.getState());
				}
			} else {
				int x = runner.getX()-1;
				while(looking) {
					Block soil = w.getBlockAt(x, runner.getY() - 1, runner.getZ());
					if(soil.getType() == Material.SOIL) {
						farms.add(new FarmBlock(soil,w));
					} else {
						looking = false;
					}
					x--;
				}
				Block out = w.getBlockAt(x+1, runner.getY(), runner.getZ());
				if (out.getState() instanceof Chest && farms.size() > 0) {
					setOutput((Chest)out.getState());
				}
			}
		} else {
			boolean looking = true;
			getPlayer().sendMessage(w.getBlockAt(runner.getX()+1, runner.getY()-1, runner.getZ()).getType().toString());
			if (w.getBlockAt(runner.getX(), runner.getY()-1, runner.getZ()+1).getType() == Material.SOIL) {
				int z = runner.getZ()+1;
				while(looking) {
					Block soil = w.getBlockAt(runner.getX(), runner.getY() - 1, z);
					if(soil.getType() == Material.SOIL) {
						farms.add(new FarmBlock(soil,w));
					} else {
						looking = false;
					}
					z++;
				}
				Block out = w.getBlockAt(runner.getX(), runner.getY(), z-1);
				if (out.getState() instanceof Chest && farms.size() > 0) {
					setOutput((Chest)out.getState());
				}
			} else {
				int z = runner.getZ()-1;
				while(looking) {
					Block soil = w.getBlockAt(runner.getX(), runner.getY() - 1, z);
					if(soil.getType() == Material.SOIL) {
						farms.add(new FarmBlock(soil,w));
					} else {
						looking = false;
					}
					z--;
				}
				Block out = w.getBlockAt(runner.getX(), runner.getY(), z+1);
				if (out.getState() instanceof Chest && farms.size() > 0) {
					setOutput((Chest)out.getState());
				}
			}
		}
	}

	@Override
	protected boolean onBlockCheck(Block b) {
		for(FarmBlock fb : farms) {
			if (BlockLocation.equalsBlockLocation(b, fb.getSoil())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Works only while the runner is powered: it harvests every farm block, then plants. Returns
	 * true if any block gave a harvest, even one that did not fit in the output chest.
	 */
	@Override
	protected boolean onWork() {
		boolean didonce = false;
		if (getRunner().getBlockPower() > 0) {
			for(FarmBlock fb : farms) {
				ItemStack harvest = fb.harvest();
				if (harvest != null) {
					// When the output chest cannot take all of the harvest, the leftover is not
					// kept, and the crop block is set back to CROPS with data 7.
					if (!getOutput().getInventory().addItem(harvest).isEmpty()) {
						fb.getCrops().setType(Material.CROPS);
						fb.getCrops().setData((byte)7);
					}
					didonce = true;
				}
			}
			// Each pass plants one block and uses one seed, so the loop ends when seeds run out or
			// no block can be planted.
			while (canPlant() && hasEnoughItem(new ItemStack(Material.SEEDS,1), getInput().getBlockInventory())) {
				plant(getInput().getInventory());
			}
		}
		return didonce;
	}
	
	public boolean canPlant() {
		for(FarmBlock fb : farms) {
			if (fb.canPlant()) return true;
		}
		return false;
	}
	
	public void plant(Inventory inv) {
		for(FarmBlock fb : farms) {
			if(fb.canPlant()) {
				removeItem(new ItemStack(Material.SEEDS, 1), inv);
				fb.plant();
				break;
			}
		}
	}
	
	//TODO Maybe an inventory library somewhere?
	private boolean hasEnoughItem(ItemStack need, Inventory inv) {
		// Sums every stack of the needed type, ignoring durability. Stacks of 3 and 2 against a
		// need of 4 give 5, so the result is true.
		int amount = 0;
		for(ItemStack item : inv) {
			if (item != null && item.getType() == need.getType()) {
				amount += item.getAmount();
			}
		}
		if (amount >= need.getAmount())
			return true;
		else
			return false;
	}
	
	/**
	 * A matching stack larger than what remains is shrunk in place; otherwise the whole stack is
	 * removed. A need of 1 against a first stack of 5 leaves 4.
	 */
	private void removeItem(ItemStack need, Inventory inv) {
		int amount = need.getAmount();
		for(ItemStack item : inv) {
			if (amount == 0) break;
			if (item != null && item.getType() == need.getType()) {
				if (item.getAmount() > amount) {
					item.setAmount(item.getAmount() - amount);
					break;
				} else {
					inv.removeItem(item);
					amount -= item.getAmount();
				}
			}
		}
	}
	
	public List<FarmBlock> getFarmBlocks() {
		return farms;
	}

}
