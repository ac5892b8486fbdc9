/*
 * Builds every worker type, saves and restarts with the owner offline, then has bob feed each one.
 * Each assertion checks that a worker read back from the save files still acts.
 */
package us.melnedor.CraftFactory;

import static org.junit.Assert.assertEquals;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.Test;

public class RestartTest extends ServerTest {

	@Test
	public void everyWorkerStillWorksAfterASaveAndRestartWithItsOwnerOffline() {
		act(FactoryTest.WORKBENCH);
		// The in sign makes the chest at x -1 the input, so torches land at x 1.
		act("sign alice -1 65 0 in", "sign alice 0 65 0 craft|50");
		act(PipelineTest.IRON);
		act("sign alice 10 65 0 move");
		act(SmeltPlantTest.FURNACE);
		act(FarmerTest.FARM);
		act(MinerTest.MINE);
		act("quit alice", "save", "restart",
				"put -1 64 0 COAL 1", "put -1 64 0 STICK 1", "close bob -1 64 0",
				"put 11 64 0 DIRT 1", "close bob 11 64 0",
				"power 30 64 1 15", "put 31 64 0 IRON_ORE 1", "close bob 31 64 0", "smelt",
				"put 39 64 0 SEEDS 1", "close bob 39 64 0",
				"power 49 64 0 15");
		assertEquals(4, count(1, 64, 0, Material.TORCH));
		assertEquals(1, count(7, 64, 0, Material.DIRT));
		assertEquals(1, count(29, 64, 0, Material.IRON_INGOT));
		assertEquals(Material.CROPS, Bukkit.getWorld("world").getBlockAt(41, 64, 0).getType());
		assertEquals(1, count(51, 64, 0, Material.DIRT));
	}
}
