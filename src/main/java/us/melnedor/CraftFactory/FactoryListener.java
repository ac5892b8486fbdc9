/*
 * Turns server events into machine actions. Sign placement builds factories, pipelines, smelting
 * plants, farmers and miners and registers them with CraftFactory. Redstone, crop growth,
 * inventory closes and furnace smelts then trigger work on the registered machines. Block breaks
 * remove a machine only for its owner or a permitted player.
 */
package us.melnedor.CraftFactory;

import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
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

public class FactoryListener implements Listener{

	@EventHandler
	public void onSignChange(SignChangeEvent e){
		
		// Each keyword needs its own build permission. Without it, or with an unknown keyword, the
		// sign is left untouched.
		if(e.getLine(0).equalsIgnoreCase("craft") && 
				e.getPlayer().hasPermission("craftfactory.build.factory")){
			
			int subId = 0;
			Scanner line = new Scanner(e.getLine(1));
			// The second line is read as a numeric material id and an optional sub id. Example: "5
			// 2" gives id 5 and subId 2. A non-numeric line gives m = null.
			Material m = line.hasNextInt() ? Material.getMaterial(line.nextInt()) : null;
			if(line.hasNextInt()){
				subId = line.nextInt();
			}
			
			if(m != null){
			
				Block b = e.getPlayer().getWorld().getBlockAt(e.getBlock().getX(), e.getBlock().getY() - 1, e.getBlock().getZ());
			
				// The block under the sign must be a workbench. Otherwise nothing happens and no
				// message is sent.
				if(b.getType() == Material.WORKBENCH){
			
					Factory f = new Factory(e.getPlayer(), b, m, subId);
					if(f.isCreated()){
						CraftFactory.getFactories().add(f);
						// Rewrites the sign to the readable result name and "Factory".
						String name = fixMaterialName(f.getResult().getData().toString());
						e.setLine(0, name);
						e.setLine(1, "Factory");
						e.getPlayer().sendMessage(CraftFactory.prefix() + "Your FACTORY was built!");
					}else 
						e.getPlayer().sendMessage(ChatColor.RED + "[CraftFactory] " + f.getReason());
				}
			
			}else{
				
				e.getPlayer().sendMessage(ChatColor.RED + "[CraftBukkit] Could not find item with id of " + e.getLine(1));
				
			}
		
		}else if (e.getLine(0).equalsIgnoreCase("move") &&
				e.getPlayer().hasPermission("craftfactory.build.pipeline")){
			
			Player p = e.getPlayer();
			World w = p.getWorld();
			Block start = w.getBlockAt(e.getBlock().getX(), e.getBlock().getY() - 1, e.getBlock().getZ());
			Pipeline pipe = new Pipeline(p, start, e.getLine(1));
			
			if(pipe.isCreated()){
				p.sendMessage(CraftFactory.prefix() + "Your PIPELINE was built.");
				if(pipe.getItem() != null){
					e.setLine(0, fixMaterialName(pipe.getItem()));
					e.setLine(1, "Pipeline");
				}else
					e.setLine(0, "Pipeline");
				CraftFactory.getPipelines().add(pipe);
			}else
				p.sendMessage(ChatColor.RED + "[CraftFactory] Sorry your PIPELINE could not be built.");
		
		}else if (e.getLine(0).equalsIgnoreCase("smelt") &&
				e.getPlayer().hasPermission("craftfactory.build.smeltingplant")){
			
			Player p = e.getPlayer();
			World w = p.getWorld();
			Block furnace = w.getBlockAt(e.getBlock().getX(), e.getBlock().getY() - 1, e.getBlock().getZ());
			SmeltPlant smelt = new SmeltPlant(p, furnace);
			
			if(smelt.isCreated()){
				p.sendMessage(CraftFactory.prefix() + "Your SMELTING_PLANT was built.");
				e.setLine(0, "Smelting Plant");
				CraftFactory.getSmeltPlants().add(smelt);
			}else
				p.sendMessage(ChatColor.RED + "[CraftFactory] Sorry your SMELTING_PLANT could not be built.");
			
		}else if (e.getLine(0).equalsIgnoreCase("farm") &&
				e.getPlayer().hasPermission("craftfactory.build.farmer")){
			
			Player p = e.getPlayer();
			World w = p.getWorld();
			Block start = w.getBlockAt(e.getBlock().getX(), e.getBlock().getY() - 1, e.getBlock().getZ());
			Farmer f = new Farmer(p, start);
			
			if(f.isCreated()){
				p.sendMessage(CraftFactory.prefix() + "Your FARMER was built.");
				e.setLine(0, "Farmer");
				CraftFactory.getFarmers().add(f);
			}else
				p.sendMessage(ChatColor.RED + "[CraftFactory] Sorry your FARMER could not be built.");
			
		}else if (e.getLine(0).equalsIgnoreCase("mine") &&
				e.getPlayer().hasPermission("craftfactory.build.miner")){
			
			Player p = e.getPlayer();
			World w = p.getWorld();
			// Unlike the other machines, the miner starts from a diamond block found from the
			// block under the sign.
			Block start = new BlockLocation (e.getBlock(), 0, -1, 0).getDirectBlock(w, Material.DIAMOND_BLOCK);
			Miner m = new Miner(p, start, e.getBlock());
			
			if(m.isCreated()){
				p.sendMessage(CraftFactory.prefix() + "Your MINER was built.");
				e.setLine(0, "Miner");
				CraftFactory.getMiners().add(m);
			}else
				p.sendMessage(ChatColor.RED + "[CraftFactory] Sorry your MINER could not be built.");
			
		}
		
	}
	
	@EventHandler
	public void onWorldSave(WorldSaveEvent e){
		
		CraftFactory.saveAll();
		
	}
	
