/*
 * Holds the ingredient list of a recipe as one stack per type and durability, with amounts summed,
 * so callers can test and remove whole quantities.
 */
package us.melnedor.CraftFactory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

public class FactoryInventory {

	private List<ItemStack> need;
	
	/**
	 * Any recipe that is not shapeless is cast to ShapedRecipe, so only those two kinds may be
	 * passed.
	 */
	public FactoryInventory(Recipe r){
		need = new ArrayList<ItemStack>();
		if(r instanceof ShapelessRecipe) {
			ShapelessRecipe s = (ShapelessRecipe)r;
			need = fixItemStack(s.getIngredientList());
		} else {
			 ShapedRecipe s = (ShapedRecipe)r;
			 // Only the ingredient map values are used, so shape is ignored and empty slots arrive
			 // as null.
			 need = fixItemStack(new ArrayList<ItemStack>(s.getIngredientMap().values()));
		}
	}
	
	/**
	 * Uses the given list as it is, without merging duplicates.
	 */
	public FactoryInventory(List<ItemStack> items){
		need = items;
	}
	
	public ItemStack[] getNeeds(){
		return need.toArray(new ItemStack[]{});
	}
	
	/**
	 * Skips nulls and folds stacks with the same type and durability into the first one kept.
	 * Example: three planks of 1 each become one stack of 3.
	 */
	private List<ItemStack> fixItemStack(List<ItemStack> items){
		List<ItemStack> inv = new ArrayList<ItemStack>();
		for(ItemStack item : items){
			if(item != null){
				ItemStack i = containsItem(item, inv);
				if(i != null){
					i.setAmount(i.getAmount()+item.getAmount());
				}else{
					inv.add(item);
				}
			}
		}
		return inv;
	}
	
	private ItemStack containsItem(ItemStack i, List<ItemStack> inv){
		for(ItemStack item : inv){
			if(item.getType() == i.getType() && i.getDurability() == item.getDurability()){
				return item;
			}
		}
		return null;
	}
	
}
