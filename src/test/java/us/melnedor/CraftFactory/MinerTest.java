/*
 * Checks a miner: a diamond block under a stone block, an output chest beside it with a mine sign,
 * and a redstone wire whose pulses drive it. Each rise of the wire's power takes the next solid
 * block of the column below into the chest.
 */
package us.melnedor.CraftFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.Test;

public class MinerTest extends ServerTest {

	static final String[] MINE = {"block 50 64 0 DIAMOND_BLOCK", "block 50 65 0 STONE", "block 51 64 0 CHEST", "block 50 63 0 DIRT",
			"block 50 62 0 GRAVEL", "block 50 60 0 SAND", "sign alice 51 65 0 mine", "block 49 64 0 REDSTONE_WIRE"};

	@Test
	public void digsOneBlockForEachPulse() {
		act(MINE);
		// Three rises from 0 to 15 take dirt, gravel and sand in turn; the empty block at y 61 is
		// passed over.
		act("power 49 64 0 15", "power 49 64 0 0", "power 49 64 0 15", "power 49 64 0 0", "power 49 64 0 15");
		assertTrue(printed().contains("to alice: [CraftFactory] Your MINER was built."));
		assertEquals(1, count(51, 64, 0, Material.DIRT));
		assertEquals(1, count(51, 64, 0, Material.GRAVEL));
		assertEquals(1, count(51, 64, 0, Material.SAND));
		assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(50, 60, 0).getType());
	}

	@Test
	public void stopsAtBedrock() {
		// The first pulse takes the dirt at y 1; the second reaches the bedrock at y 0, which
		// stays and is not collected.
		act("block 60 3 0 DIAMOND_BLOCK", "block 60 4 0 COBBLESTONE", "block 61 3 0 CHEST", "block 60 1 0 DIRT", "sign alice 61 4 0 mine",
				"block 59 3 0 REDSTONE_WIRE", "power 59 3 0 15", "power 59 3 0 0", "power 59 3 0 15");
		assertEquals(1, count(61, 3, 0, Material.DIRT));
		assertEquals(0, count(61, 3, 0, Material.BEDROCK));
		assertEquals(Material.BEDROCK, Bukkit.getWorld("world").getBlockAt(60, 0, 0).getType());
	}

	@Test
	public void wireWithAnotherAcrossItsAxisDoesNotCount() {
		act(MINE);
		// A second wire beside the first along z makes the pulse count for nothing.
		act("block 49 64 1 REDSTONE_WIRE", "power 49 64 0 15");
		assertEquals(0, count(51, 64, 0, Material.DIRT));
	}

	@Test
	public void blockStaysWhenTheOutputIsFull() {
		act(MINE);
		act("put 51 64 0 SAND 1728", "power 49 64 0 15");
		assertEquals(Material.DIRT, Bukkit.getWorld("world").getBlockAt(50, 63, 0).getType());
	}

	@Test(timeout = 5000)
	public void columnWithoutAFloorIsBuilt() {
		// With air at y 0 the column has no bedrock floor; the timeout fails the test if building
		// never finishes.
		act("block 80 3 0 DIAMOND_BLOCK", "block 80 4 0 STONE", "block 81 3 0 CHEST", "block 80 0 0 AIR", "sign alice 81 4 0 mine");
		assertTrue(printed().contains("to alice: [CraftFactory] Your MINER was built."));
	}

	@Test
	public void buildFailsWithoutAChestOrADiamondBlock() {
		act("block 70 64 0 DIAMOND_BLOCK", "block 70 65 0 STONE", "sign alice 71 65 0 mine", "sign alice 72 65 0 mine");
		// Three pieces means two failures: the first sign has no chest, the second no diamond
		// block.
		assertEquals(3, printed().split("Sorry your MINER could not be built.").length);
	}
}
