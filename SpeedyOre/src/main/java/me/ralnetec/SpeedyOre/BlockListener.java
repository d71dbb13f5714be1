/*
 * Handles block breaks: when a player with the speedyore.mine permission breaks a block whose type
 * id blockIsOre accepts, in survival mode and holding an item of id 278 or 257, the whole
 * face-connected group of matching blocks is mined at once. AmountOfOre walks the group first,
 * calling dropOre and awardXP and adding one durability to the held item for each block. clearOre
 * then walks the group again and sets every block to air. The order matters, because clearOre runs
 * second: if it ran first, AmountOfOre would find only air and drop nothing.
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
	public BlockListener(Main instance)
	{
		plugin = instance;
	}
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event)
	{
		Player player = event.getPlayer();
		Block block = event.getBlock();
		// Any of the checks below failing leaves the break to the server's normal handling.
		if(!event.isCancelled() && player.hasPermission("speedyore.mine"))
		{
			if(player.getGameMode().equals(GameMode.SURVIVAL))
			{
				if(blockIsOre(block))
				{
					// Each call passes a null set, so each walk starts with a fresh visited set.
					if(event.getPlayer().getInventory().getItemInHand().getTypeId() == 278 || event.getPlayer().getInventory().getItemInHand().getTypeId() == 257)
					{
						AmountOfOre(block, block.getLocation(),null,event);
						clearOre(block.getTypeId(),block.getLocation(),null,event);
					}
				}
			}
		}
	}
	private void awardXP(BlockBreakEvent event,Location l)
	{
		Player p = event.getPlayer();
		// The id comes from the event's block, not from l, so every block in a group gives XP by
		// the type of the block that was first broken.
		int id = event.getBlock().getTypeId();
		int amount = 0;
		if(id == 153 || id == 21)
		{
			// Math.random() is in [0,1), so this gives 2 to 5; the lines below give 1 to 5, 3 to 7
			// and 0 to 2. Ids not listed give 0.
			amount = (int) (Math.random()*4+2);
		}
		if(id == 73 || id == 74)
		{
			amount = (int) (Math.random()*5+1);
		}
		if(id == 56 || id == 129)
		{
			amount = (int) (Math.random()*5+3);
		}
		if(id == 16)
		{
			amount = (int) (Math.random()*3);
		}
		for(int i = 0;i<amount;i++)
		{
			p.giveExp(1);
			p.setExp(p.getExp());
		}
		
	}
	/**
	 * Flood fill from l that turns matching blocks to air. It stops because each matched block is
	 * made air before its six neighbours are visited, so no block matches twice.
	 */
	private void clearOre(int oreType,Location l, HashSet<ArrayList<Double>> ls, BlockBreakEvent event)
	{
		if(ls == null) {
			ls = new HashSet<ArrayList<Double>>();
		}
		double x = l.getX();
		double y = l.getY();
		double z = l.getZ();
		ArrayList<Double> s = new ArrayList<Double>();
		s.add(x);
		s.add(y);
		s.add(z);
		// A block of another id still counts when both it and oreType are 73 or 74, so those two
		// ids are treated as one type here and in AmountOfOre.
		if(!(l.getBlock().getTypeId() == oreType))
		{
			if(!(l.getBlock().getTypeId() == 73 || l.getBlock().getTypeId() == 74))
			{
				return;		
			}
			else
			{
				if(!(oreType == 73 || oreType== 74))
				{
					return;	
				}
			}
		}
		ls.add(s);
		l.getBlock().setType(Material.AIR);
		Location lTop = new Location(l.getWorld(), l.getX(), l.getY()+1,l.getZ());
		Location lBot = new Location(l.getWorld(), l.getX(), l.getY()-1,l.getZ());
		Location lLeft = new Location(l.getWorld(), l.getX()-1, l.getY(),l.getZ());
		Location lRight = new Location(l.getWorld(), l.getX()+1, l.getY(),l.getZ());
		Location lFront = new Location(l.getWorld(), l.getX(), l.getY(),l.getZ()+1);
		Location lBack = new Location(l.getWorld(), l.getX(), l.getY(),l.getZ()-1);
		clearOre(oreType, lTop, ls, event);
		clearOre(oreType, lBot, ls, event);
		clearOre(oreType, lLeft, ls, event);
		clearOre(oreType, lRight, ls, event);
		clearOre(oreType, lFront, ls, event);
		clearOre(oreType, lBack, ls, event);
		
		
	}
	/**
	 * Returns the size of the connected group: each new matching block adds 1 plus its neighbours'
	 * counts. For example, three blocks in a straight line return 3. Blocks stay in place during
	 * this walk, so the visited set ls is what stops it from counting a block twice.
	 */
	private int AmountOfOre(Block block, Location l, HashSet<ArrayList<Double>> ls, BlockBreakEvent event)
	{
		if(ls == null) 
		{
			ls = new HashSet<ArrayList<Double>>();
		}
		double x = l.getX();
		double y = l.getY();
		double z = l.getZ();
		// ArrayList equality compares elements, so two lists of the same x, y and z match in the
		// HashSet.
		ArrayList<Double> s = new ArrayList<Double>();
		s.add(x);
		s.add(y);
		s.add(z);
		if(!(l.getBlock().getTypeId() == block.getTypeId()))
		{
			if(!(l.getBlock().getTypeId() == 73 || l.getBlock().getTypeId() == 74))
			{
				return 0;		
			}
			else
			{
				if(!(block.getTypeId() == 73 || block.getTypeId() == 74))
				{
					return 0;	
				}
			}
		}
		if(ls.contains(s))
		{
			return 0;
		}
		else
		{
			ls.add(s);
			dropOre(event,block,l);
			awardXP(event,l);
			// Durability rises by one for each block in the group, so a group of 5 adds 5.
			event.getPlayer().getItemInHand().setDurability((short) (event.getPlayer().getItemInHand().getDurability()+1));
			Location lTop = new Location(l.getWorld(), l.getX(), l.getY()+1,l.getZ());
			Location lBot = new Location(l.getWorld(), l.getX(), l.getY()-1,l.getZ());
			Location lLeft = new Location(l.getWorld(), l.getX()-1, l.getY(),l.getZ());
			Location lRight = new Location(l.getWorld(), l.getX()+1, l.getY(),l.getZ());
			Location lFront = new Location(l.getWorld(), l.getX(), l.getY(),l.getZ()+1);
			Location lBack = new Location(l.getWorld(), l.getX(), l.getY(),l.getZ()-1);
			int amount = AmountOfOre(block, lTop, ls,event) + AmountOfOre(block, lBot, ls,event) + AmountOfOre(block, lLeft, ls,event) + AmountOfOre(block, lRight, ls,event) + AmountOfOre(block, lFront, ls,event) + AmountOfOre(block, lBack, ls,event) + 1;
			return amount;
		}
		
	}
	private void dropOre(BlockBreakEvent event,Block block,Location l)
	{
		ItemStack items = null;
		// amt is the number of drop calls. The bonusEnchant levels roll a die: level 1 doubles amt
		// on a 3 of 1–3 (one chance in three), and levels 2 and 3 multiply it by 2, 3 or 4 on the
		// top rolls. Other levels leave it at 1.
		int amt = 1;
		Enchantment bonusEnchant = new EnchantmentWrapper(35);
		if(event.getPlayer().getInventory().getItemInHand().containsEnchantment(bonusEnchant))
		{
			int level = event.getPlayer().getInventory().getItemInHand().getEnchantmentLevel(bonusEnchant);
			if(level == 1)
			{
				int random = (int) (Math.random()*3 + 1);
				if(random == 3)
				{
					amt = amt*2;
				}
			}
			if(level == 2)
			{
				int random = (int) (Math.random()*4 + 1);
				if(random == 4)
				{
					amt = amt*3;
				}
				if(random == 3)
				{
					amt = amt*2;
				}
			}
			if(level == 3)
			{
				int random = (int) (Math.random()*5 + 1);
				if(random == 5)
				{
					amt = amt*4;
				}
				if(random == 4)
				{
					amt = amt*3;
				}
				if(random == 3)
				{
					amt = amt*2;
				}
			}
		}
		// The default drop is the block's own id. The branches below only replace it for the
		// listed ids.
		items = new ItemStack(block.getTypeId());
		Enchantment silkEnchant = new EnchantmentWrapper(33);
		if(event.getPlayer().getInventory().getItemInHand().containsEnchantment(silkEnchant))
		{
			if(block.getTypeId() == 16)
			{
				items = new ItemStack(16);
			}
			if(block.getTypeId() == 153)
			{
				items = new ItemStack(153);
			}
			if(block.getTypeId() == 56)
			{
				items = new ItemStack(56);
			}
			if(block.getTypeId() == 73 || block.getTypeId() == 74)
			{
				items = new ItemStack(73);
			}
			if(block.getTypeId() == 129)
			{
				items = new ItemStack(129);
			}
			if(block.getTypeId() == 21)
			{
				items = new ItemStack(21);
			}
		}
		else
		{
			// Without silkEnchant, ids 73/74 multiply amt by 4, so a level 2 roll of 4 gives 12
			// drops. For id 21, amt is set to 4–7, which discards any bonus roll.
			if(block.getTypeId() == 73 || block.getTypeId() == 74)
			{
				amt = amt*4;
			}
			if(block.getTypeId() == 21)
			{
				amt = (int) (Math.random()*4+4);
			}
			if(block.getTypeId() == 16)
			{
				items = new ItemStack(263);
			}
			if(block.getTypeId() == 153)
			{
				items = new ItemStack(406);
			}
			if(block.getTypeId() == 56)
			{
				items = new ItemStack(264);
			}
			if(block.getTypeId() == 73 || block.getTypeId() == 74)
			{
				items = new ItemStack(331);
			}
			if(block.getTypeId() == 129)
			{
				items = new ItemStack(388);
			}
			if(block.getTypeId() == 21)
			{
				items = new ItemStack(351);
				items.setDurability((short) 4);
			}
		}
		// Drops land at the player's location with speedyore.collect, and otherwise at the block's
		// location.
		if(event.getPlayer().hasPermission("speedyore.collect"))
		{
			Location loc = event.getPlayer().getLocation();
			for(int i = 0; i < amt; i++)
			{
				loc.getBlock().getWorld().dropItemNaturally(loc, items);
			}
		}
		else
		{
			for(int i = 0; i < amt; i++)
			{
				l.getBlock().getWorld().dropItemNaturally(l, items);
			}
		}
	}
	private boolean blockIsOre(Block block)
	{
		if(block.getTypeId() == 14 || block.getTypeId() == 153 || block.getTypeId() == 15 || block.getTypeId() == 16 || block.getTypeId() == 73  || block.getTypeId() == 74 || block.getTypeId() == 56 || block.getTypeId() == 129 || block.getTypeId() == 21)
		{
			return true;
		}
		return false;
	}
}
