// Stand-in for a Minecraft world: blocks kept by their coordinates, air where none was set and bedrock at y 0.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;

public class StandInWorld implements World {

	private final String name;
	private final Map<String, StandInBlock> blocks = new LinkedHashMap<String, StandInBlock>();

	public StandInWorld(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public StandInBlock getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new StandInBlock(this, x, y, z));
		}
		return blocks.get(key);
	}

	List<StandInBlock> getBlocks() {
		return new ArrayList<StandInBlock>(blocks.values());
	}
}
