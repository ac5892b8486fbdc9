// Stand-in for the Bukkit API: chat colours as Minecraft's colour codes.
package org.bukkit;

public enum ChatColor {
	DARK_GRAY('8'), WHITE('f'), RED('c');

	private final char code;

	private ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
