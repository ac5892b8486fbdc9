/*
 * Extends the shared machine state with an input chest and a priority fixed at construction.
 */
package us.melnedor.CraftFactory;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;

public abstract class Worker extends NoInputWorker{

	private Chest input;
	private WorkerPriority p;
	
	public Worker(WorkerPriority p) {
		this.p = p;
	}
	
	public Chest getInput() {
		return input;
	}

	protected void setInput(Chest input) {
		this.input = input;
	}
	
	public Worker getWorker() {
		return this;
	}
	
	public WorkerPriority getPriority() {
		return p;
	}
	
	/**
	 * Adds the input chest to the parts checked before the subclass hook.
	 */
	@Override
	public boolean isBlockPartOfWorker(Block b) {
		if (BlockLocation.equalsBlockLocation(b, input.getBlock()) || super.isBlockPartOfWorker(b)) return true;
		return onBlockCheck(b);
	}

	protected abstract boolean onBlockCheck(Block b); //Called if not part of NoInputWorker
	protected abstract boolean onWork();

}
