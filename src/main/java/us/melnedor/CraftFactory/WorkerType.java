/*
 * Names each machine kind and maps a worker instance to its kind by class, returning null for any
 * other type.
 */
package us.melnedor.CraftFactory;

public enum WorkerType {

	FACTORY, PIPELINE, SMELTING_PLANT, FARMER, MINER;

	public static WorkerType getFromWorker(NoInputWorker w) {
		if (w instanceof Factory)
			return FACTORY;
		if (w instanceof Pipeline)
			return PIPELINE;
		if (w instanceof SmeltPlant)
			return SMELTING_PLANT;
		if (w instanceof Farmer)
			return FARMER;
		if (w instanceof Miner)
			return MINER;
		return null;
	}

}
