// A stand-in for the Bukkit API, with only what SpeedyOre and its tests call. Its main is a
// stand-in server, not the game's: it loads a plug-in jar through its plugin.yml, enables it and
// runs typed commands (see the README); it breaks nothing itself, so what changes is the plug-in's
// doing.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit, where Server is an interface that the running server implements, this is a
 * concrete class whose only state is one PluginManager created with it.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader());
		String main = null;
		BufferedReader yml = new BufferedReader(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), "UTF-8"));
		for (String line = yml.readLine(); line != null; line = yml.readLine()) {
			if (line.startsWith("main:")) {
				main = line.substring(5).trim();
			}
		}
		Server server = new Server();
		Bukkit.setServer(server);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();

		World world = new World();
		Player player = new Player(GameMode.SURVIVAL, new Location(world, 0, 0, 0));
		Set<Block> placed = new LinkedHashSet<Block>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			if (w[0].equals("block") && w.length == 5) {
				Block block = world.getBlockAt(num(w[1]), num(w[2]), num(w[3]));
				block.setTypeId(num(w[4]));
				placed.add(block);
			} else if (w[0].equals("player") && w.length >= 5) {
				ItemStack held = player.getItemInHand();
				player = new Player(GameMode.valueOf(w[1]), new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])), Arrays.copyOfRange(w, 5, w.length));
				player.getInventory().setItemInHand(held);
			} else if (w[0].equals("hold") && w.length % 2 == 0) {
				ItemStack item = new ItemStack(num(w[1]));
				for (int i = 2; i < w.length; i += 2) {
					item.addUnsafeEnchantment(new EnchantmentWrapper(num(w[i])), num(w[i + 1]));
				}
				player.getInventory().setItemInHand(item);
			} else if (w[0].equals("break") && w.length == 4) {
				List<Item> drops = world.getDrops();
				int dropsBefore = drops.size();
				int xpBefore = player.getTotalExperience();
				server.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(num(w[1]), num(w[2]), num(w[3])), player));
				for (Item drop : drops.subList(dropsBefore, drops.size())) {
					System.out.println("drop " + drop.getItemStack().getTypeId() + ":" + drop.getItemStack().getDurability() + " at " + place(drop.getLocation()));
				}
				System.out.println("xp " + (player.getTotalExperience() - xpBefore));
				System.out.println("durability " + player.getItemInHand().getDurability());
				for (Block block : placed) {
					if (block.getTypeId() != 0) {
						System.out.println("block " + place(block.getLocation()) + " " + block.getTypeId());
					}
				}
			} else {
				System.out.println("unknown command: " + line);
			}
		}
		plugin.onDisable();
	}

	private static int num(String word) {
		return Integer.parseInt(word);
	}

	private static String place(Location l) {
		return (int) Math.floor(l.getX()) + " " + (int) Math.floor(l.getY()) + " " + (int) Math.floor(l.getZ());
	}
}
