// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call.
package org.bukkit.enchantments;

public class EnchantmentWrapper extends Enchantment {
	public EnchantmentWrapper(int id) {
		super(id);
	}
}
