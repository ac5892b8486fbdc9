/*
 * Pairs a soil block with the block above it and lets a farmer plant and harvest wheat there.
 * Crops count as grown at data 7, harvesting turns them to air and yields one wheat, and planting
 * needs air above farmland.
 */
package us.melnedor.CraftFactory;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class FarmBlock {

	private Block soil, veg;
	
	public FarmBlock (Block soil, Block veg){
		
		this.soil = soil;
		this.veg = veg;
		
	}
	
	/**
	 * The crop block is always taken as the block directly above the soil.
	 */
	public FarmBlock (Block soil, World w){
		
		this.soil = soil;
		this.veg = w.getBlockAt(soil.getX(), soil.getY() + 1, soil.getZ());
		
	}
	
	public boolean isGrown(){
		
		if(veg.getType() == Material.CROPS && veg.getData() == 7)
			return true;
		return false;
		
	}
	
	public ItemStack harvest(){
		
		// Returns null when not grown, so callers must check before using the stack.
		if(isGrown() && veg.getType() == Material.CROPS){
			
			veg.setType(Material.AIR);
			return new ItemStack(Material.WHEAT);
			
		}
		
		return null;
		
	}
	
	public void plant(){
		
		if(canPlant()){
			
			veg.setType(Material.CROPS);
			// Data 0 restarts growth, and isGrown needs 7.
			veg.setData((byte)0);
			
		}
		
	}
	
	public boolean canPlant(){
		
		if(veg.getType() == Material.AIR && soil.getType() == Material.SOIL)
			return true;
		return false;
		
	}
	
	public Block getSoil(){
		
		return soil;
		
	}
	
	public Block getCrops(){
		
		return veg;
		
	}
	
}
