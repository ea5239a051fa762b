/*
 * Each test runs the plugin's /punish command and then clicks through its GUIs. It checks the
 * inventory titles, the chat messages and the commands the server mock is asked to dispatch. The
 * server mock, command map, plugin manager and plugin are built once in loadPlugin and shared by
 * every test. Each test uses its own player mock, so its verifications only concern that player.
 * punish starts a flow for a fresh mock. click fires a click event on the inventory most recently
 * opened for that player.
 */
package me.JalteTra.punishgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import net.minecraft.server.v1_8_R3.DispenserRegistry;

/**
 * Loads PunishGUI the way Spigot does (JavaPluginLoader over the packed jar) into a mocked server, and drives it
 * through the command map and the plugin manager. No class of the plugin is on the test classpath.
 */
public class PunishGUITest {

    /**
     * Set once in loadPlugin and never reset between tests.
     */
    private static SimpleCommandMap commandMap;
    private static SimplePluginManager pluginManager;
    private static Plugin plugin;

    @BeforeClass
    public static void loadPlugin() throws Exception {
        DispenserRegistry.c();
        Server server = mock(Server.class);
        commandMap = new SimpleCommandMap(server);
        pluginManager = new SimplePluginManager(server, commandMap);
        when(server.getLogger()).thenReturn(Logger.getLogger("Server"));
        when(server.getPluginManager()).thenReturn(pluginManager);
        when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
        // Inventories the plugin creates are real CraftInventoryCustom objects, so their titles
        // can be read back through title().
        when(server.createInventory(any(), anyInt(), anyString())).thenAnswer(a ->
                new CraftInventoryCustom(a.<InventoryHolder>getArgument(0), a.<Integer>getArgument(1), a.<String>getArgument(2)));
        // JavaPlugin.getCommand asks the server's getPluginCommand, so this forwards to the
        // command map that registerAll fills below.
        when(server.getPluginCommand(anyString())).thenAnswer(a -> commandMap.getCommand(a.getArgument(0)));
        // Bukkit accepts a server only once per JVM, which is why this setup runs in a
        // @BeforeClass method rather than before each test.
        Bukkit.setServer(server);

        pluginManager.registerInterface(JavaPluginLoader.class);
        // The plugin comes from a jar packed from target/classes, so the compiled plugin and its
        // plugin.yml must be there before the tests run.
        plugin = pluginManager.loadPlugin(packClasses());
        commandMap.registerAll(plugin.getName(), PluginCommandYamlParser.parse(plugin));
        // Commands are registered before enabling, so that any lookup of them during onEnable
        // already finds them.
        pluginManager.enablePlugin(plugin);
    }

