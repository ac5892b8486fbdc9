/*
 * Models a crafting machine built from a workbench with a chest on each side along one axis. A
 * constructor resolves the ingredient list into a FactoryInventory, counts bucket ingredients and
 * locates the chest pair, so the object is only usable when isCreated() reports true. onWork then
 * crafts repeatedly while the workbench is powered and the input chest holds every ingredient.
 * Each craft puts the result into the output chest, removes the ingredients and returns empty
 * buckets. needs, result, bucket and switched are set once at construction and read on every work
 * call.
 */
package us.melnedor.CraftFactory;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

public class Factory extends Worker{

	/**
	 * Merged ingredient totals; null when no recipe was found or the saved result is null.
	 */
	private FactoryInventory needs;
	private ItemStack result;
	private boolean xAxis = true;
	
	/**
	 * Default message, replaced only when no recipe matches; sent to the player when the factory
	 * is not created.
	 */
	private String reason = "Please build the rest of the factory before the sign is put up.";
	/**
	 * True when input and output were swapped by an "in" sign, so a saved factory can replay the
	 * swap.
	 */
	private boolean switched = false;
	/**
	 * Total count of milk, water and lava bucket ingredients; each craft hands back this many
	 * empty buckets.
	 */
	private int bucket = 0;
	
	/**
	 * Path used when a player places a "craft" sign; craft is the workbench and m and subId select
	 * the recipe.
	 */
	public Factory(Player p, Block craft, Material m, int subId){
		
		super(WorkerPriority.NORMAL);
		
		bucket = 0;
		
		setPlayer(p);
		setRunner(craft);
		
		Recipe r = getRecipe(m, subId);
		
		if(r != null){
			
			result = r.getResult();
			
			needs = new FactoryInventory(r);
			// Example: a recipe needing 3 milk buckets gives bucket = 3.
			for(ItemStack item : needs.getNeeds()){
				if(item.getType() == Material.MILK_BUCKET || item.getType() == Material.WATER_BUCKET || item.getType() == Material.LAVA_BUCKET){
					bucket += item.getAmount();
				}
			}
			setWorld(p.getWorld());
			// true lets findMaterials read the sign above the output chest to decide direction.
			findMaterials(true);
		}else{
			reason = "There was no recipe found for this item.";
		}
	}
	
	/**
	 * Path used to rebuild a saved factory from stored fields instead of a live recipe lookup.
	 */
	public Factory(World w, String p, ItemStack result, List<ItemStack> recipe, int x, int y, int z, boolean s){
		
		super(WorkerPriority.NORMAL);
		
		setPlayer(p);
		setWorld(w);
		this.result = result;
		// A null saved result leaves the factory uncreated, with needs left null.
		if(result == null) setCreated(false);
		else{
			needs = new FactoryInventory(recipe);
			for(ItemStack item : needs.getNeeds()){
				if(item.getType() == Material.MILK_BUCKET || item.getType() == Material.WATER_BUCKET || item.getType() == Material.LAVA_BUCKET){
					bucket += item.getAmount();
				}
			}
			setRunner(w.getBlockAt(x, y, z));
			findMaterials(false);
			// Replays the saved swap directly, because findMaterials(false) does not read signs.
			if(s){
				Chest temp = getOutput();
				setOutput(getInput());
				setInput(temp);
			}
			switched = s;
		}
	}
	
	/**
	 * Takes the chest at +1 on an axis as input and the chest at -1 as output, trying X before Z;
	 * cs enables the sign check that reverses them.
	 */
	private void findMaterials(boolean cs){
		
		Block bx = getWorld().getBlockAt(getRunner().getX() + 1, getRunner().getY(), getRunner().getZ());
		Block bz = getWorld().getBlockAt(getRunner().getX(), getRunner().getY(), getRunner().getZ() + 1);
		
		setSignBlock(getWorld().getBlockAt(getRunner().getX(), getRunner().getY() + 1, getRunner().getZ()));
		
		if(bx.getState() instanceof Chest){
			Block out = getWorld().getBlockAt(getRunner().getX() - 1, getRunner().getY(), getRunner().getZ());
			if(out.getState() instanceof Chest){
				setOutput((Chest)out.getState());
				setInput((Chest)bx.getState());
				setCreated(true);
				xAxis = true;
			}
		}
		// Z is checked only when the X pair did not complete, so a workbench with chests on both
		// axes uses X.
		if(!isCreated() && bz.getState() instanceof Chest) {
				Block out = getWorld().getBlockAt(getRunner().getX(), getRunner().getY(), getRunner().getZ() - 1);
				if(out.getState() instanceof Chest) {
					setOutput((Chest)out.getState());
					setInput((Chest)bz.getState());
					setCreated(true);
					xAxis = false;
			}
		}
		
		// A sign above the chest at -1 whose first line is "in" (any case) makes that chest the
		// input.
		if(cs){
			Sign sign1 = null;
			Block b1 = null;
			if(xAxis) {
				b1 = getWorld().getBlockAt(getRunner().getX() - 1, getRunner().getY() + 1, getRunner().getZ());
				if(b1.getState() instanceof Sign) {
					sign1 = (Sign)b1.getState();
					if(sign1.getLine(0).equalsIgnoreCase("in")) {
						Chest temp = getOutput();
						setOutput(getInput());
						setInput(temp);
						switched = true;
					}
				}
			} else {
				b1 = getWorld().getBlockAt(getRunner().getX(), getRunner().getY() + 1, getRunner().getZ() - 1);
				if(b1.getState() instanceof Sign) {
					sign1 = (Sign)b1.getState();
					if(sign1.getLine(0).equalsIgnoreCase("in")) {				
						Chest temp = getOutput();
						setOutput(getInput());
						setInput(temp);
						switched = true;
					}
				}
			}
		}
	}
	
