// Stand-in for a Minecraft inventory: the live slots of one or more blocks, in order.
package standin;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {

	private final InventoryHolder holder;
	private final ItemStack[][] parts;

	StandInInventory(InventoryHolder holder, ItemStack[]... parts) {
		this.holder = holder;
		this.parts = parts;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	private int size() {
		return parts.length * parts[0].length;
	}

	protected ItemStack get(int slot) {
		return parts[slot / parts[0].length][slot % parts[0].length];
	}

	protected void set(int slot, ItemStack stack) {
		parts[slot / parts[0].length][slot % parts[0].length] = stack;
	}

	/**
	 * Stacks match only on type and durability here, while Bukkit's adding and removing also
	 * compare item meta such as display names and enchantments.
	 */
	private static boolean isLike(ItemStack a, ItemStack b) {
		return a != null && a.getType() == b.getType() && a.getDurability() == b.getDurability();
	}

	private static ItemStack copy(ItemStack item, int amount) {
		ItemStack copy = item.clone();
		copy.setAmount(amount);
		return copy;
	}

	public Iterator<ItemStack> iterator() {
		return new Iterator<ItemStack>() {
			private int slot = 0;

			public boolean hasNext() {
				return slot < size();
			}

			public ItemStack next() {
				return get(slot++);
			}
		};
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int slot = 0; slot < size() && amount > 0; slot++) {
				if (isLike(get(slot), items[i])) {
					int put = Math.min(amount, items[i].getMaxStackSize() - get(slot).getAmount());
					get(slot).setAmount(get(slot).getAmount() + put);
					amount -= put;
				}
			}
			for (int slot = 0; slot < size() && amount > 0; slot++) {
				if (get(slot) == null) {
					set(slot, copy(items[i], Math.min(amount, items[i].getMaxStackSize())));
					amount -= get(slot).getAmount();
				}
			}
			if (amount > 0) left.put(i, copy(items[i], amount));
		}
		return left;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int slot = 0; slot < size() && amount > 0; slot++) {
				if (isLike(get(slot), items[i])) {
					int take = Math.min(amount, get(slot).getAmount());
					set(slot, get(slot).getAmount() > take ? copy(get(slot), get(slot).getAmount() - take) : null);
					amount -= take;
				}
			}
			if (amount > 0) left.put(i, copy(items[i], amount));
		}
		return left;
	}
}
