/*
 * Handles /punish for players only. The first argument is the target and the rest, joined with
 * spaces, is the reason, so "Bob Hacking a lot" gives Bob and "Hacking a lot". The GUI is then
 * opened and stored in guiOpen under the sender.
 */
package me.JalteTra.punishgui;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PunishCommand implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Utils.format("&cOnly players can punish through the GUI."));
            return true;
        }
        // With fewer than two arguments this returns false, so Bukkit shows the command's usage
        // text.
        if (args.length < 2) {
            return false;
        }

        Player player = (Player) sender;
        String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        PlayerGUI gui = new PlayerGUI(player, args[0], reason);
        Utils.openInv(gui);
        Main.getInstance().guiOpen.put(player, gui);
        return true;
    }
}
