// Stand-in for a Bukkit server: loads the plug-in named in plugin.yml, delivers its events and plays world actions from a file.
package standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {

	private final StandInWorld world = new StandInWorld("world");
	private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	/**
	 * Only the five recipes and two furnace results added in the constructor exist here, unlike a
	 * real server's full recipe list.
	 */
	private final List<Recipe> recipes = new ArrayList<Recipe>();
	private final Map<Material, Material> furnaceResults = new EnumMap<Material, Material>(Material.class);
	private JavaPlugin plugin;

	private StandInServer() {
		recipes.add(new ShapedRecipe(new ItemStack(Material.TORCH, 4), Material.COAL, Material.STICK));
		recipes.add(new ShapedRecipe(new ItemStack(Material.WOOD, 4), Material.LOG));
		recipes.add(new ShapedRecipe(new ItemStack(Material.BREAD), Material.WHEAT, Material.WHEAT, Material.WHEAT));
		recipes.add(new ShapedRecipe(new ItemStack(Material.CAKE), Material.MILK_BUCKET, Material.MILK_BUCKET, Material.MILK_BUCKET,
				Material.SUGAR, Material.EGG, Material.SUGAR, Material.WHEAT, Material.WHEAT, Material.WHEAT));
		recipes.add(new ShapelessRecipe(item("INK_SACK:15", 3), Material.BONE));
		furnaceResults.put(Material.IRON_ORE, Material.IRON_INGOT);
		furnaceResults.put(Material.COBBLESTONE, Material.STONE);
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		StandInServer server = start();
		for (String line : Files.readAllLines(Paths.get(args[0]))) {
			server.act(line);
		}
		server.stop();
	}

	public static StandInServer start() throws ReflectiveOperationException {
		File dir = new File("plugins", "CraftFactory");
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			f.delete();
		}
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		server.enable();
		return server;
	}

	private void enable() throws ReflectiveOperationException {
		Scanner yml = new Scanner(StandInServer.class.getResourceAsStream("/plugin.yml"));
		while (yml.hasNextLine()) {
			String line = yml.nextLine();
			if (line.startsWith("main:")) {
				plugin = (JavaPlugin) Class.forName(line.substring(5).trim()).getDeclaredConstructor().newInstance();
			}
		}
		yml.close();
		plugin.onEnable();
	}

	public void stop() {
		try {
			plugin.onDisable();
		} catch (RuntimeException e) {
			print("Error disabling " + plugin.getClass().getSimpleName() + ": " + e);
		}
	}

	static void print(String message) {
		System.out.println(message.replaceAll("\u00A7.", ""));
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/**
	 * The name must match exactly here, while Bukkit's getPlayer also accepts the start of an
	 * online player's name.
	 */
	public StandInPlayer getPlayer(String name) {
		return players.get(name);
	}

	public List<Recipe> getRecipesFor(ItemStack result) {
		List<Recipe> found = new ArrayList<Recipe>();
		for (Recipe r : recipes) {
			if (r.getResult().getType() == result.getType() && r.getResult().getDurability() == result.getDurability()) {
				found.add(r);
			}
		}
		return found;
	}

	public int broadcastMessage(String message) {
		print(message);
		return players.size();
	}

	/**
	 * The plugin argument is ignored, only public methods are found, and handlers run in
	 * registration order, whereas Bukkit also finds non-public handlers and orders them by
	 * priority.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) {
				handlers.put(m, listener);
			}
		}
	}

	private <T extends Event> T call(T event) {
		for (Map.Entry<Method, Listener> h : handlers.entrySet()) {
			if (h.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					h.getKey().invoke(h.getValue(), event);
				} catch (ReflectiveOperationException e) {
					print("Could not pass " + event.getClass().getSimpleName() + " to " + h.getKey().getName() + ": " + e.getCause());
				}
			}
		}
		return event;
	}

	private StandInPlayer player(String name) {
		if (!players.containsKey(name)) throw new IllegalArgumentException(name + " is not online");
		return players.get(name);
	}

	private StandInBlock block(String[] a, int at) {
		return world.getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
	}

	private static ItemStack item(String spec, int amount) {
		String[] s = spec.split(":");
		Material m = s[0].matches("\\d+") ? Material.getMaterial(Integer.parseInt(s[0])) : Material.valueOf(s[0].toUpperCase());
		if (m == null) throw new IllegalArgumentException("no material " + s[0]);
		ItemStack item = new ItemStack(m, amount);
		if (s.length > 1) item.setDurability(Short.parseShort(s[1]));
		return item;
	}

	public void act(String line) {
		String[] a = line.trim().split("\\s+");
		if (a[0].isEmpty() || a[0].startsWith("#")) return;
		System.out.println("> " + line.trim());
		try {
			if (a[0].equals("player")) {
				players.put(a[1], new StandInPlayer(a[1], world, Arrays.asList(a).subList(2, a.length)));
			} else if (a[0].equals("quit")) {
				players.remove(player(a[1]).getName());
			} else if (a[0].equals("block")) {
				ItemStack type = item(a[4], 1);
				block(a, 1).setType(type.getType());
				block(a, 1).setData((byte) type.getDurability());
			} else if (a[0].equals("sign")) {
				StandInBlock b = block(a, 2);
				// The text is written even if the event is cancelled, while Bukkit leaves the sign
				// unchanged when a handler cancels it.
				String[] lines = Arrays.copyOf((line.trim().split("\\s+", 6)[5] + "|||").split("\\|", -1), 4);
				b.setType(Material.SIGN_POST);
				call(new SignChangeEvent(b, player(a[1]), lines));
				b.lines = lines;
			} else if (a[0].equals("put")) {
				((Chest) block(a, 1).getState()).getBlockInventory().addItem(item(a[4], Integer.parseInt(a[5])));
			} else if (a[0].equals("close")) {
				player(a[1]);
				call(new InventoryCloseEvent(((Chest) block(a, 2).getState()).getInventory()));
			} else if (a[0].equals("power")) {
				StandInBlock b = block(a, 1);
				int old = b.power;
				// The new power is set before the event and any current a handler sets is ignored,
				// while in Bukkit setNewCurrent changes the outcome.
				b.power = Integer.parseInt(a[4]);
				call(new BlockRedstoneEvent(b, old, b.power));
			} else if (a[0].equals("smelt")) {
				smelt();
			} else if (a[0].equals("grow")) {
				StandInBlock b = block(a, 1);
				if (b.getType() != Material.CROPS) throw new IllegalArgumentException("no crop there");
				// The crop grows before the event and stays grown even if a handler cancels it,
				// unlike Bukkit, where a cancelled grow event stops the growth.
				b.setData((byte) Math.min(7, b.getData() + 1));
				call(new BlockGrowEvent(b));
			} else if (a[0].equals("click")) {
				StandInPlayer p = player(a[1]);
				p.hand = item(a[5], 1);
				call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(a, 2)));
			} else if (a[0].equals("break")) {
				if (!call(new BlockBreakEvent(block(a, 2), player(a[1]))).isCancelled()) block(a, 2).setType(Material.AIR);
			} else if (a[0].equals("save")) {
				call(new WorldSaveEvent());
			} else if (a[0].equals("restart")) {
				stop();
				handlers.clear();
				enable();
			} else if (a[0].equals("show")) {
				show(block(a, 1));
			} else {
				throw new IllegalArgumentException("unknown action " + a[0]);
			}
		} catch (Exception e) {
			System.out.println("! " + e);
		}
	}

	private void smelt() {
		for (StandInBlock b : world.getBlocks()) {
			if (b.getType() != Material.FURNACE || b.burnTime <= 0) continue;
			StandInFurnaceInventory inv = ((StandInFurnace) b.getState()).getInventory();
			ItemStack source = inv.getSmelting();
			Material result = source == null ? null : furnaceResults.get(source.getType());
			if (result == null || (inv.getResult() != null && inv.getResult().getType() != result)) continue;
			// A result that a handler sets on the event is ignored here and burn time never drops,
			// unlike a Bukkit furnace, which uses the event's result and burns its fuel down.
			if (call(new FurnaceSmeltEvent(b, new ItemStack(result))).isCancelled()) continue;
			source.setAmount(source.getAmount() - 1);
			inv.setSmelting(source.getAmount() > 0 ? source : null);
			ItemStack done = inv.getResult() == null ? new ItemStack(result, 0) : inv.getResult();
			done.setAmount(done.getAmount() + 1);
			inv.setResult(done);
		}
	}

	private void show(StandInBlock b) {
		System.out.println(b.getX() + " " + b.getY() + " " + b.getZ() + " " + b.getType() + ":" + b.getData());
		if (b.getType() == Material.SIGN_POST) {
			System.out.println("  " + String.join("|", b.lines));
		}
		if (b.getType() == Material.CHEST || b.getType() == Material.FURNACE) {
			for (ItemStack i : b.getSlots()) {
				if (i != null) System.out.println("  " + i.getType() + ":" + i.getDurability() + " x" + i.getAmount());
			}
		}
	}
}
