/*
 * Checks who may break a worker's blocks, what breaking does and which chest closes set a factory
 * going. A break by the owner, or by a player with craftfactory.destroy, removes the worker, tells
 * the owner and leaves nothing to save; others are refused.
 */
package us.melnedor.CraftFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.junit.Test;

public class ProtectionTest extends ServerTest {

	@Test
	public void onlyTheOwnerOrADestroyerBreaksAWorker() {
		act(FactoryTest.WORKBENCH);
		// Bob's break is refused, so the factory still crafts when bob closes the input.
		act("sign alice 0 65 0 craft|50", "break bob 1 64 0", "put 1 64 0 COAL 1", "put 1 64 0 STICK 1", "close bob 1 64 0");
		assertTrue(printed().contains("to bob: [CraftFactory] You cannot destroy another player's FACTORY"));
		assertEquals(4, count(-1, 64, 0, Material.TORCH));
		// Once alice breaks her output chest, putting a chest back does not revive the factory.
		act("break alice -1 64 0", "block -1 64 0 CHEST", "put 1 64 0 COAL 1", "put 1 64 0 STICK 1", "close alice 1 64 0");
		assertTrue(printed().contains("to alice: [CraftFactory] Your FACTORY was destroyed."));
		assertEquals(1, count(1, 64, 0, Material.COAL));
		act(PipelineTest.IRON);
		act("player carol craftfactory.destroy", "sign alice 10 65 0 move", "break carol 9 64 0", "block 9 64 0 GLASS", "put 11 64 0 DIRT 1",
				"close alice 11 64 0", "save");
		assertTrue(printed().contains("to alice: [CraftFactory] Your PIPELINE was destroyed."));
		assertEquals(1, count(11, 64, 0, Material.DIRT));
		// Both save files are empty because no worker remains.
		assertEquals(0, new File("plugins/CraftFactory/factories.cf").length() + new File("plugins/CraftFactory/pipelines.cf").length());
	}

	@Test
	public void destroyerBreaksTheWorkerOfAnOfflineOwner() {
		act(PipelineTest.IRON);
		act("player carol craftfactory.destroy", "sign alice 10 65 0 move", "quit alice", "break carol 9 64 0", "save");
		assertEquals(0, new File("plugins/CraftFactory/pipelines.cf").length());
	}

	@Test
	public void closingADoubleChestWhoseEitherHalfIsAnInputSetsItGoing() {
		act(FactoryTest.WORKBENCH);
		// A chest at x 2 joins the input into a double chest, and closing either half crafts.
		act("block 2 64 0 CHEST", "sign alice 0 65 0 craft|50", "put 2 64 0 COAL 1", "put 2 64 0 STICK 1", "close alice 2 64 0");
		assertEquals(4, count(-1, 64, 0, Material.TORCH));
		act("block 2 64 0 AIR", "block 1 64 -1 CHEST", "put 1 64 -1 COAL 1", "put 1 64 -1 STICK 1", "close alice 1 64 -1");
		assertEquals(8, count(-1, 64, 0, Material.TORCH));
	}
}