    private static File packClasses() throws Exception {
        Path classes = Paths.get("target", "classes");
        File jar = new File(Files.createTempDirectory("plugins").toFile(), "PunishGUI.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
                Stream<Path> walk = Files.walk(classes)) {
            for (Path file : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Entry names are relative to target/classes and always use '/', whatever the
                // platform separator. For example, target/classes/me/JalteTra/punishgui/Main.class
                // becomes me/JalteTra/punishgui/Main.class.
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, out);
            }
        }
        return jar;
    }

    private static Player punish(String args) {
        // A bare mock answers false to every hasPermission check, so this player holds no
        // permission node; the permanent-punishment test relies on that.
        Player staff = mock(Player.class);
        commandMap.dispatch(staff, "punish " + args);
        return staff;
    }

    private static List<Inventory> opened(Player staff) {
        ArgumentCaptor<Inventory> inventories = ArgumentCaptor.forClass(Inventory.class);
        // Collects every inventory opened for the player, in order, and fails at once if none was
        // opened.
        verify(staff, atLeastOnce()).openInventory(inventories.capture());
        return inventories.getAllValues();
    }

    /** The staff member's view of the inventory last opened for them. */
    private static InventoryView view(Player staff) {
        List<Inventory> inventories = opened(staff);
        // CALLS_REAL_METHODS lets getTitle and the view's other concrete methods run their real
        // code over the stubbed top inventory. doReturn stubs without calling those methods.
        InventoryView view = mock(InventoryView.class, CALLS_REAL_METHODS);
        // The last capture is the newest GUI, so after a click that opens another inventory the
        // view follows it.
        doReturn(inventories.get(inventories.size() - 1)).when(view).getTopInventory();
        doReturn(staff).when(view).getPlayer();
        return view;
    }

    /** Clicks a slot of that view; every click in the GUIs is cancelled. */
    private static void click(Player staff, int slot) {
        InventoryClickEvent e = new InventoryClickEvent(view(staff), SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        pluginManager.callEvent(e);
        assertTrue(e.isCancelled());
    }

    private static String title(Player staff) {
        return view(staff).getTitle();
    }

    private static String format(String line) {
        return ChatColor.translateAlternateColorCodes('&', line);
    }

    @Test
    public void banForOneDay() {
        // Slot 2 of the punish GUI opens the Ban GUI. There slot 0 opens nothing, and slot 1 leads
        // to a confirmation whose slot 2 dispatches tempban for one day, with the reason words
        // rejoined.
        Player staff = punish("Bob Hacking a lot");
        assertEquals(format("&c&lPunish GUI"), title(staff));
        click(staff, 2);
        assertEquals(format("&c&lBan GUI"), title(staff));
        click(staff, 0);
        // Two openings so far, the punish GUI and the Ban GUI, which shows that slot 0 opened
        // nothing.
        assertEquals(2, opened(staff).size());
        click(staff, 1);
        assertEquals(format("&c&lAre you sure?"), title(staff));
        click(staff, 2);
        verify(Bukkit.getServer()).dispatchCommand(staff, "tempban Bob 1d Hacking a lot");
    }

    @Test
    public void muteForTwoHours() {
        Player staff = punish("Bob Spam");
        // Slot 4 leads to the Mute GUI, where slot 2 picks two hours; slot 2 of the confirmation
        // then dispatches the mute.
        click(staff, 4);
        assertEquals(format("&c&lMute GUI"), title(staff));
        click(staff, 2);
        click(staff, 2);
        verify(Bukkit.getServer()).dispatchCommand(staff, "mute Bob 2h Spam");
    }

    @Test
    public void warnDispatchesAtOnce() {
        Player staff = punish("Bob Rude words");
        // Warn at slot 6 dispatches straight from the first GUI, with no confirmation inventory.
        click(staff, 6);
        verify(Bukkit.getServer()).dispatchCommand(staff, "warn Bob Rude words");
        assertEquals(1, opened(staff).size());
    }

    @Test
    public void noCancels() {
        // Slots 2, 3 and 6 clicked in turn end with the cancel message and no dispatched command.
        Player staff = punish("Bob Cancelled ban");
        click(staff, 2);
        click(staff, 3);
        click(staff, 6);
        verify(staff).sendMessage(format("&c&lCancelled."));
        // The server mock is shared by all tests, so this check is limited to this player's
        // dispatches.
        verify(Bukkit.getServer(), never()).dispatchCommand(eq(staff), anyString());
    }

    @Test
    public void permanentPunishmentsNeedTheirPermission() {
        Player banner = punish("Bob Evasion");
        click(banner, 2);
        // Slot 7 of the Ban GUI is the permanent ban. Without permission the player gets a message
        // and no new inventory, so the count stays at two.
        click(banner, 7);
        verify(banner).sendMessage(format("&cYou do not have permission to permanently ban &c&lBob"));
        assertEquals(2, opened(banner).size());

        Player muter = punish("Bob Advertising");
        click(muter, 4);
        // Slot 6 of the Mute GUI is the permanent mute, refused in the same way.
        click(muter, 6);
        verify(muter).sendMessage(format("&cYou do not have permission to permanently mute &c&lBob"));
        assertEquals(2, opened(muter).size());

        // Built by hand because punish() gives no permissions. With these two nodes the same
        // clicks reach a confirmation whose slot 2 dispatches ban or mute with no duration.
        Player admin = mock(Player.class);
        when(admin.hasPermission("punish.use")).thenReturn(true);
        when(admin.hasPermission("ml.staff.mod")).thenReturn(true);
        commandMap.dispatch(admin, "punish Bob Evasion");
        click(admin, 2);
        click(admin, 7);
        click(admin, 2);
        verify(Bukkit.getServer()).dispatchCommand(admin, "ban Bob Evasion");
        // The same mock punishes a second time; view() follows the inventory opened last, so these
        // clicks land on the new GUI.
        commandMap.dispatch(admin, "punish Bob Advertising");
        click(admin, 4);
        click(admin, 6);
        click(admin, 2);
        verify(Bukkit.getServer()).dispatchCommand(admin, "mute Bob Advertising");
    }

    @Test
    public void punishNeedsAReasonAndAPlayer() {
        // A single argument makes PunishCommand return false, so Bukkit sends the usage from
        // plugin.yml and no GUI opens.
        Player staff = punish("Bob");
        verify(staff).sendMessage("/punish <player> <reason>");
        verify(staff, never()).openInventory(any(Inventory.class));

        ConsoleCommandSender console = mock(ConsoleCommandSender.class);
        // The console is refused before the argument count is checked.
        commandMap.dispatch(console, "punish Bob Hacking");
        verify(console).sendMessage(format("&cOnly players can punish through the GUI."));
    }

    @Test
    public void closingForgetsTheGui() throws Exception {
        // The plugin's classes exist only in its own class loader, so guiOpen is read by
        // reflection as a public field of the main class.
        Map<?, ?> guiOpen = (Map<?, ?>) plugin.getClass().getField("guiOpen").get(plugin);
        Player staff = punish("Bob Hacking");
        assertTrue(guiOpen.containsKey(staff));
        // Closing the view must remove the player's entry from guiOpen.
        pluginManager.callEvent(new InventoryCloseEvent(view(staff)));
        assertFalse(guiOpen.containsKey(staff));
    }
}
