// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call.
// Blocks are kept by x, y and z (unset is air); each drop is kept as an Item.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
	private final List<Item> drops = new ArrayList<Item>();

	public Block getBlockAt(int x, int y, int z) {
		List<Integer> key = Arrays.asList(x, y, z);
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		ItemStack copy = new ItemStack(item.getTypeId());
		copy.setDurability(item.getDurability());
		Item drop = new Item(location, copy);
		drops.add(drop);
		return drop;
	}

	public List<Item> getDrops() {
		return drops;
	}
}
