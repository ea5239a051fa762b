/*
 * Holds one punishment in progress: the staff player, the target name and the reason given to
 * /punish, plus the command chosen later, which stays null until setCommand is called.
 */
package me.JalteTra.punishgui;

import org.bukkit.entity.Player;

public class PlayerGUI {

    private Player player;
    private String target;
    private String reason;
    private String command;

    public PlayerGUI(Player player, String target, String reason) {
        this.player = player;
        this.target = target;
        this.reason = reason;
    }

    public Player getPlayer() {
        return player;
    }

    public String getTarget() {
        return target;
    }

    public String getReason() {
        return reason;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
