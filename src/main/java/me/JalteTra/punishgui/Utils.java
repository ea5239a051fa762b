/*
 * Builds the plugin's four nine-slot menus and translates colour codes. Each menu is a chest with
 * no holder, and its title after format must match the string ClickEvent.onClick compares against.
 * Each option item carries the material or data byte its click handler tests, and black glass
 * panes with a blank name fill the other slots. The ban, mute and confirmation openers first close
 * the player's current inventory, which makes ClickEvent.onClose drop the guiOpen entry, and only
 * then put the session back. openInv neither closes nor registers a session.
 */
package me.JalteTra.punishgui;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {


    /**
     * Turns & colour codes into Minecraft's section-sign codes, so "&c&l" gives red bold; text
     * with no & codes comes back unchanged.
     */
    public static String format(String line) {
        return ChatColor.translateAlternateColorCodes('&', line);
    }

    public static void openInv(PlayerGUI gui) {

        // This title must equal the one onClick checks to route clicks to mainClick.
        Inventory inv = Bukkit.createInventory(null, 9, format("&c&lPunish GUI"));

        // Items
        ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData());
        ItemMeta panem = pane.getItemMeta();
        // A single-space name hides the pane's default item name in the tooltip.
        panem.setDisplayName(" ");
        pane.setItemMeta(panem);

        // mainClick switches on these materials: the barrier opens the ban menu, the book and
        // quill the mute menu, and the paper runs a warn.
        ItemStack ban = new ItemStack(Material.BARRIER, 1);
        ItemMeta banm = ban.getItemMeta();
        banm.setDisplayName(format("&c&lBan &r&c&o&n" + gui.getTarget()));
        ban.setItemMeta(banm);

        ItemStack mute = new ItemStack(Material.BOOK_AND_QUILL, 1);
        ItemMeta mutem = mute.getItemMeta();
        mutem.setDisplayName(format("&c&lMute &r&c&o&n" + gui.getTarget()));
        mute.setItemMeta(mutem);

        ItemStack warn = new ItemStack(Material.PAPER, 1);
        ItemMeta warnm = warn.getItemMeta();
        warnm.setDisplayName(format("&c&lWarn &r&c&o&n" + gui.getTarget()));
        warn.setItemMeta(warnm);

        // Place Items
        inv.setItem(0, pane);
        // The three actions sit in slots 2, 4 and 6, and panes fill the rest of the single row.
        inv.setItem(1, pane);
        inv.setItem(2, ban);
        inv.setItem(3, pane);
        inv.setItem(4, mute);
        inv.setItem(5, pane);
        inv.setItem(6, warn);
        inv.setItem(7, pane);
        inv.setItem(8, pane);

        // Open Inventory
        gui.getPlayer().openInventory(inv);
    }
    // Ban GUI
    public static void openBan(PlayerGUI gui) {

        // Closing fires ClickEvent.onClose, which removes the player's guiOpen entry, so the
        // session is put back right after; swapping the two calls would leave no entry for the
        // next click.
        gui.getPlayer().closeInventory();
        Main.getInstance().guiOpen.put(gui.getPlayer(), gui);

        Inventory inv = Bukkit.createInventory(null, 9, format("&c&lBan GUI"));

        // Items
        ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData());
        ItemMeta panem = pane.getItemMeta();
        panem.setDisplayName(" ");
        pane.setItemMeta(panem);

        // Each ink sack gets its dye data as the item's data byte, which banClick reads back to
        // choose the duration; the damage value stays 0.
        ItemStack day1 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.LIME.getDyeData());
        ItemMeta day1m = day1.getItemMeta();
        day1m.setDisplayName(format("&a&l1 Day Ban"));
        day1m.setLore(Arrays.asList(format("&c- &aExploits & Unapproved Mods &c- &a1st Offence")));
        day1.setItemMeta(day1m);

        ItemStack day3 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.GREEN.getDyeData());
        ItemMeta day3m = day3.getItemMeta();
        day3m.setDisplayName(format("&2&l3 Day Ban"));
        day3m.setLore(Arrays.asList(format("&c- &aExploits & Unapproved Mods &c- &22nd Offence")));
        day3.setItemMeta(day3m);

        ItemStack day7 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.YELLOW.getDyeData());
        ItemMeta day7m = day7.getItemMeta();
        day7m.setDisplayName(format("&e&l7 Day Ban"));
        day7m.setLore(Arrays.asList(format("&c- &aHacking & Ban Evasion &c- &a1st Offence"), format("&c- &aExploits & Unapproved Mods &c- &e3rd Offence")));
        day7.setItemMeta(day7m);

        ItemStack day14 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.PINK.getDyeData());
        ItemMeta day14m = day14.getItemMeta();
        day14m.setDisplayName(format("&d&l14 Day Ban"));
        day14m.setLore(Arrays.asList(format("&c- &aHacking & Ban Evasion &c- &22nd Offence"), format("&c- &aExploits & Unapproved Mods &c- &d4th Offence")));
        day14.setItemMeta(day14m);

        ItemStack day30 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.RED.getDyeData());
        ItemMeta day30m = day30.getItemMeta();
        day30m.setDisplayName(format("&c&l30 Day Ban"));
        day30m.setLore(Arrays.asList(format("&c- &aHacking & Ban Evasion &c- &e3rd Offence"), format("&c- &aExploits & Unapproved Mods &c- 5th Offence")));
        day30.setItemMeta(day30m);

        // No data value is given here, so this item's data byte is 0, the perm value banClick
        // tests for the permanent option.
        ItemStack permanent = new ItemStack(Material.INK_SACK, 1);
        ItemMeta permanentm = permanent.getItemMeta();
        permanentm.setDisplayName(format("&4&lPermanent Ban"));
        permanentm.setLore(Arrays.asList(format("&c- &aHacking & Ban Evasion &c- &4Final Offence"), format("&c- &aExploits & Unapproved Mods &c- &4Final Offence")));
        permanent.setItemMeta(permanentm);


        // Place Items
        inv.setItem(0, pane);
        // The six choices run from shortest to longest across slots 1-3 and 5-7, with panes at
        // both ends and in the centre.
        inv.setItem(1, day1);
        inv.setItem(2, day3);
        inv.setItem(3, day7);
        inv.setItem(4, pane);
        inv.setItem(5, day14);
        inv.setItem(6, day30);
        inv.setItem(7, permanent);
        inv.setItem(8, pane);

        // Open Inventory
        gui.getPlayer().openInventory(inv);
    }

    // Mute GUI
    public static void openMute(PlayerGUI gui) {
        // Same close-then-put order as openBan, for the same reason.
        gui.getPlayer().closeInventory();
        Main.getInstance().guiOpen.put(gui.getPlayer(), gui);

        Inventory inv = Bukkit.createInventory(null, 9, format("&c&lMute GUI"));

        // Items
        ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData());
        ItemMeta panem = pane.getItemMeta();
        panem.setDisplayName(" ");
        pane.setItemMeta(panem);

        // The mute options reuse four of the ban colours, and muteClick maps those bytes to
        // different durations: lime means 2h here but 1d in the ban menu.
        ItemStack hour2 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.LIME.getDyeData());
        ItemMeta hour2m = hour2.getItemMeta();
        hour2m.setDisplayName(format("&a&l2 Hour Mute"));
        hour2m.setLore(Arrays.asList(format("&c- &aLight Spamming &c- &aSeverity 1")));
        hour2.setItemMeta(hour2m);

        ItemStack day1 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.GREEN.getDyeData());
        ItemMeta day1m = day1.getItemMeta();
        day1m.setDisplayName(format("&2&l1 Day Mute"));
        day1m.setLore(Arrays.asList(format("&c- &aHarassment & Light Advertising &c- &2Severity 1")));
        day1.setItemMeta(day1m);

        ItemStack day7 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.YELLOW.getDyeData());
        ItemMeta day7m = day7.getItemMeta();
        day7m.setDisplayName(format("&e&l7 Day Mute"));
        day7m.setLore(Arrays.asList(format("&c- &aAdvertising & Harassment &c- &eSeverity 2")));
        day7.setItemMeta(day7m);

        ItemStack day30 = new ItemStack(Material.INK_SACK, 1, (short) 0, DyeColor.RED.getDyeData());
        ItemMeta day30m = day30.getItemMeta();
        day30m.setDisplayName(format("&c&l30 Day Mute"));
        day30m.setLore(Arrays.asList(format("&c- &aHeavy Harassment & Heavy Advertising &c- Severity 3 ")));
        day30.setItemMeta(day30m);

        // Built without a data value, like the permanent ban item, so muteClick matches it against
        // perm 0.
        ItemStack permanent = new ItemStack(Material.INK_SACK, 1);
        ItemMeta permanentm = permanent.getItemMeta();
        permanentm.setDisplayName(format("&4&lPermanent Mute"));
        permanentm.setLore(Arrays.asList(format("&c- &aSpam & Heavy Advertising &c- &4Severity 4")));
        permanent.setItemMeta(permanentm);

        // Place Items
        inv.setItem(0, pane);
        inv.setItem(1, pane);
        // The five mute choices take slots 2 to 6, between two panes on each side.
        inv.setItem(2, hour2);
        inv.setItem(3, day1);
        inv.setItem(4, day7);
        inv.setItem(5, day30);
        inv.setItem(6, permanent);
        inv.setItem(7, pane);
        inv.setItem(8, pane);

        // Open Inventory
        gui.getPlayer().openInventory(inv);
    }

    public static void openConfirmation(PlayerGUI gui) {
        gui.getPlayer().closeInventory();
        // Re-registering keeps the PlayerGUI whose command banClick or muteClick just set, so
        // confirmationClick can read and dispatch it.
        Main.getInstance().guiOpen.put(gui.getPlayer(), gui);

        ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData());
        ItemMeta panem = pane.getItemMeta();
        panem.setDisplayName(" ");
        pane.setItemMeta(panem);

        Inventory inv = Bukkit.createInventory(null, 9, format("&c&lAre you sure?"));

        // The clay blocks take wool data values from getData, not getDyeData, and
        // confirmationClick compares against the same calls; changing one side alone stops Yes or
        // No from matching.
        ItemStack yes = new ItemStack(Material.STAINED_CLAY, 1, (short) 0, DyeColor.GREEN.getData());
        ItemMeta yesm = yes.getItemMeta();
        yesm.setDisplayName(Utils.format("&a&lYes"));
        yes.setItemMeta(yesm);

        ItemStack no = new ItemStack(Material.STAINED_CLAY, 1, (short) 0, DyeColor.RED.getData());
        ItemMeta nom = no.getItemMeta();
        nom.setDisplayName(Utils.format("&c&lNo"));
        no.setItemMeta(nom);

        // Place Items
        inv.setItem(0, pane);
        inv.setItem(1, pane);
        // Yes sits in slot 2 and No in slot 6; every other slot holds a pane, which
        // confirmationClick ignores.
        inv.setItem(2, yes);
        inv.setItem(3, pane);
        inv.setItem(4, pane);
        inv.setItem(5, pane);
        inv.setItem(6, no);
        inv.setItem(7, pane);
        inv.setItem(8, pane);

        // Open Inventory
        gui.getPlayer().openInventory(inv);
    }

}
