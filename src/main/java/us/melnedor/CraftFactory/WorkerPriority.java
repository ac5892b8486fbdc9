/*
 * Three priority levels: Farmer and Pipeline use LOW, and SmeltPlant uses NORMAL.
 */
package us.melnedor.CraftFactory;

public enum WorkerPriority {
	HIGH,NORMAL,LOW;
}
