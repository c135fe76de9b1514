/*
 * Tests the memup MIDlet's settings, info and about screens through Host, which starts the MIDlet,
 * presses commands and reads back the shown form's text and commands. The settings test saves
 * choices, starts the MIDlet again and checks that the main form's commands, the log form and the
 * MIDlet's fields reflect them. Each later start depends on what the previous run saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

public class MemupSettingsTest {

	/**
	 * Selects entry index in the form's item-th item; the cast fails if that item is not a
	 * ChoiceGroup.
	 */
	private static void choose(SettingsForm form, int item, int index) {
		((ChoiceGroup) form.get(item)).setSelectedIndex(index, true);
	}

	@Test
	public void savedSettingsApplyAtTheNextStart() throws Exception {
		memup midlet = (memup) Host.start("unnamed.memup", true);
		Host.press(Host.shown(midlet, MainForm.class), midlet.settingsLabel);
		SettingsForm settings = (SettingsForm) Host.shown(midlet, SettingsForm.class);
		choose(settings, 0, 1);
		choose(settings, 1, 0);
		Host.press(settings, midlet.saveLabel);
		// Saving only reports that a restart is needed: the form's text must end with the restart
		// message, and the assertion message shows the whole text if it does not.
		assertTrue(Host.text(settings), Host.text(settings).endsWith(midlet.restartMsg + "\n"));

		// The labels expected below come from the choices saved in the previous run.
		midlet = (memup) Host.start("unnamed.memup", false);
		MainForm main = (MainForm) Host.shown(midlet, MainForm.class);
		assertTrue(Host.commands(main).startsWith("Schnell Boost\nAusgang\nLog anschauen\n"));
		Host.press(main, "Log anschauen");
		assertEquals("Die boost log lï¿½nge ist auf 0 gesetzt.\n", Host.text(Host.shown(midlet, LogForm.class)));

		Host.press(main, "Einstellungen");
		settings = (SettingsForm) Host.shown(midlet, SettingsForm.class);
		// Index 1 is still selected, so the form shows the stored value rather than a default.
		assertEquals(1, ((ChoiceGroup) settings.get(0)).getSelectedIndex());
		choose(settings, 0, 3);
		choose(settings, 1, 2);
		choose(settings, 2, 4);
		choose(settings, 3, 2);
		choose(settings, 6, 0);
		Host.press(settings, "Speichern");

		// A third start must turn the second set of choices into the field values asserted next.
		midlet = (memup) Host.start("unnamed.memup", false);
		assertEquals("Boost Rapido", midlet.cleanButtonLabel);
		assertEquals(10, midlet.maxLogEntries);
		// 3 * 60 * 60 * 1000 = 10,800,000, that is, three hours in milliseconds.
		assertEquals(3 * 60 * 60 * 1000, midlet.autoCleanIntervalMs);
		assertEquals(15, midlet.lowMemPercent);
		// With auto clean on, the main form's timer is cancelled on the next line so that it
		// cannot keep running past the test.
		assertTrue(midlet.autoCleanEnabled);
		((MainForm) Host.shown(midlet, MainForm.class)).autoCleanTimer.cancel();
		assertEquals("NA", midlet.reserveCode);
	}

	@Test
	public void infoAndAboutShowTheirValues() throws Exception {
		memup midlet = (memup) Host.start("unnamed.memup", true);
		MainForm main = (MainForm) Host.shown(midlet, MainForm.class);
		Host.press(main, midlet.systemInfoLabel);
		InfoForm info = (InfoForm) Host.shown(midlet, InfoForm.class);
		// The info text must open with the platform label followed by the microedition.platform
		// system property.
		assertTrue(Host.text(info).startsWith(midlet.platformLabel + System.getProperty("microedition.platform") + "\n"));
		Host.press(info, midlet.backLabel);
		Host.press(Host.shown(midlet, MainForm.class), midlet.aboutLabel);
		assertEquals("Suite\n\n1.0.0\n\nunnamed\n\n", Host.text(Host.shown(midlet, AboutForm.class)));
	}
}
