// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player {
	private final GameMode gameMode;
	private final Location location;
	private final Set<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private int totalExperience;
	private float exp;

	public Player(GameMode gameMode, Location location, String... permissions) {
		this.gameMode = gameMode;
		this.location = location;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	/**
	 * Only the listed names count here; Bukkit also grants permissions through operator status and
	 * defaults.
	 */
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public Location getLocation() {
		return location;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	/**
	 * Only the total rises here; Bukkit's giveExp also advances level and progress.
	 */
	public void giveExp(int amount) {
		totalExperience += amount;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}
}
