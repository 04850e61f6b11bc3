/*
 * Drives the plugin through the stub Server by feeding it text lines such as "bob join admin" and
 * comparing everything printed to System.out. create swaps System.out for an in-memory buffer
 * before building the server, and restore puts the real stream back after each test. run sends
 * lines in order and returns only the output they produced. Some tests write config.yml after
 * construction, so the plugin reads it only on start or reload.
 */
package soldarel.common;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StaffListTest {

	/**
	 * This is the header the stub Player prints when a menu opens: the player's name, then the
	 * title and slot count.
	 */
	private static final String MENU = " sees Online Staff (27 slots)\n";

	/**
	 * The nanoTime suffix gives each test its own plugin folder, so a config.yml written in one
	 * test is never found by another.
	 */
	private final File plugins = new File("target/plugins" + System.nanoTime());
	private final PrintStream out = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void create() {
		System.setOut(new PrintStream(printed));
		server = new Server(plugins, true);
	}

	@After
	public void restore() {
		System.setOut(out);
	}

	/**
	 * The buffer is cleared after reading, so each call returns only the output of its own lines.
	 */
	private String run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
		String text = printed.toString();
		printed.reset();
		return text;
	}

	/**
	 * Writes a config with only the admin group, with empty settings, so the group is known
	 * whatever the heads flag.
	 */
	private void writeConfig(boolean heads) throws Exception {
		File config = new File(plugins, "StaffList/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), ("UsePlayerHeads: " + heads + "\nGroups:\n  admin: {}\n").getBytes());
	}

	@Test
	public void startTracksOnlineStaffByPrimaryGroup() {
		// Both players join before start, so the menu can only come from what start finds online;
		// dave's default group gets no slot.
		run("bob join admin moderator", "dave join default");
		server.start();
		assertEquals("bob" + MENU + "0: DIAMOND 'bob' [admin]\n", run("bob staff"));
	}

	@Test
	public void startWithoutVaultDisables() {
		server = new Server(plugins, false);
		server.start();
		// Without Vault, getRegistration gives null and the plugin disables, so enabled is false
		// and every later command prints Unknown command.
		assertEquals("Disabling due to no Vault dependency found!\nDisabled!\nUnknown command.\n", run("bob join", "bob staff"));
	}

	@Test
	public void joinShowsStaffUnderLastGroup() {
		server.start();
		assertEquals("eve" + MENU + "0: DIAMOND '§cbob' [admin]\n1: GOLD_INGOT 'eve' [moderator]\n",
				run("&cbob join admin", "dave join default", "eve join admin moderator", "eve staff"));
	}

	@Test
	public void playerHeads() throws Exception {
		writeConfig(true);
		server.start();
		assertEquals("bob" + MENU + "0: SKULL_ITEM 'bob' [§fadmin] owner bob\n", run("bob join admin", "bob staff"));
	}

	@Test
	public void quitLeavesMenu() {
		server.start();
		assertEquals("bob" + MENU + "0: DIAMOND 'bob' [admin]\n", run("alice join admin", "bob join admin", "alice quit", "bob staff"));
	}

	@Test
	public void commandsAndReloadOfConfigEdits() throws Exception {
		server.start();
		run("bob join admin");
		// The config is written after start, so only the reload line makes the plugin read it; bob
		// is not an op, so his reload prints usage.
		writeConfig(false);
		assertEquals("§6[Error] Too many arguments!\n/staff [reload]\n/staff [reload]\n/staff [reload]\nDisabled!\n§6[StaffList] Reloaded!\nbob"
				+ MENU + "0: SKULL_ITEM 'bob' [admin]\n",
				run("bob staff a b", "bob staff reload", "console staff foo", "console staff", "console staff reload", "bob staff"));
	}

	@Test
	public void clickInMenuIsCancelled() {
		server.start();
		// A click before any menu is open stays uncancelled, while both click kinds are cancelled
		// once bob has the staff menu open.
		assertEquals("cancelled: false\n", run("bob join", "bob click"));
		run("bob staff");
		assertEquals("cancelled: true\ncancelled: true\n", run("bob click", "bob shift-click"));
	}

	@Test
	public void checkGroups() {
		run("bob join default admin");
		server.start();
		StaffList.plugin.checkGroups(server.getPlayers().get("bob"));
		assertEquals("bob" + MENU + "0: DIAMOND 'bob' [admin]\n", run("bob staff"));
	}
}
