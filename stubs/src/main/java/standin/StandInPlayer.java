// Stand-in for a Minecraft player: a name, the permissions the server gave it and the item in its hand.
package standin;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {

	private final String name;
	private final World world;
	private final Collection<String> permissions;
	ItemStack hand = new ItemStack(Material.AIR);

	StandInPlayer(String name, World world, Collection<String> permissions) {
		this.name = name;
		this.world = world;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Listed names only, while Bukkit also grants by default and op status.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		StandInServer.print("to " + name + ": " + message);
	}

	public ItemStack getItemInHand() {
		return hand;
	}
}
