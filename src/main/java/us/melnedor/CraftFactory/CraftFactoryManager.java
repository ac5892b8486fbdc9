/*
 * Persists the plugin's factories, pipelines, smelting plants, farmers and miners as line-based
 * text files under plugins/CraftFactory, one file per kind, with each record a fixed number of
 * lines. Each load method rebuilds objects from its file and each save method writes a list back
 * in the same line order, so a loader and its saver must change together. A missing file loads as
 * an empty list. Block positions are stored as space-separated integer triples, and the loaders
 * read back three integers for every triple a saver writes.
 */
package us.melnedor.CraftFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class CraftFactoryManager {
	/**
	 * Platform separator used to build every data file path, so the same relative path works on
	 * any OS.
	 */
	private static String pathsep = File.separator;
	
	/**
	 * Reads factories.cf as six-line records: world name, player name, recipe, result, workbench
	 * position and the switched flag. Only FileNotFoundException is caught, so a truncated or
	 * non-numeric record throws out of the method and no list is returned.
	 */
	public static List<Factory> loadFactories() {
		List<Factory> facts = new CopyOnWriteArrayList<Factory>();
		try {
			Scanner read = new Scanner(new FileInputStream("plugins"+pathsep+"CraftFactory"+pathsep+"factories.cf"));
			while (read.hasNextLine()) {
				// The world is looked up by its saved name, so the record only resolves if a world
				// of that name is loaded.
				org.bukkit.World w = Bukkit.getWorld(read.nextLine());
				String p = read.nextLine();
				
				java.util.List<ItemStack> recipe = new java.util.ArrayList<ItemStack>();
				ItemStack result = null;
				
				// The recipe line holds repeating "id amount durability" triples; for example "4
				// 64 0 5 2 1" yields 64 of id 4 with durability 0, then 2 of id 5 with durability
				// 1. An empty line gives an empty recipe.
				Scanner r = new Scanner(read.nextLine());
				while (r.hasNext()) {
					ItemStack item = new ItemStack(Integer.parseInt(r.next()), Integer.parseInt(r.next()));
					item.setDurability(Short.parseShort(r.next()));
					recipe.add(item);
				}
				r.close();
				// The result line is a single "id amount durability" triple.
				Scanner res = new Scanner(read.nextLine());
				result = new ItemStack(Integer.parseInt(res.next()),Integer.parseInt(res.next()));
				result.setDurability(Short.parseShort(res.next()));
				res.close();
				
				Scanner loc = new Scanner(read.nextLine());
				// Arguments are evaluated left to right, so the workbench x, y and z come from the
				// fifth line before read.nextLine() takes the sixth line as the switched flag.
				Factory f = new Factory(w,p,result,recipe,Integer.parseInt(loc.next()),Integer.parseInt(loc.next()),Integer.parseInt(loc.next()),Boolean.parseBoolean(read.nextLine()));
				// A factory whose constructor leaves it not created is dropped from the returned
				// list.
				if (f.isCreated()) facts.add(f);
				
				loc.close();
			}
			read.close();
			return facts;
		} catch (FileNotFoundException e) {
			return facts;
		}
	}
	
	/**
	 * Reads pipelines.cf as eight-line records: world, player, pipe block triples, runner block,
	 * input chest, output chest, sign block, and the item filter.
	 */
	public static List<Pipeline> loadPipelines() {
		List<Pipeline> pipelines = new CopyOnWriteArrayList<Pipeline>();
		try {
			Scanner read = new Scanner(new FileInputStream("plugins"+pathsep+"CraftFactory"+pathsep+"pipelines.cf"));
			while (read.hasNextLine()) {
				org.bukkit.World w = Bukkit.getWorld(read.nextLine());
				String p = read.nextLine();
				
				java.util.List<org.bukkit.block.Block> pipes = new java.util.ArrayList<org.bukkit.block.Block>();
				org.bukkit.block.Block start = null;
				org.bukkit.block.Chest input = null, output = null;
				Block s = null;
				ItemStack item = null;
				
				// Every three tokens on this line form one pipe block; "1 64 2 1 64 3" gives two
				// blocks.
				Scanner pips = new Scanner(read.nextLine());
				while (pips.hasNext()) {
					pipes.add(w.getBlockAt(Integer.parseInt(pips.next()), Integer.parseInt(pips.next()), Integer.parseInt(pips.next())));				
				}
				pips.close();
				Scanner st = new Scanner(read.nextLine());
				start = w.getBlockAt(Integer.parseInt(st.next()), Integer.parseInt(st.next()), Integer.parseInt(st.next()));
				st.close();
				Scanner in = new Scanner(read.nextLine());
				// The block's state is cast to Chest, so the saved position must still hold a
				// chest when loading.
				input = (org.bukkit.block.Chest)w.getBlockAt(Integer.parseInt(in.next()), Integer.parseInt(in.next()), Integer.parseInt(in.next())).getState();
				in.close();
				in = new Scanner(read.nextLine());
				output = (org.bukkit.block.Chest)w.getBlockAt(Integer.parseInt(in.next()), Integer.parseInt(in.next()), Integer.parseInt(in.next())).getState();
				in.close();
				in = new Scanner(read.nextLine());
				s = w.getBlockAt(Integer.parseInt(in.next()), Integer.parseInt(in.next()), Integer.parseInt(in.next()));
				Scanner gl = new Scanner(read.nextLine());
				String id = gl.next();
				// The item line is "-1" for no item, which leaves item null; otherwise it is "id
				// durability" and builds a stack from that id.
				if (!id.equalsIgnoreCase("-1")) {
					item = new ItemStack(Integer.parseInt(id));
					item.setDurability(Short.parseShort(gl.next()));
				}
				gl.close();
				in.close();
				
				pipelines.add(new Pipeline(w,p,start,input,output,s,pipes,item));
			}
			read.close();
			
			return pipelines;
		} catch (FileNotFoundException e) {
			return pipelines;
		}
	}
	
	/**
	 * Reads smeltplants.cf as four-line records: world, player, furnace position, and the switched
	 * flag.
	 */
	public static List<SmeltPlant> loadSmeltingPlants() {
		List<SmeltPlant> smelts = new CopyOnWriteArrayList<SmeltPlant>();
		try {
			Scanner read = new Scanner(new FileInputStream("plugins"+pathsep+"CraftFactory"+pathsep+"smeltplants.cf"));
			while (read.hasNextLine()) {
				org.bukkit.World w = Bukkit.getWorld(read.nextLine());
				String p = read.nextLine();
				
				Scanner loc = new Scanner(read.nextLine());
				SmeltPlant sp = new SmeltPlant(w,p,Integer.parseInt(loc.next()),Integer.parseInt(loc.next()),Integer.parseInt(loc.next()),Boolean.parseBoolean(read.nextLine()));
				// Plants that report they were not created are left out.
				if (sp.isCreated()) smelts.add(sp);
				
				loc.close();
			}
			read.close();
			return smelts;
		} catch (FileNotFoundException e) {
			return smelts;
		}
	}
	
	/**
	 * Reads farmers.cf as seven-line records: world, player, soil block triples, runner block,
	 * input chest, output chest and sign block.
	 */
	public static List<Farmer> loadFarmers() {
		List<Farmer> farmers = new CopyOnWriteArrayList<Farmer>();
		try {
			Scanner read = new Scanner(new FileInputStream("plugins"+pathsep+"CraftFactory"+pathsep+"farmers.cf"));
			while (read.hasNextLine()) {
				org.bukkit.World w = Bukkit.getWorld(read.nextLine());
				String p = read.nextLine();
				
				java.util.List<FarmBlock> farms = new java.util.ArrayList<FarmBlock>();
				org.bukkit.block.Block start = null;
				org.bukkit.block.Chest input = null, output = null;
				Block s = null;
				
				Scanner farm = new Scanner(read.nextLine());
				while (farm.hasNext()) {
					// Each soil triple is wrapped in a FarmBlock bound to the same world.
					farms.add(new FarmBlock(w.getBlockAt(Integer.parseInt(farm.next()), Integer.parseInt(farm.next()), Integer.parseInt(farm.next())),w));
				}
				farm.close();
				Scanner st = new Scanner(read.nextLine());
				start = w.getBlockAt(Integer.parseInt(st.next()), Integer.parseInt(st.next()), Integer.parseInt(st.next()));
				st.close();
				Scanner in = new Scanner(read.nextLine());
				input = (org.bukkit.block.Chest)w.getBlockAt(Integer.parseInt(in.next()), Integer.parseInt(in.next()), Integer.parseInt(in.next())).getState();
				in.close();
				in = new Scanner(read.nextLine());
				output = (org.bukkit.block.Chest)w.getBlockAt(Integer.parseInt(in.next()), Integer.parseInt(in.next()), Integer.parseInt(in.next())).getState();
				in.close();
				in = new Scanner(read.nextLine());
				s = w.getBlockAt(Integer.parseInt(in.next()), Integer.parseInt(in.next()), Integer.parseInt(in.next()));
				in.close();
				
				farmers.add(new Farmer(w,p,start,output,input,s,farms));
			}
			read.close();
			
			return farmers;
		} catch (FileNotFoundException e) {
			return farmers;
		}
	}

	/**
	 * Reads miners.cf as five-line records: world, player, current block, sign block, and runner
	 * position.
	 */
	public static List<Miner> loadMiners() {
		List<Miner> mines = new CopyOnWriteArrayList<Miner>();
		try {
			Scanner read = new Scanner(new FileInputStream("plugins" + pathsep + "CraftFactory" + pathsep + "miners.cf"));
			while (read.hasNextLine()) {
				org.bukkit.World w = Bukkit.getWorld(read.nextLine());
				String p = read.nextLine();
				Scanner next = new Scanner(read.nextLine());
				// BlockLocation turns the triple into a block in world w; nextInt reads the same
				// space-separated integers that getScannerString writes.
				Block b = new BlockLocation(next.nextInt(), next.nextInt(), next.nextInt()).getBlock(w);
				next.close();
				next = new Scanner(read.nextLine());
				Block sign = new BlockLocation(next.nextInt(), next.nextInt(), next.nextInt()).getBlock(w);
				next.close();
				Scanner loc = new Scanner(read.nextLine());
				Miner m = new Miner(w,p,b,sign,Integer.parseInt(loc.next()),Integer.parseInt(loc.next()),Integer.parseInt(loc.next()));
				if (m.isCreated()) mines.add(m);
				loc.close();
			}
			read.close();
			return mines;
		} catch (FileNotFoundException e) {
			return mines;
		}
	}

	/**
	 * Overwrites miners.cf with one five-line record per miner, in list order, matching the order
	 * loadMiners reads.
	 */
	public static void saveMiners(List<Miner> mines) {
		try {
			FileWriter fstream = new FileWriter("plugins" + pathsep + "CraftFactory" + pathsep + "miners.cf");
			  BufferedWriter write = new BufferedWriter(fstream);
			  for (int i = 0; i < mines.size(); i++) {
				  Miner m = mines.get(i);
				  write.write(m.getWorld().getName()+"\r\n");
				  write.write(m.getPlayerName() + "\r\n");
				  write.write(BlockLocation.getScannerString(m.getCurrentBlock()) + "\r\n");
				  write.write(BlockLocation.getScannerString(m.getSignBlock()) + "\r\n");
				  write.write(BlockLocation.getScannerString(m.getRunner()));
				  // Line breaks go only between records, so the file has no newline after the last
				  // record.
				  if (i != mines.size()-1) {
					  write.write("\r\n");
				  }
			  }
			  write.close();
			  fstream.close();
		} catch (IOException e) {
			// A write failure is broadcast to every online player rather than thrown, so callers
			// get no signal that saving failed.
			Bukkit.broadcastMessage(e.getMessage());
		}
	}
	
	/**
	 * Overwrites factories.cf in the six-line layout loadFactories expects.
	 */
	public static void saveFactories(List<Factory> facts) {
		try {
			FileWriter fstream = new FileWriter("plugins"+pathsep+"CraftFactory"+pathsep+"factories.cf");
			  BufferedWriter write = new BufferedWriter(fstream);
			  for (int i = 0; i < facts.size(); i++) {
			  	Factory f = facts.get(i);
			  	write.write(f.getWorld().getName()+"\r\n");
				write.write(f.getPlayerName() + "\r\n");
				String recipe = "";
				for (ItemStack item : f.getRecipe()) {
					// Each ingredient becomes "id amount durability " so loadFactories can read it
					// back in threes.
					recipe += item.getTypeId() + " " + item.getAmount() + " " + item.getDurability() + " ";
				}
				// Drops the final space; an empty recipe stays an empty string and writes a blank
				// line.
				if (recipe.length() > 0) recipe = recipe.substring(0,recipe.length()-1);//Remove trailing space
				write.write(recipe + "\r\n");
				// The result line is written with the same three fields as one recipe entry.
				write.write(f.getResult().getTypeId() + " " + f.getResult().getAmount() + " " + f.getResult().getDurability() + "\r\n");
				write.write(f.getWorkbench().getX() + " " + f.getWorkbench().getY() + " " + f.getWorkbench().getZ() + "\r\n");
				// The switched flag is written as "true" or "false", which Boolean.parseBoolean
				// reads back.
				write.write(String.valueOf(f.hasSwitched()));
				if (i != facts.size()-1) {
					write.write("\r\n");
				}
			  }
			  write.close();
			  fstream.close();
		} catch (IOException e) {
			Bukkit.broadcastMessage(e.getMessage());
		}
	}
	
	/**
	 * Overwrites pipelines.cf in the eight-line layout loadPipelines expects.
	 */
	public static void savePipelines(List<Pipeline> pipes) {
		try {
			FileWriter fstream = new FileWriter("plugins"+pathsep+"CraftFactory"+pathsep+"pipelines.cf");
			  BufferedWriter write = new BufferedWriter(fstream);
			  for (int i = 0; i < pipes.size(); i++) {
			  	Pipeline p = pipes.get(i);
			  	write.write(p.getWorld().getName()+"\r\n");
				write.write(p.getPlayerName() + "\r\n");
				String pb = "";
				// Pipe blocks are joined as space-separated triples on one line.
				for (Block b : p.getPipeBlocks()) {
					pb += BlockLocation.getScannerString(b) + " ";
				}
				if (pb.length() > 0) pb = pb.substring(0,pb.length()-1);//Remove trailing space
				write.write(pb + "\r\n");
				write.write(BlockLocation.getScannerString(p.getRunner()) + "\r\n");
				// The chests are stored by the position of their block, and loading casts that
				// block's state back to Chest.
				write.write(BlockLocation.getScannerString(p.getInput().getBlock()) + "\r\n");
				write.write(BlockLocation.getScannerString(p.getOutput().getBlock()) + "\r\n");
				write.write(BlockLocation.getScannerString(p.getSignBlock()) + "\r\n");
				String item = "";
				// A null item is stored as "-1", the value loadPipelines checks to leave the item
				// null.
				if (p.getItem() == null) {
					item = "-1";
				} else {
					// Only id and durability are kept for the item; its amount is not saved.
					item = p.getItem().getTypeId() + " " + p.getItem().getDurability();
				}
				write.write(item);
				if (i != pipes.size()-1) {
					write.write("\r\n");
				}
			  }
			  write.close();
			  fstream.close();
		} catch (IOException e) {
			Bukkit.broadcastMessage(e.getMessage());
		}
	}
	
	/**
	 * Overwrites smeltplants.cf in the four-line layout loadSmeltingPlants expects.
	 */
	public static void saveSmeltPlants(List<SmeltPlant> smelts) {
		try {
			FileWriter fstream = new FileWriter("plugins"+pathsep+"CraftFactory"+pathsep+"smeltplants.cf");
			  BufferedWriter write = new BufferedWriter(fstream);
			  for (int i = 0; i < smelts.size(); i++) {
			  	SmeltPlant sp = smelts.get(i);
			  	write.write(sp.getWorld().getName()+"\r\n");
				write.write(sp.getPlayerName() + "\r\n");
				// The furnace's block position is the triple the loader passes to the SmeltPlant
				// constructor.
				write.write(BlockLocation.getScannerString(sp.getFurnace().getBlock()) + "\r\n");
				write.write(String.valueOf(sp.hasSwitched()));
				if (i != smelts.size()-1) {
					write.write("\r\n");
				}
			  }
			  write.close();
			  fstream.close();
		} catch (IOException e) {
			Bukkit.broadcastMessage(e.getMessage());
		}
	}
	
	/**
	 * Overwrites farmers.cf in the seven-line layout loadFarmers expects.
	 */
	public static void saveFarmers(List<Farmer> farms) {
		try {
			FileWriter fstream = new FileWriter("plugins"+pathsep+"CraftFactory"+pathsep+"farmers.cf");
			  BufferedWriter write = new BufferedWriter(fstream);
			  for (int i = 0; i < farms.size(); i++) {
			  	Farmer f = farms.get(i);
			  	write.write(f.getWorld().getName()+"\r\n");
				write.write(f.getPlayerName() + "\r\n");
				String pb = "";
				for (FarmBlock fb : f.getFarmBlocks()) {
					// Only the soil block of each FarmBlock is saved; loadFarmers builds a new
					// FarmBlock from it.
					Block b = fb.getSoil();
					pb += BlockLocation.getScannerString(b) + " ";
				}
				if (pb.length() > 0) pb = pb.substring(0,pb.length()-1);//Remove trailing space
				write.write(pb + "\r\n");
				write.write(BlockLocation.getScannerString(f.getRunner()) + "\r\n");
				write.write(BlockLocation.getScannerString(f.getInput().getBlock()) + "\r\n");
				write.write(BlockLocation.getScannerString(f.getOutput().getBlock()) + "\r\n");
				// The sign block is the last line of a record, so the separator below supplies its
				// line break.
				write.write(BlockLocation.getScannerString(f.getSignBlock()));
				if (i != farms.size()-1) {
					write.write("\r\n");
				}
			  }
			  write.close();
			  fstream.close();
		} catch (IOException e) {
			Bukkit.broadcastMessage(e.getMessage());
		}
	}

	
}
