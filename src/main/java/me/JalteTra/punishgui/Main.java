/*
 * Plugin entry point: registers the punish command executor and the click listener, and holds the
 * shared guiOpen map that links each player to their current punishment menu session.
 */
package me.JalteTra.punishgui;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public HashMap<Player, PlayerGUI> guiOpen = new HashMap<Player, PlayerGUI>();

    private static Main instance;

    public void onEnable() {
        getCommand("punish").setExecutor(new PunishCommand());
        Bukkit.getServer().getPluginManager().registerEvents(new ClickEvent(), this);
        instance = this;
    }

    public static Main getInstance() {
        return instance;
    }

}
