/*
 * Exercises a farmer: a stone block with a farm sign, a seed chest on one side, three soil blocks
 * in a row and a wheat chest at the far end. Closing the seed chest plants seeds on the soil, and
 * a crop that grows full is harvested into the wheat chest and replanted.
 */
package us.melnedor.CraftFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.Test;

public class FarmerTest extends ServerTest {

	static final String[] FARM = {"block 40 64 0 STONE", "block 39 64 0 CHEST", "block 41 63 0 SOIL", "block 42 63 0 SOIL",
			"block 43 63 0 SOIL", "block 44 64 0 CHEST", "sign alice 40 65 0 farm", "power 40 64 0 15"};

	private Block crop(int x) {
		return Bukkit.getWorld("world").getBlockAt(x, 64, 0);
	}

	@Test
	public void plantsSeedsAndHarvestsWhenACropGrowsFull() {
		act(FARM);
		act("put 39 64 0 SEEDS 5", "close alice 39 64 0");
		assertTrue(printed().contains("to alice: [CraftFactory] Your FARMER was built."));
		assertEquals(Material.CROPS, crop(43).getType());
		// Five seeds fill the three soil blocks and two are left.
		assertEquals(2, count(39, 64, 0, Material.SEEDS));
		// Six grow steps leave the crop short of full; the seventh ripens it, so it is harvested,
		// replanted at data 0 and uses one more seed.
		act("grow 41 64 0", "grow 41 64 0", "grow 41 64 0", "grow 41 64 0", "grow 41 64 0", "grow 41 64 0");
		assertEquals(0, count(44, 64, 0, Material.WHEAT));
		act("grow 41 64 0");
		assertEquals(1, count(44, 64, 0, Material.WHEAT));
		assertEquals(0, crop(41).getData());
		assertEquals(1, count(39, 64, 0, Material.SEEDS));
	}

	@Test
	public void boneMealGrowsTheCropFullAndItIsHarvested() {
		act(FARM);
		// Plain INK_SACK does nothing; INK_SACK with data 15 is bone meal and ripens the crop at
		// once.
		act("put 39 64 0 SEEDS 4", "close alice 39 64 0", "click alice 42 64 0 INK_SACK");
		assertEquals(0, count(44, 64, 0, Material.WHEAT));
		act("click alice 42 64 0 INK_SACK:15");
		assertEquals(1, count(44, 64, 0, Material.WHEAT));
		assertEquals(0, count(39, 64, 0, Material.SEEDS));
	}

	@Test
	public void withoutSeedsNothingIsPlanted() {
		act(FARM);
		act("put 39 64 0 SEEDS 2", "close alice 39 64 0");
		assertEquals(Material.AIR, crop(43).getType());
		act("click alice 41 64 0 INK_SACK:15");
		assertEquals(1, count(44, 64, 0, Material.WHEAT));
		assertEquals(Material.AIR, crop(41).getType());
	}

	@Test
	public void ripeCropStaysWhenTheOutputIsFull() {
		act(FARM);
		act("put 44 64 0 DIRT 1728", "put 39 64 0 SEEDS 3", "close alice 39 64 0", "click alice 41 64 0 INK_SACK:15");
		assertEquals(Material.CROPS, crop(41).getType());
		assertEquals(7, crop(41).getData());
	}
}
