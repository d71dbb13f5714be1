// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call.
// Enchantments are known by their ids, so two with the same id are equal.
package org.bukkit.enchantments;

public abstract class Enchantment {
	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Enchantment && ((Enchantment) other).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
