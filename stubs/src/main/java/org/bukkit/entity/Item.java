// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call.
// A dropped item: the stack and where it fell.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item {
	private final Location location;
	private final ItemStack itemStack;

	public Item(Location location, ItemStack itemStack) {
		this.location = location;
		this.itemStack = itemStack;
	}

	public Location getLocation() {
		return location;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}
}
