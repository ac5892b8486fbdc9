// Stand-in for a Minecraft inventory: the live slots of one or more blocks, in order.
package standin;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {

	private static final int MAX_STACK = 64;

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

	private static boolean isLike(ItemStack a, ItemStack b) {
		return a != null && a.getType() == b.getType() && a.getDurability() == b.getDurability();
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
					int put = Math.min(amount, MAX_STACK - get(slot).getAmount());
					get(slot).setAmount(get(slot).getAmount() + put);
					amount -= put;
				}
			}
			for (int slot = 0; slot < size() && amount > 0; slot++) {
				if (get(slot) == null) {
					ItemStack copy = items[i].clone();
					copy.setAmount(Math.min(amount, MAX_STACK));
					set(slot, copy);
					amount -= copy.getAmount();
				}
			}
			if (amount > 0) {
				ItemStack rest = items[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int slot = 0; slot < size() && amount > 0; slot++) {
				if (isLike(get(slot), items[i])) {
					ItemStack rest = get(slot).clone();
					int take = Math.min(amount, rest.getAmount());
					rest.setAmount(rest.getAmount() - take);
					set(slot, rest.getAmount() > 0 ? rest : null);
					amount -= take;
				}
			}
			if (amount > 0) {
				ItemStack rest = items[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}
}
