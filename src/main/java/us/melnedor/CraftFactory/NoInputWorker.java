/*
 * Holds the state that every machine shares: world, owner name, output chest, runner block, sign
 * block, and a created flag that constructors set once the layout checks pass. Subclasses fill
 * these through the protected setters and supply the block check and the work step.
 */
package us.melnedor.CraftFactory;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;

public abstract class NoInputWorker {

	private World w;
	private String p;
	private Chest output;
	private Block runner;
	private Block sign;
	private boolean created = false;
	
	public World getWorld() {
		return w;
	}
	
	protected void setWorld(World w) {
		this.w = w;
	}
	
	protected void setWorld(String w) {
		this.w = Bukkit.getWorld(w);
	}
	
	/**
	 * Looks the owner up by name on each call, so this is null while that player is offline.
	 */
	public Player getPlayer() {
		return Bukkit.getServer().getPlayer(p);
	}
	
	public String getPlayerName() {
		return p;
	}
	
	protected void setPlayer(String p) {
		this.p = p;
	}
	
	protected void setPlayer(Player p) {
		this.p = p.getName();
	}

	public Chest getOutput() {
		return output;
	}

	protected void setOutput(Chest output) {
		this.output = output;
	}

	public Block getRunner() {
		return runner;
	}

	protected void setRunner(Block runner) {
		this.runner = runner;
	}
	
	public NoInputWorker getNoInputWorker() {
		return this;
	}
	
	public boolean isCreated() {
		return created;
	}

	protected void setCreated(boolean created) {
		this.created = created;
	}
	
	public Block getSignBlock() {
		return sign;
	}
	
	protected void setSignBlock(Block sign) {
		this.sign = sign;
	}
	
	/**
	 * The output chest, runner and sign are checked first; only then is the subclass hook asked.
	 */
	public boolean isBlockPartOfWorker(Block b) {
		if (
				BlockLocation.equalsBlockLocation(b, output.getBlock()) ||
				BlockLocation.equalsBlockLocation(b, runner) ||
				BlockLocation.equalsBlockLocation(b, sign)
			) return true;
		return onBlockCheck(b);
	}
	
	public boolean work() {
		return onWork();
	}
	
	protected abstract boolean onBlockCheck(Block b);
	protected abstract boolean onWork();
	
}
