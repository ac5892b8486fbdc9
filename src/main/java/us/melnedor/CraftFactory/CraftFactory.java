/*
 * Plugin entry point that keeps one static list per worker kind, loaded in onEnable and written
 * back by saveAll on disable. The lists start out null, so callers depend on onEnable having run
 * first. Work runs as a chain: a starting worker works, then getNextWorker follows each output
 * block to the worker whose input block has the same coordinates, and that worker works in turn.
 * Miners sit outside getWorkers, so they can start a chain through doNoInputWork but are never
 * found as a next worker or by getWorker. Pipelines that share an input block are run alongside
 * the pipeline reached in a chain.
 */
package us.melnedor.CraftFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftFactory extends JavaPlugin
{
	private static List<Factory> facts;
	private static List<Pipeline> pipes;
	private static List<SmeltPlant> smelts;
	private static List<Farmer> farms;
	private static List<Miner> mines;

	private static String prefix = "[" + ChatColor.DARK_GRAY + "CraftFactory" + ChatColor.WHITE + "] ";

	@Override
	public void onEnable()
	{
		facts = CraftFactoryManager.loadFactories();
		pipes = CraftFactoryManager.loadPipelines();
		smelts = CraftFactoryManager.loadSmeltingPlants();
		farms = CraftFactoryManager.loadFarmers();
		mines = CraftFactoryManager.loadMiners();

		// The path is relative to the server's working directory, and mkdir creates only the last
		// directory.
		File dir = new File("plugins" + File.separator + "CraftFactory");
		if (!dir.exists())
			dir.mkdir();

		this.getServer().getPluginManager().registerEvents(new FactoryListener(), this);
	}

	@Override
	public void onDisable()
	{
		saveAll();
	}
	
	public static void saveAll()
	{
	    CraftFactoryManager.saveFactories(getFactories());
        CraftFactoryManager.savePipelines(getPipelines());
        CraftFactoryManager.saveSmeltPlants(getSmeltPlants());
        CraftFactoryManager.saveFarmers(getFarmers());
        CraftFactoryManager.saveMiners(getMiners());
	}
	
	public static String prefix()
	{
		return prefix;
	}

	public static List<Factory> getFactories()
	{
		return facts;
	}

	public static List<Pipeline> getPipelines()
	{
		return pipes;
	}

	public static List<SmeltPlant> getSmeltPlants()
	{
		return smelts;
	}

	public static List<Farmer> getFarmers()
	{
		return farms;
	}

	public static List<Miner> getMiners()
	{
		return mines;
	}

	/**
	 * Searches only getWorkers, so a miner is never returned; the first worker in list order whose
	 * input coordinates match wins.
	 */
	public static Worker getNextWorker(NoInputWorker work)
	{
		for (Worker w : getWorkers())
		{
			if (BlockLocation.equalsBlockLocation(work.getOutput().getBlock(), w.getInput().getBlock()))
			{
				return w;
			}
		}
		return null;
	}

	/**
	 * A new list on each call, ordered factories, pipelines, smelting plants, farmers; that order
	 * decides which worker wins in the lookups.
	 */
	public static List<Worker> getWorkers()
	{
		List<Worker> workers = new ArrayList<Worker>();
		workers.addAll(facts);
		workers.addAll(pipes);
		workers.addAll(smelts);
		workers.addAll(farms);
		return workers;
	}

	public static List<NoInputWorker> getImpulseWorkers()
	{
		List<NoInputWorker> workers = new ArrayList<NoInputWorker>();
		workers.addAll(mines);
		return workers;
	}

	public static List<NoInputWorker> getAllWorkers()
	{
		List<NoInputWorker> workers = new ArrayList<NoInputWorker>();
		workers.addAll(getWorkers());
		workers.addAll(getImpulseWorkers());
		return workers;
	}
	
	/**
	 * Removes from the list matching the worker's type; a type outside these five leaves every
	 * list unchanged.
	 */
	public static void removeWorker(NoInputWorker w)
	{
		WorkerType type = WorkerType.getFromWorker(w);
		if (type == WorkerType.FACTORY)
			getFactories().remove(w);
		else if (type == WorkerType.PIPELINE)
			getPipelines().remove(w);
		else if (type == WorkerType.SMELTING_PLANT)
			getSmeltPlants().remove(w);
		else if (type == WorkerType.FARMER)
			getFarmers().remove(w);
		else if (type == WorkerType.MINER)
			getMiners().remove(w);
	}

	/**
	 * The result of first.work() is ignored, and first is not put into done, so a cycle A→B→A runs
	 * A again: A works, B works, A works, and then B is found in done and the loop stops.
	 */
	public static void doWork(Worker first)
	{
		first.work();

		List<Worker> done = new ArrayList<Worker>();
		Worker w = getNextWorker(first);
		while (w != null && !done.contains(w))
		{
			done.add(w);
			// Before this pipeline works, the other pipelines that share its input block and have
			// an item set each start a chain of their own.
			if (w instanceof Pipeline)
			{
				workGoldPipelines((Pipeline) w);
			}
			// A worker returning false ends the chain, and the workers after it do not run.
			if (!w.work())
				break;
			w = getNextWorker(w);
		}
	}

	public static void doWork(Block runner)
	{
		Worker w = getWorker(runner);
		if (w != null)
			doWork(w);
	}

	public static void doWork(Chest c)
	{
		Worker w = getWorker(c);
		if (w != null)
			doWork(w);
	}

	public static void doWork(DoubleChest c)
	{
		Worker w = getWorker(c);
		if (w != null)
			doWork(w);
	}

	/**
	 * Same chain loop as doWork, so that a miner can start it.
	 */
	public static void doNoInputWork(NoInputWorker first)
	{
		first.work();

		List<Worker> done = new ArrayList<Worker>();
		Worker w = getNextWorker(first);
		while (w != null && !done.contains(w))
		{
			done.add(w);
			if (w instanceof Pipeline)
			{
				workGoldPipelines((Pipeline) w);
			}
			if (!w.work())
				break;
			w = getNextWorker(w);
		}
	}

	/**
	 * Input blocks are compared by coordinates, while gold != p compares references. Each
	 * doWork(gold) can recurse back here with its own done list.
	 */
	public static void workGoldPipelines(Pipeline p)
	{
		for (Pipeline gold : pipes)
		{
			if (BlockLocation.equalsBlockLocation(p.getInput().getBlock(), gold.getInput().getBlock()))
			{
				if (gold != p && gold.getItem() != null)
				{
					doWork(gold);
				}
			}
		}
	}

	/**
	 * Matches the worker whose runner block has the same coordinates as runner.
	 */
	public static Worker getWorker(Block runner)
	{
		for (Worker w : getWorkers())
		{
			if (BlockLocation.equalsBlockLocation(runner, w.getRunner()))
			{
				return w;
			}
		}
		return null;
	}

	public static Worker getWorker(Chest input)
	{
		for (Worker w : getWorkers())
		{
			if (BlockLocation.equalsBlockLocation(input.getBlock(),
					w.getInput().getBlock()))
			{
				return w;
			}
		}
		return null;
	}

	/**
	 * For each worker the left half is checked before the right, so the first worker in list order
	 * that uses either half is returned.
	 */
	public static Worker getWorker(DoubleChest input)
	{
		for (Worker w : getWorkers())
		{
			if (BlockLocation.equalsBlockLocation(((Chest) input.getLeftSide()).getBlock(), w.getInput().getBlock()))
			{
				return w;
			}
			if (BlockLocation.equalsBlockLocation(((Chest) input.getRightSide()).getBlock(), w.getInput().getBlock()))
			{
				return w;
			}
		}
		return null;
	}
}
