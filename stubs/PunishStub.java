// Stand-in for the server's punishment plugin, which no registry serves: it does the work of the commands that
// PunishGUI dispatches (tempban, mute, warn), written from PunishGUI's calls alone. ban is the server's own.
package punishstub;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PunishStub extends JavaPlugin implements Listener {

    // lower-case name -> end of the mute in ms; Long.MAX_VALUE for good
    private final Map<String, Long> muted = new ConcurrentHashMap<String, Long>();

    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Long time = args.length > 1 ? duration(args[1]) : null;
        boolean timed = time != null && !cmd.getName().equals("warn");
        if (args.length < (timed ? 3 : 2) || (cmd.getName().equals("tempban") && !timed)) {
            return false;
        }
        String name = args[0];
        String reason = String.join(" ", Arrays.copyOfRange(args, timed ? 2 : 1, args.length));
        String span = timed ? " for " + args[1] : " for good";
        Player target = Bukkit.getPlayerExact(name);

        if (cmd.getName().equals("tempban")) {
            if (Bukkit.getBanList(BanList.Type.NAME).addBan(name, reason, new Date(System.currentTimeMillis() + time), sender.getName()) == null) {
                sender.sendMessage("Could not ban " + name + ": the server found no such name");
                return true;
            }
            if (target != null) {
                target.kickPlayer("Banned" + span + ": " + reason);
            }
            sender.sendMessage("Banned " + name + span + ": " + reason);
        } else if (cmd.getName().equals("mute")) {
            muted.put(name.toLowerCase(), timed ? System.currentTimeMillis() + time : Long.MAX_VALUE);
            if (target != null) {
                target.sendMessage(ChatColor.RED + "You were muted" + span + ": " + reason);
            }
            sender.sendMessage("Muted " + name + span + ": " + reason);
        } else {
            if (target != null) {
                target.sendMessage(ChatColor.RED + "You were warned: " + reason);
            }
            sender.sendMessage("Warned " + name + ": " + reason);
        }
        return true;
    }

    // "2h" or "30d" in ms; null when the word is no time
    private static Long duration(String word) {
        if (!word.matches("\\d+[hd]")) {
            return null;
        }
        long n = Long.parseLong(word.substring(0, word.length() - 1));
        return n * (word.endsWith("h") ? 3600000L : 86400000L);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Long until = muted.get(e.getPlayer().getName().toLowerCase());
        if (until != null && until > System.currentTimeMillis()) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(ChatColor.RED + "You are muted.");
        }
    }
}
