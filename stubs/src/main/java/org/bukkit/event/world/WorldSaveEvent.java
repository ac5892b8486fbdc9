// Stand-in for the Bukkit API: the world is being saved.
package org.bukkit.event.world;

import org.bukkit.event.Event;

public class WorldSaveEvent extends Event {
}
