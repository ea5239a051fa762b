/*
 * Routes clicks in the plugin's chest menus to a handler chosen by the clicked inventory's title,
 * and builds moderation commands from the clicker's PlayerGUI entry in Main's guiOpen map. The
 * main menu opens the ban or mute menu, or runs a warn at once. A ban or mute choice stores a
 * command on the PlayerGUI and opens the confirmation menu, whose Yes dispatches that command as
 * the clicker. Closing any inventory drops the player's entry, so the Utils openers re-add it
 * after closing the old menu.
 */
package me.JalteTra.punishgui;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class ClickEvent implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Clicks on an empty slot or outside any inventory give no item or inventory to inspect,
        // so they are ignored.
        if (e.getCurrentItem() == null) {
            return;
        } else if (e.getClickedInventory() == null) {
            return;
        }

        // Menus are told apart only by their coloured titles, which must equal the titles Utils
        // passes to createInventory; if one side's title changes alone, clicks in that menu match
        // no branch and are never cancelled, so its items can be moved.
        if (e.getClickedInventory().getTitle().equals(Utils.format("&c&lPunish GUI"))) {
            mainClick(e);
        } else if (e.getClickedInventory().getTitle().equals(Utils.format("&c&lBan GUI"))) {
            banClick(e);
        } else if (e.getClickedInventory().getTitle().equals(Utils.format("&c&lMute GUI"))) {
            muteClick(e);
        } else if (e.getClickedInventory().getTitle().equals(Utils.format("&c&lAre you sure?"))) {
            confirmationClick(e);
        }
    }

    private void mainClick(InventoryClickEvent e) {
        // The session carries player, target and reason, and the choice is keyed on item type,
        // matching the materials openInv places.
        PlayerGUI gui = Main.getInstance().guiOpen.get(e.getWhoClicked());
        switch (e.getCurrentItem().getType()) {
            case BARRIER: // Ban
                Utils.openBan(gui);
                break;
            case BOOK_AND_QUILL: // Mute
                Utils.openMute(gui);
                break;
            case PAPER: // Warn Command
                // Warn skips the confirmation menu and runs immediately as the moderator, leaving
                // the main menu open.
                Bukkit.getServer().dispatchCommand(gui.getPlayer(), "warn " + gui.getTarget() + " " + gui.getReason());
                break;
            default:
                break;
        }
        // Cancelling after the switch keeps every item, panes included, in place whichever branch
        // ran.
        e.setCancelled(true);
    }

    public void banClick(InventoryClickEvent e) {
        // The clicked item's data byte picks the duration by matching the dye data openBan gives
        // each option; for example, a lime item yields "tempban <target> 1d <reason>".
        byte data = e.getCurrentItem().getData().getData();
        byte lime = DyeColor.LIME.getDyeData();
        byte green = DyeColor.GREEN.getDyeData();
        byte yellow = DyeColor.YELLOW.getDyeData();
        byte pink = DyeColor.PINK.getDyeData();
        byte red = DyeColor.RED.getDyeData();
        // perm is the byte expected from the permanent option, which openBan builds with no data
        // value.
        byte perm = 0;

        PlayerGUI gui = Main.getInstance().guiOpen.get(e.getWhoClicked());
        e.setCancelled(true);

        if (data == lime) {
            // 1 Day
            gui.setCommand("tempban " + gui.getTarget() + " 1d " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == green) {
            // 3 Days
            gui.setCommand("tempban " + gui.getTarget() + " 3d " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == yellow) {
            // 7 Days
            gui.setCommand("tempban " + gui.getTarget() + " 7d " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == pink) {
            // 14 Days
            gui.setCommand("tempban " + gui.getTarget() + " 14d " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == red) {
            // 30 Days
            gui.setCommand("tempban " + gui.getTarget() + " 30d " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == perm) {
            // A permanent ban also needs the punish.use permission; without it only a chat message
            // is sent and no confirmation opens.
            if (gui.getPlayer().hasPermission("punish.use")) {
                // Permanent
                gui.setCommand("ban " + gui.getTarget() + " " + gui.getReason());
                Utils.openConfirmation(gui);
            } else {
                gui.getPlayer().sendMessage(Utils.format("&cYou do not have permission to permanently ban &c&l" + gui.getTarget()));
            }
        }
    }

    public void muteClick(InventoryClickEvent e) {
        byte data = e.getCurrentItem().getData().getData();
        byte lime = DyeColor.LIME.getDyeData();
        byte green = DyeColor.GREEN.getDyeData();
        byte yellow = DyeColor.YELLOW.getDyeData();
        byte red = DyeColor.RED.getDyeData();
        byte perm = 0;

        PlayerGUI gui = Main.getInstance().guiOpen.get(e.getWhoClicked());
        e.setCancelled(true);

        if (data == lime) {
            // 2 Hour
            gui.setCommand("mute " + gui.getTarget() + " 2h " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == green) {
            // 1 Day
            gui.setCommand("mute " + gui.getTarget() + " 1d " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == yellow) {
            // 7 Days
            gui.setCommand("mute " + gui.getTarget() + " 7d " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == red) {
            // 30 Days
            gui.setCommand("mute " + gui.getTarget() + " 30d " + gui.getReason());
            Utils.openConfirmation(gui);
        } else if (data == perm) {
            // Permanent mute is gated by ml.staff.mod instead, and its command is a mute with no
            // duration.
            if (gui.getPlayer().hasPermission("ml.staff.mod")) {
                // Permanent
                gui.setCommand("mute " + gui.getTarget() + " " + gui.getReason());
                Utils.openConfirmation(gui);
            } else {
                gui.getPlayer().sendMessage(Utils.format("&cYou do not have permission to permanently mute &c&l" + gui.getTarget()));
            }
        }
    }
    private void confirmationClick(InventoryClickEvent e) {
        // Unlike the ban and mute menus, these compare against wool data values from getData,
        // matching the values openConfirmation gives the clay blocks.
        byte yes = DyeColor.GREEN.getData();
        byte no = DyeColor.RED.getData();

        // gui is read before the entry is removed, so its stored command is still available when
        // dispatched.
        PlayerGUI gui = Main.getInstance().guiOpen.get(e.getWhoClicked());
        e.setCancelled(true);

        // Only forget the open GUI once a decision was made
        if (yes == e.getCurrentItem().getData().getData()) {
            // The session is dropped and the menu closed before the command runs; a click on a
            // pane matches neither branch and leaves the confirmation open.
            Main.getInstance().guiOpen.remove(e.getWhoClicked());
            e.getWhoClicked().closeInventory();
            Bukkit.getServer().dispatchCommand(e.getWhoClicked(), gui.getCommand());
        } else if (no == e.getCurrentItem().getData().getData()) {
            Main.getInstance().guiOpen.remove(e.getWhoClicked());
            e.getWhoClicked().closeInventory();
            e.getWhoClicked().sendMessage(Utils.format("&c&lCancelled."));
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        PlayerGUI gui = null;
        // Scans the keys for the same Player object and removes it if found, so every close drops
        // the entry, including closes the menu openers trigger themselves.
        for (Player p : Main.getInstance().guiOpen.keySet()) {
            if (p == e.getPlayer()) {
                gui = Main.getInstance().guiOpen.get(p);
            }
        }
        if (gui != null) {
            Main.getInstance().guiOpen.remove(e.getPlayer());
        }
    }
}
