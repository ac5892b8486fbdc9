// Stand-in for the Bukkit API: a crafting recipe whose ingredients may lie in any slot.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class ShapelessRecipe implements Recipe {

	private final ItemStack result;
	private final Material[] ingredients;

	public ShapelessRecipe(ItemStack result, Material... ingredients) {
		this.result = result;
		this.ingredients = ingredients;
	}

	public ItemStack getResult() {
		return result.clone();
	}

	public List<ItemStack> getIngredientList() {
		List<ItemStack> list = new ArrayList<ItemStack>();
		for (Material m : ingredients) {
			list.add(new ItemStack(m));
		}
		return list;
	}
}
