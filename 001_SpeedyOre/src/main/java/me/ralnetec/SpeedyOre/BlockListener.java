/*
 * Mines a whole connected vein when a qualifying player breaks one ore block. onBlockBreak filters
 * the break, then calls AmountOfOre and then clearOre. AmountOfOre walks face-adjacent blocks of
 * the same ore, dropping items and wearing the held tool once per block. clearOre walks the same
 * vein and turns each block to air. Lit and unlit redstone ore count as one ore in both walks.
 */
package me.ralnetec.SpeedyOre;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockListener implements Listener {
	public static Main plugin; 
	
	public BlockListener(Main instance) {
		plugin = instance; 
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player p = event.getPlayer();
		Block b = event.getBlock();
	
		// Only breaks that no other plugin cancelled, by players in survival holding an item of id
		// 278 or 257, trigger vein mining. Any other break goes ahead untouched.
		if (!event.isCancelled() && p.hasPermission("speedyore.mine") && p.getGameMode().equals(GameMode.SURVIVAL) && blockIsOre(b) && ((event.getPlayer().getInventory().getItemInHand().getTypeId()) == 278 || (event.getPlayer().getInventory().getItemInHand().getTypeId()) == 257)) {
			// Runs first because it matches blocks by type; once clearOre has set them to air, no
			// neighbour would match and nothing would drop.
			AmountOfOre(b, b.getLocation(), null, event);
			
			clearOre(b.getTypeId(), b.getLocation(), null, event);
		}
	}
	
	/**
	 * Depth-first flood fill over the six face neighbours. Each matched block is set to air before
	 * recursing, which is what stops the walk from returning to it; io here only records visited
	 * coordinates. A null io starts a fresh set on the first call.
	 */
	private void clearOre(int oreType, Location l, HashSet<ArrayList<Double>> io, BlockBreakEvent event){
		if (io == null){
			io = new HashSet<ArrayList<Double>>();
		}
		double x = l.getX();
		double y = l.getY();
		double z = l.getZ(); 
		ArrayList<Double> key = new ArrayList<Double>();
		key.add(x);
		key.add(y);
		key.add(z);
		if (l.getBlock().getTypeId() != oreType){
			// lit and unlit redstone ore count as the same ore
			if (l.getBlock().getTypeId() != 73 && l.getBlock().getTypeId() != 74)
				return;
			if (oreType != 73 && oreType != 74)
				return;
		}
		io.add(key);
		l.getBlock().setType(Material.AIR);
		
		Location lTop = new Location(l.getWorld(), l.getX(), l.getY() + 1, l.getZ());
		Location lBot = new Location(l.getWorld(), l.getX(), l.getY() - 1, l.getZ());
		Location lLeft = new Location(l.getWorld(), l.getX() - 1, l.getY(), l.getZ());
		Location lRight = new Location(l.getWorld(), l.getX() + 1, l.getY(), l.getZ());
		Location lFront = new Location(l.getWorld(), l.getX(), l.getY(), l.getZ() + 1);
		Location lBack = new Location(l.getWorld(), l.getX(), l.getY(), l.getZ() - 1);
		
		clearOre(oreType, lTop, io, event);
		clearOre(oreType, lBot, io, event);
		clearOre(oreType, lLeft, io, event);
		clearOre(oreType, lRight, io, event);
		clearOre(oreType, lFront, io, event);
		clearOre(oreType, lBack, io, event);
	}
	
	/**
	 * Walks the same six neighbours without changing blocks, and skips any coordinate already in
	 * io so no block is counted twice. Returns the number of matched blocks: for two adjacent ores
	 * the start gets 1 from its neighbour plus 1 for itself, giving 2.
	 */
	private int AmountOfOre(Block b, Location l, HashSet<ArrayList<Double>> io, BlockBreakEvent event){
		if (io == null){
			io = new HashSet<ArrayList<Double>>();
		}
		double x = l.getX();
		double y = l.getY();
		double z = l.getZ();
		// ArrayList compares by contents, so two lists holding the same x, y and z are one entry
		// in the HashSet.
		ArrayList<Double> key = new ArrayList<Double>();
		key.add(x);
		key.add(y);
		key.add(z);
		if (l.getBlock().getTypeId() != b.getTypeId()){
			if (l.getBlock().getTypeId() != 73 && l.getBlock().getTypeId() != 74)
				return 0;
			if (b.getTypeId() != 73 && b.getTypeId() != 74)
				return 0;
		}
		if (io.contains(key)){
			return 0;
		}
		io.add(key);
		int amt = 1;
		
		// With bonusEnchant, level n rolls an integer from 1 to n+2, and a roll of 3 or more
		// multiplies amt by the roll minus 1. For example, level 2 rolling 4 drops 3 items; lower
		// rolls and levels above 3 leave one item.
		final Enchantment bonusEnchant = new EnchantmentWrapper(35);
			if (event.getPlayer().getInventory().getItemInHand().containsEnchantment(bonusEnchant)) {
			int level = event.getPlayer().getInventory().getItemInHand().getEnchantmentLevel(bonusEnchant);
				if (level == 1) {
					int random = (int) (Math.random() * 3 + 1);
					if (random == 3) amt *= 2;
				}
				if (level == 2) {
				int random = (int) (Math.random() * 4 + 1);
				if (random == 4) amt *= 3;
				if (random == 3) amt *= 2;
								}
				if (level == 3) {
					int random = (int) (Math.random() * 5 + 1);
					if (random == 5) amt *= 4;
					if (random == 4) amt *= 3;
					if (random == 3) amt *= 2;
				}
				}
		// The default drop is the block itself, which the silk branch keeps, except that both
		// redstone ids drop id 73.
		ItemStack items = new ItemStack(b.getTypeId());
			
		final Enchantment silkEnchant = new EnchantmentWrapper(33);
		if (event.getPlayer().getInventory().getItemInHand().containsEnchantment(silkEnchant)) {
			if (b.getTypeId() == 16) items = new ItemStack(16);
			if (b.getTypeId() == 153) items = new ItemStack(153);
			if (b.getTypeId() == 56) items = new ItemStack(56);
			if (b.getTypeId() == 73 || b.getTypeId() == 74) items = new ItemStack(73);
			if (b.getTypeId() == 129) items = new ItemStack(129);
            if (b.getTypeId() == 21) items = new ItemStack(21);
		} else {
			// Applied after the bonus roll, so a doubled redstone drop gives 8; id 21 instead
			// replaces amt with 4 to 7, discarding any bonus.
			if (b.getTypeId() == 73 || b.getTypeId() == 74) amt *= 4;
            if (b.getTypeId() == 21) amt = (int) (Math.random() * 4 + 4);
            if (b.getTypeId() == 16) items = new ItemStack(263);
			if (b.getTypeId() == 153) items = new ItemStack(406);
			if (b.getTypeId() == 56) items = new ItemStack(264);
			if (b.getTypeId() == 73 || b.getTypeId() == 74) items = new ItemStack(331);
			if (b.getTypeId() == 129) items = new ItemStack(388);
            if (b.getTypeId() == 21) {
                items = new ItemStack(351);
                items.setDurability((short)4);
            }
		}
		for (int i = 0; i < amt; i++) {
    		b.getWorld().dropItemNaturally(l, items);
    	}
		//to calc durability for each ore break
		event.getPlayer().getItemInHand().setDurability((short)(event.getPlayer().getItemInHand().getDurability()+1));
		
		Location lTop = new Location(l.getWorld(), l.getX(), l.getY() + 1, l.getZ());
		Location lBot = new Location(l.getWorld(), l.getX(), l.getY() - 1, l.getZ());
		Location lLeft = new Location(l.getWorld(), l.getX() - 1, l.getY(), l.getZ());
		Location lRight = new Location(l.getWorld(), l.getX() + 1, l.getY(), l.getZ());
		Location lFront = new Location(l.getWorld(), l.getX(), l.getY(), l.getZ() + 1);
		Location lBack = new Location(l.getWorld(), l.getX(), l.getY(), l.getZ() - 1);
		
		int amount = 0;
		amount += AmountOfOre(b, lTop, io, event);
		amount += AmountOfOre(b, lBot, io, event);
		amount += AmountOfOre(b, lLeft, io, event);
		amount += AmountOfOre(b, lRight, io, event);
		amount += AmountOfOre(b, lFront, io, event);
		amount += AmountOfOre(b, lBack, io, event);
		amount += 1;
		return amount;
	}
	
	/**
	 * True for the nine listed block ids, including both redstone ids; only these start a vein.
	 */
	private boolean blockIsOre(Block b) {
		if ((b.getTypeId() == 14) || (b.getTypeId() == 153) || (b.getTypeId() == 15) || (b.getTypeId() == 16) || (b.getTypeId() == 73) || (b.getTypeId() == 74) || (b.getTypeId() == 56) || (b.getTypeId() == 129) || (b.getTypeId() == 21)) {
			return true;
		} else {
			return false;
		}
	}
}
