/*
 * Tests enable Main against a fresh stub Server, fill a fresh World with blocks, fire a
 * BlockBreakEvent through Bukkit's PluginManager and then check what the listener left: block ids,
 * the drops World recorded, the held tool's durability and the player's experience. breakWith
 * builds the player, tool and event, mine is its usual successful case, and dropsAt counts
 * recorded drops by the block they fell in.
 */
package me.ralnetec.SpeedyOre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the plug-in as a server does and breaks blocks through the server's PluginManager.
 */
public class BlockListenerTest {
	private World world;
	/**
	 * Applied to every event breakWith fires; enable() does not reset it, so
	 * leavesOtherBreaksUntouched sets it for each case.
	 */
	private boolean cancelled;

	@Before
	public void enable()
	{
		// Installing a new Server first means whatever onEnable registers goes into an empty
		// PluginManager, so calling enable() again inside a test leaves no earlier listener to
		// handle the event a second time.
		Bukkit.setServer(new Server());
		new Main().onEnable();
		// A new World drops the blocks and drops of any earlier case.
		world = new World();
	}

	private Block block(int x, int y, int z, int id)
	{
		Block block = world.getBlockAt(x, y, z);
		block.setTypeId(id);
		return block;
	}

	private Player breakWith(Block block, GameMode mode, int tool, int enchantment, String... permissions)
	{
		// Standing at 10.5, 64, 10.5 puts the player in block 10, 64, 10 (Location.getBlock
		// floors), which is where collectDropsAtThePlayer counts the collected drops.
		Player player = new Player(mode, new Location(world, 10.5, 64, 10.5), permissions);
		ItemStack item = new ItemStack(tool);
		if(enchantment != 0)
		{
			item.addUnsafeEnchantment(new EnchantmentWrapper(enchantment), 3);
		}
		player.getInventory().setItemInHand(item);
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		event.setCancelled(cancelled);
		Bukkit.getPluginManager().callEvent(event);
		return player;
	}

	private Player mine(Block block, int enchantment)
	{
		// Survival mode, tool 278 and the speedyore.mine permission together make the break the
		// listener acts on; leavesOtherBreaksUntouched changes one of these at a time.
		return breakWith(block, GameMode.SURVIVAL, 278, enchantment, "speedyore.mine");
	}

	/** Counts the drops of the given item that landed in the given block. */
	private int dropsAt(Block block, int id, int data)
	{
		int count = 0;
		for(Item drop : world.getDrops())
		{
			ItemStack item = drop.getItemStack();
			// Comparing by identity works because World.getBlockAt keeps one Block per coordinate
			// and the drop's location resolves through the same world.
			if(drop.getLocation().getBlock() == block && item.getTypeId() == id && item.getDurability() == data)
			{
				count++;
			}
		}
		return count;
	}

	@Test
	public void minesTheVeinJoinedByFaces()
	{
		Block[] vein = { block(0, 64, 0, 56), block(1, 64, 0, 56), block(1, 65, 0, 56) };
		// It touches vein[2] only along an edge, not a face, so it must stay; the stone touches
		// two vein blocks by a face but has another id.
		Block diagonal = block(2, 66, 0, 56);
		Block stone = block(0, 65, 0, 1);
		Player player = mine(vein[0], 0);
		for(Block b : vein)
		{
			assertEquals(0, b.getTypeId());
			assertEquals(1, dropsAt(b, 264, 0));
		}
		assertEquals(56, diagonal.getTypeId());
		assertEquals(1, stone.getTypeId());
		assertEquals(3, world.getDrops().size());
		// One point of durability per mined block: three blocks give 3.
		assertEquals(3, player.getItemInHand().getDurability());
		int xp = player.getTotalExperience();
		// Experience is random per block, so only the range over the three blocks is checked.
		assertTrue("xp " + xp, xp >= 9 && xp <= 21);
	}

	@Test
	public void leavesOtherBreaksUntouched()
	{
		Object[][] cases = {
			{ 56, GameMode.SURVIVAL, 278, new String[0], false },
			{ 56, GameMode.CREATIVE, 278, new String[] { "speedyore.mine" }, false },
			{ 56, GameMode.SURVIVAL, 270, new String[] { "speedyore.mine" }, false },
			{ 1, GameMode.SURVIVAL, 257, new String[] { "speedyore.mine" }, false },
			{ 56, GameMode.SURVIVAL, 278, new String[] { "speedyore.mine" }, true },
		};
		for(Object[] c : cases)
		{
			// Each case needs its own server and world, since the previous case's blocks and drops
			// would otherwise still count.
			enable();
			cancelled = (Boolean) c[4];
			Block block = block(0, 64, 0, (Integer) c[0]);
			Player player = breakWith(block, (GameMode) c[1], (Integer) c[2], 0, (String[]) c[3]);
			assertEquals(c[0], block.getTypeId());
			assertEquals(0, world.getDrops().size());
			assertEquals(0, player.getItemInHand().getDurability());
			assertEquals(0, player.getTotalExperience());
		}
	}

	@Test
	public void dropsByOreAndSilkTouch()
	{
		Block lit = block(0, 0, 0, 74);
		Block unlit = block(1, 0, 0, 73);
		mine(lit, 0);
		// Mining the id 74 block also takes the touching id 73 block, so the two ids count as one
		// vein.
		assertEquals(0, unlit.getTypeId());
		assertEquals(4, dropsAt(lit, 331, 0));
		assertEquals(4, dropsAt(unlit, 331, 0));

		enable();
		lit = block(0, 0, 0, 74);
		unlit = block(1, 0, 0, 73);
		mine(lit, 33);
		// With enchantment 33 each block drops id 73, the lit one included, and nothing else,
		// hence 2 drops in all.
		assertEquals(1, dropsAt(lit, 73, 0));
		assertEquals(1, dropsAt(unlit, 73, 0));
		assertEquals(2, world.getDrops().size());

		enable();
		Block lapis = block(0, 0, 0, 21);
		mine(lapis, 0);
		int count = dropsAt(lapis, 351, 4);
		assertEquals(count, world.getDrops().size());
		assertTrue("lapis " + count, count >= 4 && count <= 7);
	}

	@Test
	public void fortuneMultipliesDropsAndIronGivesNoXp()
	{
		// With enchantment 35 each block gives 1 to 4; the total check over twenty blocks passes
		// as long as at least one of them gives more than one.
		Block[] coal = new Block[20];
		for(int i = 0; i < coal.length; i++)
		{
			coal[i] = block(i, 0, 0, 16);
		}
		mine(coal[0], 35);
		for(Block b : coal)
		{
			int count = dropsAt(b, 263, 0);
			assertTrue("coal " + count, count >= 1 && count <= 4);
		}
		assertTrue(world.getDrops().size() > coal.length);

		enable();
		Block iron = block(0, 0, 0, 15);
		assertEquals(0, mine(iron, 0).getTotalExperience());
		assertEquals(1, dropsAt(iron, 15, 0));
	}

	@Test
	public void collectDropsAtThePlayer()
	{
		block(0, 0, 0, 56);
		block(0, 1, 0, 56);
		// With speedyore.collect the drops land in the player's block instead of the broken ones,
		// so both are counted at 10, 64, 10.
		Player player = breakWith(world.getBlockAt(0, 0, 0), GameMode.SURVIVAL, 257, 0, "speedyore.mine", "speedyore.collect");
		assertEquals(2, dropsAt(player.getLocation().getBlock(), 264, 0));
		assertEquals(2, world.getDrops().size());
	}
}
