/*
 * Tests pipelines: a powered iron or gold block with a move sign, a source chest beside it and a
 * glass run to a target chest. Closing the source sends items along; an iron pipeline carries
 * everything, a gold one only the item id and sub-id written on its sign.
 */
package us.melnedor.CraftFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.junit.Test;

public class PipelineTest extends ServerTest {

	static final String[] IRON = {"block 10 64 0 IRON_BLOCK", "block 11 64 0 CHEST", "block 9 64 0 GLASS", "block 8 64 0 GLASS",
			"block 7 64 0 CHEST", "power 10 64 0 15"};

	@Test
	public void ironPipelineMovesEverything() {
		act(IRON);
		// Only the last sign finds both chests in place, so the success message must appear
		// exactly once.
		act("block 7 64 0 AIR", "sign alice 10 65 0 move", "block 7 64 0 CHEST", "block 11 64 0 AIR", "sign alice 10 65 0 move",
				"block 11 64 0 CHEST", "sign alice 10 65 0 move");
		String built = "to alice: [CraftFactory] Your PIPELINE was built.";
		assertTrue(printed().contains("to alice: [CraftFactory] Sorry your PIPELINE could not be built."));
		assertTrue(printed().contains(built));
		assertEquals(printed().indexOf(built), printed().lastIndexOf(built));
		act("put 11 64 0 COBBLESTONE 5", "put 11 64 0 DIRT 3", "close alice 11 64 0");
		assertEquals(5, count(7, 64, 0, Material.COBBLESTONE));
		assertEquals(3, count(7, 64, 0, Material.DIRT));
		assertEquals(0, count(11, 64, 0, Material.DIRT));
	}

	@Test
	public void goldPipelineCarriesOnlyItsItemAndSubId() {
		// move|abc fails; move|351 15 carries only INK_SACK, id 351, with sub-id 15, so plain ink
		// sacks and dirt stay in the source.
		act("block 20 64 0 GOLD_BLOCK", "block 21 64 0 CHEST", "block 19 64 0 GLASS", "block 18 64 0 CHEST", "power 20 64 0 15",
				"sign alice 20 65 0 move|abc", "sign alice 20 65 0 move|351 15", "put 21 64 0 INK_SACK:15 2", "put 21 64 0 INK_SACK 1",
				"put 21 64 0 DIRT 3", "close alice 21 64 0", "show 18 64 0", "show 21 64 0");
		assertTrue(printed().contains("to alice: [CraftFactory] Sorry your PIPELINE could not be built."));
		assertTrue(printed().contains("18 64 0 CHEST:0\n  INK_SACK:15 x2\n"));
		assertTrue(printed().contains("21 64 0 CHEST:0\n  INK_SACK:0 x1\n  DIRT:0 x3\n"));
	}

	@Test
	public void whatDoesNotFitStaysInTheInput() {
		act(IRON);
		// 1727 dirt is 27 full stacks less one, so one of the three dirt moves and the cobblestone
		// finds no slot.
		act("sign alice 10 65 0 move", "put 7 64 0 DIRT 1727", "put 11 64 0 DIRT 3", "put 11 64 0 COBBLESTONE 5", "close alice 11 64 0");
		assertEquals(2, count(11, 64, 0, Material.DIRT));
		assertEquals(5, count(11, 64, 0, Material.COBBLESTONE));
	}

	@Test(timeout = 5000)
	public void pipelinesInALoopStop() {
		act(IRON);
		// A second pipeline runs from chest 7 through glass back to chest 11, closing a loop; the
		// timeout catches endless circling and the dirt must rest in chest 7.
		act("sign alice 10 65 0 move", "block 7 64 1 IRON_BLOCK", "block 7 64 2 GLASS", "block 8 64 2 GLASS", "block 9 64 2 GLASS",
				"block 10 64 2 GLASS", "block 11 64 2 GLASS", "block 11 64 1 GLASS", "sign alice 7 65 1 move", "put 11 64 0 DIRT 1",
				"close alice 11 64 0");
		assertEquals(1, count(7, 64, 0, Material.DIRT));
	}

	@Test
	public void chainRunsTheGoldPipelinesLeavingAChestFirst() {
		act(FactoryTest.WORKBENCH);
		// Both pipelines leave output chest -1; the torch-only gold one runs first, so all four
		// torches go to z 3 and the iron one takes just the dirt.
		act("sign alice 0 65 0 craft|50", "put -1 64 0 DIRT 2",
				"block -2 64 0 IRON_BLOCK", "block -3 64 0 GLASS", "block -4 64 0 CHEST", "power -2 64 0 15", "sign alice -2 65 0 move",
				"block -1 64 1 GOLD_BLOCK", "block -1 64 2 GLASS", "block -1 64 3 CHEST", "power -1 64 1 15", "sign alice -1 65 1 move|50",
				"put 1 64 0 COAL 1", "put 1 64 0 STICK 1", "close alice 1 64 0");
		assertEquals(4, count(-1, 64, 3, Material.TORCH));
		assertEquals(0, count(-4, 64, 0, Material.TORCH));
		assertEquals(2, count(-4, 64, 0, Material.DIRT));
	}
}
