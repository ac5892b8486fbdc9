// Stand-in for a Minecraft sign: the lines written on it.
package standin;

import org.bukkit.block.Sign;

public class StandInSign extends StandInState implements Sign {

	StandInSign(StandInBlock block) {
		super(block);
	}

	public String getLine(int index) {
		return block.lines[index];
	}
}
