// Stand-in for the Bukkit API: a crafting recipe with one key for each filled slot.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {

	private final ItemStack result;
	private final Material[] slots;

	public ShapedRecipe(ItemStack result, Material... slots) {
		this.result = result;
		this.slots = slots;
	}

	public ItemStack getResult() {
		return result.clone();
	}

	public Map<Character, ItemStack> getIngredientMap() {
		Map<Character, ItemStack> map = new HashMap<Character, ItemStack>();
		for (int i = 0; i < slots.length; i++) {
			map.put((char) ('a' + i), new ItemStack(slots[i]));
		}
		return map;
	}
}
