// Stand-in for the Bukkit API: block and item types with Minecraft's numeric ids.
package org.bukkit;

/**
 * Only these types exist here; Bukkit's Material lists every block and item.
 */
public enum Material {
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), WOOD(5), BEDROCK(7), SAND(12), GRAVEL(13), IRON_ORE(15), LOG(17),
	GLASS(20), PISTON_STICKY_BASE(29), PISTON_BASE(33), GOLD_BLOCK(41), IRON_BLOCK(42), TORCH(50), CHEST(54),
	REDSTONE_WIRE(55), DIAMOND_BLOCK(57), WORKBENCH(58), CROPS(59), SOIL(60), FURNACE(61), SIGN_POST(63), COAL(263),
	IRON_INGOT(265), STICK(280), SEEDS(295), WHEAT(296), BREAD(297), BUCKET(325), WATER_BUCKET(326), LAVA_BUCKET(327),
	MILK_BUCKET(335), EGG(344), INK_SACK(351), BONE(352), SUGAR(353), CAKE(354);

	private final int id;

	private Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) return m;
		}
		return null;
	}
}
