/*
 * Plugin entry point that registers the block-break listener with the server's plugin manager when
 * enabled, and logs enable and disable messages.
 */
package me.ralnetec.SpeedyOre;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private final static Logger log = Logger.getLogger("Minecraft");
    /**
     * Built at field initialisation, which passes this plugin into BlockListener's static plugin
     * field.
     */
    private final BlockListener BlockListener = new BlockListener(this);

    
	@Override
    public void onEnable() {
            PluginManager pm = Bukkit.getPluginManager();
 
            pm.registerEvents(this.BlockListener, this);
            getServer().getPluginManager().registerEvents(new Listener() {
            }, this);
            log.info("SpeedyOre by PluginAuthor; has been enabled!.");        
    }
	@Override
    public void onDisable() {
        log.info("SpeedyOre has been disabled!");
    }
 
}
