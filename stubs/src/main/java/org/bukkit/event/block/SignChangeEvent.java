// Stand-in for the Bukkit API: a player writes a sign; the lines as left here go on the sign.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SignChangeEvent extends BlockEvent {

	private final Player player;
	private final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		super(block);
		this.player = player;
		this.lines = lines;
	}

	public Player getPlayer() {
		return player;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}
}