	@Override
	public boolean onWork(){
		boolean working = true;
		boolean didOnce = false;
		while(working){
			if(getWorkbench().getBlockPower() > 0){
				working = hasEnoughItems(needs.getNeeds(), getInput().getInventory());
				if(working){
					// addItem returns the stacks that did not fit, keyed by argument index, so
					// get(0) is null when the whole result fit.
					ItemStack left = getOutput().getInventory().addItem(result.clone()).get(0);
					if(left != null){
						// Undoes a partial insert. Example: result 4, leftover 1, so 3 are removed
						// again, and the method returns before any ingredient is consumed.
						left.setAmount(result.getAmount() - left.getAmount());
						getOutput().getInventory().removeItem(left);
						return didOnce;
					}
					for(ItemStack item : needs.getNeeds())
						removeItem(item, getInput().getInventory());
					// Each bucket goes to output first; anything that does not fit is put into the
					// input chest.
					for(int b = 0; b < bucket; b++)
						getInput().getInventory().addItem(getOutput().getInventory().addItem(new ItemStack(Material.BUCKET, 1)).values().toArray(new ItemStack[0]));
					didOnce = true;
				}
			}else working = false;
		}
		return didOnce;
	}
	
	public Block getWorkbench() {
		return getRunner();
	}
	
	@SuppressWarnings("deprecation")
	private Recipe getRecipe(Material m, int subId){
		Recipe r = null;
		
		ItemStack item = new ItemStack(m);
		item.setDurability((short)subId);
		if(m == Material.PISTON_BASE || m == Material.PISTON_STICKY_BASE)
			item.setDurability((short)7);
		
		List<Recipe> lr = Bukkit.getServer().getRecipesFor(item);
		for(Recipe rr : lr) {
			if((rr instanceof ShapedRecipe) || (rr instanceof ShapelessRecipe)){
				r = rr;
			}
		}
		
		// When no recipe matches the sub id, retries with durability 0 and returns null if that
		// also fails.
		if(r == null){
			item.setDurability((short)0);
			lr = Bukkit.getServer().getRecipesFor(item);
			for(Recipe rr : lr) {
				if((rr instanceof ShapedRecipe) || (rr instanceof ShapelessRecipe)){
					r = rr;
				}
			}
			return r;
		}
		
		return r;
	}
	
	/**
	 * Adds up amounts across all stacks of the same type, ignoring durability. Example: need 5,
	 * stacks 3 and 2 gives true.
	 */
	private boolean hasEnoughItem(ItemStack need, Inventory inv){
		int amount = 0;
		for(ItemStack item : inv){
			if(item != null)
				if(item.getType() == need.getType()){
					amount += item.getAmount();
				}
		}
		if(amount >= need.getAmount())return true;
		else return false;
	}

	private boolean hasEnoughItems(ItemStack[] need, Inventory inv){
		for(ItemStack item : need) {
			if(!hasEnoughItem(item, getInput().getInventory() )) return false;
		}
		return true;
	}
	
	@SuppressWarnings("deprecation")
	private void removeItem(ItemStack need, Inventory inv){
		int amount = need.getAmount();
		for(ItemStack item : inv) {
			if(amount == 0)break;
			if(item != null) {
				if(item.getType() == need.getType()) {
					if(item.getAmount() > amount){
						item.setAmount(item.getAmount() - amount);
						break;
					}else{
						inv.removeItem(item);
						amount -= item.getAmount();
					}
				}
			}
		}
	}
	
	public String getReason(){
		return reason;
	}
	
	public ItemStack getResult(){
		return result;
	}
	
	/**
	 * True when the inventory belongs to either the input or the output chest block.
	 */
	public boolean isFactoryInventory(Inventory inv){
		
		if(inv.getHolder() instanceof Chest && (BlockLocation.equalsBlockLocation(((Chest)inv.getHolder()).getBlock(), getInput().getBlock())
				|| BlockLocation.equalsBlockLocation(((Chest)inv.getHolder()).getBlock(), getOutput().getBlock())))
			return true;
		return false;
	}
	
	public ItemStack[] getRecipe(){
		return needs.getNeeds();
	}

	@Override
	protected boolean onBlockCheck(Block b) {
		return false;
	}

	public boolean hasSwitched() {
		return switched;
	}
}