	@EventHandler
	public void onRedstone(BlockRedstoneEvent e){
		
		BlockLocation loc = new BlockLocation(e.getBlock());
		Block f = loc.getConnectedBlock(Material.FURNACE, e.getBlock().getWorld());
		
		if((f != null) && f.getState() instanceof Furnace){
			
			Furnace furnace = (Furnace)f.getState();
			
			if(e.getBlock().getBlockPower() > 0)
				furnace.setBurnTime((short) 10000);
			else if (e.getOldCurrent() > 0)
				furnace.setBurnTime((short)0);
			
		}
		
		Block imp = loc.getConnectedBlock(Material.DIAMOND_BLOCK, e.getBlock().getWorld());
		
		if(imp == null)
			return;
		
		// Runs an impulse worker only on a rising edge. That needs the diamond block's power read
		// before the change to be 0, and the new current above 0 with the block connected to
		// redstone.
		for(NoInputWorker iw : CraftFactory.getImpulseWorkers()) {
			if(BlockLocation.equalsBlockLocation(iw.getRunner(), imp)) {
				
				int old = imp.getBlockPower();
				int cur = 0;
				
				BlockLocation l = new BlockLocation(imp);
				boolean con = l.isConnectedToRedstone(imp.getWorld());
				if(con)
					cur = e.getNewCurrent();
				
				if(old == 0 && cur > 0 )
					CraftFactory.doNoInputWork(iw);
				
			}
		}
		
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e){
		
		for(NoInputWorker w : CraftFactory.getAllWorkers()){
			
			WorkerType type = WorkerType.getFromWorker(w);
			
			if(w.isBlockPartOfWorker(e.getBlock())){
				// The owner check compares names ignoring case; the destroy permission overrides
				// ownership.
				if(e.getPlayer().getName().equalsIgnoreCase(w.getPlayerName()) || e.getPlayer().hasPermission("craftfactory.destroy")){
					if(w.getPlayer() != null)
						w.getPlayer().sendMessage(CraftFactory.prefix() + "Your " + type.toString() + " was destroyed.");
					CraftFactory.removeWorker(w);
				}else{
					e.getPlayer().sendMessage(ChatColor.RED + "[CraftFactory] You cannot destroy another player's " + type.toString());
					e.setCancelled(true);
					return;
				}
			}
		}
		
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
			
			ItemStack hand = e.getPlayer().getItemInHand();
			
			// Right-clicking crops with an ink sack of durability 15 sets the crop data to 7, the
			// value FarmBlock.isGrown treats as grown, then runs the farmer check.
			if(hand.getType() == Material.INK_SACK && hand.getDurability() == 15){
				
				if(e.getClickedBlock().getType() == Material.CROPS){
					e.getClickedBlock().setData((byte)7);
					onCropGrow(e.getClickedBlock());
				}
				
			}
			
		}
		
	}
	
	/**
	 * Matches the soil under the crop against each farmer and runs only the first one that
	 * contains it.
	 */
	public void onCropGrow(Block b){
		
		if(b.getType() == Material.CROPS){
			
			for(Farmer f : CraftFactory.getFarmers()){
				
				if(f.isBlockPartOfWorker(b.getWorld().getBlockAt(b.getX(), b.getY() - 1, b.getZ()))){
					
					CraftFactory.doWork(f);
					return;
					
				}
				
			}
			
		}
		
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e){
		
		if(e.getInventory().getHolder() instanceof Chest){
			
			Chest c = (Chest)e.getInventory().getHolder();
			
			CraftFactory.doWork(c);
			
		}else if(e.getInventory().getHolder() instanceof DoubleChest){
			
			DoubleChest c = (DoubleChest) e.getInventory().getHolder();
			
			CraftFactory.doWork(c);
			
		}
		
	}
	
	@EventHandler
	public void onBlockGrow(BlockGrowEvent e){
		
		onCropGrow(e.getBlock());
		
	}
	
	@EventHandler
	public void onFurnaceSmelt(FurnaceSmeltEvent e){
		
		for(SmeltPlant sp : CraftFactory.getSmeltPlants()){
			
			if(BlockLocation.equalsBlockLocation(sp.getFurnace().getBlock(), e.getBlock())){
				
				// Broadcasts the smelted result to every player on the server.
				Bukkit.broadcastMessage(e.getResult().toString());
				
				// If the output chest cannot take the whole result, the event is left uncancelled
				// and the furnace keeps its normal behaviour.
				if(!sp.getOutput().getInventory().addItem(e.getResult()).isEmpty())
					return;
				sp.getFurnace().getInventory().setResult(null);
				
				ItemStack smelting = sp.getFurnace().getInventory().getSmelting();
				// Consumes one input item by hand, clearing the slot when the last one is used.
				if(smelting.getAmount() == 1)
					smelting = null;
				else
					smelting.setAmount(smelting.getAmount() - 1);
				sp.getFurnace().getInventory().setSmelting(smelting);
				
				CraftFactory.doWork(sp);
				
				// Cancelled because the result was already moved and the input already reduced
				// here.
				e.setCancelled(true);
				
			}
			
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private String fixMaterialName(String n){
		String name = n;
		name = name.substring(0, name.indexOf("("));
		name = name.replace("_", " ");
		if(name.endsWith(" "))
			name = name.substring(0, name.length()-1);
		String rep = "";
		for(int i = 0; i < name.length(); i++){
			String l = String.valueOf(name.charAt(i));
			if(i != 0)
				if(name.charAt(i - 1) == ' ')
					l = l.toUpperCase();
				else
					l = l.toLowerCase();
			rep += l;
		}
		return rep;
	}
	
	private String fixMaterialName(ItemStack item) {
		return fixMaterialName(item.getData().toString());
	}
	
}
