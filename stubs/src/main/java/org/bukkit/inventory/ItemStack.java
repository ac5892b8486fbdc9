// Stand-in for the Bukkit API: an amount of one item type.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {

	private final Material type;
	private int amount;
	private short durability;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(int type) {
		this(Material.getMaterial(type));
	}

	public ItemStack(int type, int amount) {
		this(Material.getMaterial(type), amount);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/**
	 * Always 64 here; Bukkit returns the type's own limit, such as 1 for a bucket or 16 for an
	 * egg.
	 */
	public int getMaxStackSize() {
		return 64;
	}

	public MaterialData getData() {
		return new MaterialData(type, (byte) durability);
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.durability = durability;
		return copy;
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + "}";
	}
}
