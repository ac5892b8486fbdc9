/*
 * Base for the plug-in tests: each test gets a fresh server with the console captured, so messages
 * can be searched, plus helpers to run script lines in order and count items in a block.
 */
package us.melnedor.CraftFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

public abstract class ServerTest {

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private StandInServer server;

	@Before
	public void startServer() throws ReflectiveOperationException {
		// Capture starts before the server so its start-up output is searchable too.
		System.setOut(new PrintStream(printed, true));
		server = StandInServer.start();
		// alice holds every build permission; bob is given none.
		act("player alice craftfactory.build.factory craftfactory.build.pipeline craftfactory.build.smeltingplant craftfactory.build.farmer craftfactory.build.miner",
				"player bob");
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	protected void act(String... lines) {
		for (String line : lines) {
			server.act(line);
		}
	}

	protected String printed() {
		return printed.toString();
	}

	protected int count(int x, int y, int z, Material type) {
		BlockState state = Bukkit.getWorld("world").getBlockAt(x, y, z).getState();
		// A chest is read through getBlockInventory, so only this block's half of a double chest
		// counts; any other block, such as a furnace, must be an inventory holder or the cast
		// throws.
		Inventory inv = state instanceof Chest ? ((Chest) state).getBlockInventory() : ((InventoryHolder) state).getInventory();
		int amount = 0;
		for (ItemStack item : inv) {
			if (item != null && item.getType() == type) amount += item.getAmount();
		}
		return amount;
	}
}
