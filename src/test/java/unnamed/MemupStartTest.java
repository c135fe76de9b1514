/*
 * Tests memup's start-up paths: the screens and the auto clean state over the first ten starts, an
 * activation request refused by a local HTTP server, and a settings record that cannot be parsed.
 * The activation test points the static Host.jad at a generated descriptor that names the server's
 * URL. It restores Host.jad in finally, because every test in the run shares that field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MemupStartTest {

	@Test
	public void mainScreenWhileOnTrialAndHomeFormWithAutoCleanOffFromTheTenthStart() throws Exception {
		memup midlet = (memup) Host.start("unnamed.memup", true);
		MainForm main = (MainForm) Host.shown(midlet, MainForm.class);
		assertTrue(Host.text(main).startsWith(midlet.allocatedLabel));
		assertTrue(Host.commands(main).indexOf(midlet.activationLabel + "\n") >= 0);
		// Starts two to nine; together with the first, these nine starts still show the main form
		// with auto clean on.
		for (int start = 2; start < 10; start++) {
			midlet = (memup) Host.start("unnamed.memup", false);
		}
		Host.shown(midlet, MainForm.class);
		assertTrue(midlet.autoCleanEnabled);

		// The tenth start shows the home form instead and turns auto clean off.
		midlet = (memup) Host.start("unnamed.memup", false);
		Host.shown(midlet, HomeForm.class);
		assertFalse(midlet.autoCleanEnabled);
		Host.press(midlet.homeForm, midlet.backLabel);
		Host.press(Host.shown(midlet, MainForm.class), midlet.exitLabel);
		// After exit, the current MIDlet is no longer a memup.
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof memup);
	}

	@Test
	public void activationAgainstTheLicenceStandInIsRefused() throws Exception {
		// Binding port 0 lets the system pick a free port, which is released again so that the
		// server process can bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		File jad = new File("target/activation.jad");
		FileWriter writer = new FileWriter(jad);
		writer.write("Activation-URL: http://localhost:" + port + "/activate\n");
		writer.close();
		// Runs stubs/LicenceServer.java as a separate process with the running JVM's java
		// launcher, passing the port; inheritIO sends its output to the test console.
		Process server = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java",
				"stubs/LicenceServer.java", Integer.toString(port)}).inheritIO().start();
		try {
			waitForPort(port);
			Host.jad = jad.getPath();
			memup midlet = (memup) Host.start("unnamed.memup", true);
			Host.press(Host.shown(midlet, MainForm.class), midlet.activationLabel);
			// The home form's first item is a text field, and the code typed there is sent when
			// activation is pressed.
			HomeForm home = (HomeForm) Host.shown(midlet, HomeForm.class);
			((TextField) home.get(0)).setString("12345");
			Host.press(home, midlet.activationLabel);

			Displayable activation = null;
			// The reply comes on another thread, so this polls every 50 ms, up to 300 times (15
			// seconds), until the current screen has commands; the loop also leaves that screen in
			// activation.
			for (int i = 0; i < 300 && Host.commands(activation = Display.getDisplay(midlet).getCurrent()).length() == 0; i++) {
				Thread.sleep(50);
			}
			assertTrue(Host.text(activation), Host.text(activation).endsWith(midlet.invalidCodeMsg + "\n"));
			Host.press(activation, "Назад");
			Host.shown(midlet, HomeForm.class);
		} finally {
			// Puts back the default descriptor path so that other tests don't read this JAD.
			Host.jad = "target/classes/META-INF/MANIFEST.MF";
			server.destroy();
		}
	}

	/**
	 * Tries to connect every 100 ms, up to 200 times; it returns silently even if every try fails,
	 * so a server that never starts surfaces later as a failed assertion.
	 */
	private static void waitForPort(int port) throws Exception {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void settingsRecordThatDoesNotParseShowsErrorF() throws Exception {
		Host.start("unnamed.memup", true);
		// Overwrites the MUSettings20 record with text the settings reader cannot parse, before
		// the next start reads it.
		Host.writeUTF("MUSettings20", "unreadable");
		memup midlet = (memup) Host.start("unnamed.memup", false);
		ErrorForm error = (ErrorForm) Host.shown(midlet, ErrorForm.class);
		// Waits so that the next assertion can check that the error form is still current and was
		// not replaced shortly after start.
		Thread.sleep(500);
		assertEquals(error, Display.getDisplay(midlet).getCurrent());
		assertEquals(midlet.errorInfoTitle, error.getTitle());
		assertEquals(midlet.stopImage, ((javax.microedition.lcdui.ImageItem) error.get(0)).getImage());
		// The error text ends with the local error message followed by "f", and exit is the only
		// command.
		assertTrue(Host.text(error).endsWith(midlet.localErrorMsg + "f\n"));
		assertEquals(midlet.exitLabel + "\n", Host.commands(error));
	}
}
