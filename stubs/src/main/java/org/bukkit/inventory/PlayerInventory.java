// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call.
package org.bukkit.inventory;

public class PlayerInventory {
	private ItemStack itemInHand = new ItemStack(0);

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack itemInHand) {
		this.itemInHand = itemInHand;
	}
}
