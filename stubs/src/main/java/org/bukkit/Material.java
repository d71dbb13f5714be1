// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call.
package org.bukkit;

public enum Material {
	AIR(0);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
