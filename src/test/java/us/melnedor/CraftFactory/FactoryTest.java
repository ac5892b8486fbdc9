/*
 * Drives a workbench factory through scripted server lines and checks chat output and chest
 * contents. Each test lays out WORKBENCH, writes a craft sign naming an item id from Material (50
 * is TORCH, 354 is CAKE), fills the input chest and closes it, since closing sets the craft going.
 */
package us.melnedor.CraftFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.junit.Test;

public class FactoryTest extends ServerTest {

	/**
	 * Workbench at x 0 with power 15, input chest at x 1 and output chest at x -1; an in sign
	 * swaps these roles.
	 */
	static final String[] WORKBENCH = {"block 0 64 0 WORKBENCH", "block 1 64 0 CHEST", "block -1 64 0 CHEST", "power 0 64 0 15"};

	@Test
	public void craftsTorchesFromTheInputChest() {
		act(WORKBENCH);
		act("sign alice 0 65 0 craft|50", "put 1 64 0 COAL 3", "put 1 64 0 STICK 3", "close alice 1 64 0");
		assertTrue(printed().contains("to alice: [CraftFactory] Your FACTORY was built!"));
		Sign sign = (Sign) Bukkit.getWorld("world").getBlockAt(0, 65, 0).getState();
		assertEquals("Torch Factory", sign.getLine(0) + " " + sign.getLine(1));
		// Three coal and three sticks make three crafts of four torches each, 12 in all.
		assertEquals(12, count(-1, 64, 0, Material.TORCH));
		assertEquals(0, count(1, 64, 0, Material.COAL) + count(1, 64, 0, Material.STICK));
	}

	@Test
	public void eachFailedBuildSaysWhyAndBuildsNothing() {
		act(WORKBENCH);
		// 999 names no Material, abc is no number, 1 is STONE with no recipe, and with the input
		// chest turned to air the last sign finds the factory incomplete.
		act("sign alice 0 65 0 craft|999", "sign alice 0 65 0 craft|abc", "sign alice 0 65 0 craft|1",
				"block 1 64 0 AIR", "sign alice 0 65 0 craft|50");
		assertTrue(printed().contains("Could not find item with id of 999"));
		assertTrue(printed().contains("Could not find item with id of abc"));
		assertTrue(printed().contains("There was no recipe found for this item."));
		assertTrue(printed().contains("Please build the rest of the factory before the sign is put up."));
		act("block 1 64 0 CHEST", "put 1 64 0 COAL 1", "put 1 64 0 STICK 1", "close alice 1 64 0");
		assertEquals(0, count(-1, 64, 0, Material.TORCH));
	}

	@Test
	public void inSignOnTheMinusSideChestMakesItTheInput() {
		act(WORKBENCH);
		act("sign alice -1 65 0 in", "sign alice 0 65 0 craft|50", "put -1 64 0 COAL 1", "put -1 64 0 STICK 1", "close alice -1 64 0");
		assertEquals(4, count(1, 64, 0, Material.TORCH));
	}

	@Test
	public void unpoweredWorkbenchCraftsNothing() {
		act(WORKBENCH);
		act("power 0 64 0 0", "sign alice 0 65 0 craft|50", "put 1 64 0 COAL 1", "put 1 64 0 STICK 1", "close alice 1 64 0");
		assertEquals(0, count(-1, 64, 0, Material.TORCH));
		assertEquals(1, count(1, 64, 0, Material.COAL));
	}

	@Test
	public void usedBucketsComeBackEmpty() {
		act(WORKBENCH);
		act("sign alice 0 65 0 craft|354", "put 1 64 0 MILK_BUCKET 3", "put 1 64 0 SUGAR 2", "put 1 64 0 EGG 1", "put 1 64 0 WHEAT 3",
				"close alice 1 64 0");
		// The three milk buckets of the cake recipe come back as empty buckets in the output.
		assertEquals(1, count(-1, 64, 0, Material.CAKE));
		assertEquals(3, count(-1, 64, 0, Material.BUCKET));
		assertEquals(0, count(1, 64, 0, Material.MILK_BUCKET));
	}

	@Test
	public void resultThatDoesNotFitLeavesTheIngredients() {
		act(WORKBENCH);
		// At 64 to a stack, 1664 dirt is 26 full stacks, leaving one slot whose 62 torches have
		// room for only 2 of the 4 made, so nothing is crafted and the coal stays.
		act("sign alice 0 65 0 craft|50", "put -1 64 0 DIRT 1664", "put -1 64 0 TORCH 62", "put 1 64 0 COAL 1", "put 1 64 0 STICK 1",
				"close alice 1 64 0");
		assertEquals(62, count(-1, 64, 0, Material.TORCH));
		assertEquals(1, count(1, 64, 0, Material.COAL));
	}

	@Test
	public void bucketsThatDoNotFitStayInTheInput() {
		act(WORKBENCH);
		act("sign alice 0 65 0 craft|354", "put -1 64 0 DIRT 1664", "put 1 64 0 MILK_BUCKET 3", "put 1 64 0 SUGAR 2", "put 1 64 0 EGG 1",
				"put 1 64 0 WHEAT 3", "close alice 1 64 0");
		assertEquals(1, count(-1, 64, 0, Material.CAKE));
		assertEquals(3, count(1, 64, 0, Material.BUCKET));
	}
}
