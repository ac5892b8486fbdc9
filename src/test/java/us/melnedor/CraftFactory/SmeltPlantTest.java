/*
 * Tests a smelting plant: a furnace with an input chest at x 31, output chest at x 29 and a wire
 * beside it that lights it. Closing the input moves ore into the furnace, and each smelt line
 * smelts one item, whose result goes to the output chest.
 */
package us.melnedor.CraftFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.junit.Test;

public class SmeltPlantTest extends ServerTest {

	static final String[] FURNACE = {"block 30 64 0 FURNACE", "block 31 64 0 CHEST", "block 29 64 0 CHEST", "block 30 64 1 REDSTONE_WIRE",
			"sign alice 30 65 0 smelt"};

	@Test
	public void smeltsIronOreIntoTheOutputChest() {
		act(FURNACE);
		act("power 30 64 1 15", "put 31 64 0 IRON_ORE 3", "close alice 31 64 0", "smelt", "smelt", "smelt", "show 30 65 0");
		assertTrue(printed().contains("to alice: [CraftFactory] Your SMELTING_PLANT was built."));
		assertTrue(printed().contains("  Smelting Plant|"));
		assertEquals(3, count(29, 64, 0, Material.IRON_INGOT));
		assertEquals(0, count(30, 64, 0, Material.IRON_ORE) + count(30, 64, 0, Material.IRON_INGOT));
		assertEquals(0, count(31, 64, 0, Material.IRON_ORE));
	}

	@Test
	public void unlitFurnaceSmeltsNothing() {
		act(FURNACE);
		// The ore enters the furnace, but the wire is unpowered at both smelt steps, so nothing is
		// made.
		act("put 31 64 0 IRON_ORE 1", "close alice 31 64 0", "smelt", "power 30 64 1 15", "power 30 64 1 0", "smelt");
		assertEquals(1, count(30, 64, 0, Material.IRON_ORE));
		assertEquals(0, count(29, 64, 0, Material.IRON_INGOT));
	}

	@Test
	public void secondKindWaitsInTheInputUntilTheFurnaceIsEmpty() {
		act(FURNACE);
		// Cobblestone waits until both ore are smelted, then the third smelt turns it into stone.
		act("power 30 64 1 15", "put 31 64 0 IRON_ORE 2", "put 31 64 0 COBBLESTONE 1", "close alice 31 64 0");
		assertEquals(1, count(31, 64, 0, Material.COBBLESTONE));
		act("smelt", "smelt");
		assertEquals(0, count(31, 64, 0, Material.COBBLESTONE));
		act("smelt");
		assertEquals(2, count(29, 64, 0, Material.IRON_INGOT));
		assertEquals(1, count(29, 64, 0, Material.STONE));
	}

	@Test
	public void onlyALikeStackThatFitsJoinsTheFurnace() {
		act(FURNACE);
		// Ore with data 1 is a different stack, and 64 more would take the furnace past 64, so
		// only the first ore joins.
		act("put 31 64 0 IRON_ORE 1", "put 31 64 0 IRON_ORE:1 1", "close alice 31 64 0");
		assertEquals(1, count(30, 64, 0, Material.IRON_ORE));
		act("put 31 64 0 IRON_ORE 64", "close alice 31 64 0");
		assertEquals(1, count(30, 64, 0, Material.IRON_ORE));
	}

	@Test
	public void resultThatDoesNotFitStaysInTheFurnace() {
		act(FURNACE);
		act("power 30 64 1 15", "put 29 64 0 DIRT 1728", "put 31 64 0 IRON_ORE 1", "close alice 31 64 0", "smelt");
		assertEquals(1, count(30, 64, 0, Material.IRON_INGOT));
	}
}
