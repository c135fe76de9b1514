/*
 * Exercises memup's clean, log, auto clean and low memory paths in the headless host. Pressing
 * clean appends a log entry, shows the progress form and rewrites the log store. A restart with
 * fresh set to false then reloads what was saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MemupCleanTest {

	@Test
	public void cleanLogsTheRecoveredBytesShowsThemLastAndTheLogSurvivesARestart() throws Exception {
		memup midlet = (memup) Host.start("unnamed.memup", true);
		Host.press(Host.shown(midlet, MainForm.class), midlet.cleanButtonLabel);
		assertEquals(1, midlet.logValues.size());
		String recovered = (String) midlet.logValues.elementAt(0);
		// ProgressController turns a drop in free memory into zero, so the value is never
		// negative.
		assertTrue(Long.parseLong(recovered) >= 0);

		Form progress = (Form) Display.getDisplay(midlet).getCurrent();
		assertEquals(midlet.cleanLabel, progress.getTitle());
		// Waits up to 60 s (600 polls of 100 ms) for ProgressThread to add its result item.
		for (int i = 0; i < 600 && progress.size() < 2; i++) {
			Thread.sleep(100);
		}
		assertTrue(Host.text(progress).indexOf(midlet.successMsg + " " + memup.formatNumber(recovered) + " ") >= 0);
		Host.press(progress, midlet.backLabel);
		Host.shown(midlet, MainForm.class);

		// A restart without fresh keeps the store, so the same recovered value is read back.
		midlet = (memup) Host.start("unnamed.memup", false);
		assertEquals(1, midlet.logValues.size());
		assertEquals(recovered, midlet.logValues.elementAt(0));
	}

	@Test
	public void logFormShowsEmptyTextThenAtMostMaxLogEntriesAlsoAfterARestart() throws Exception {
		memup midlet = (memup) Host.start("unnamed.memup", true);
		MainForm main = (MainForm) Host.shown(midlet, MainForm.class);
		Host.press(main, midlet.logLabel);
		assertEquals(midlet.emptyText + "\n", Host.text(Host.shown(midlet, LogForm.class)));

		// One clean more than the maximum, which the asserts expect to be 5, so the oldest entry
		// is dropped.
		for (int i = 0; i < midlet.maxLogEntries + 1; i++) {
			Host.press(main, midlet.cleanButtonLabel);
		}
		assertEquals(5, midlet.logValues.size());
		RecordStore store = RecordStore.openRecordStore(midlet.logStoreName, false);
		// The store holds one record per kept entry.
		assertEquals(5, store.getNumRecords());
		store.closeRecordStore();
		midlet = (memup) Host.start("unnamed.memup", false);
		assertEquals(5, midlet.logValues.size());
		Host.press(Host.shown(midlet, MainForm.class), midlet.logLabel);
		LogForm log = (LogForm) Host.shown(midlet, LogForm.class);
		assertEquals(5, log.size());
		// Entries are kept oldest first, so the first item starts with the first label.
		assertTrue(Host.text(log).startsWith(midlet.logLabels.elementAt(0) + "\n" + midlet.recoveredPrefix));
	}

	@Test
	public void autoCleanIsScheduledOnlyWhenEnabledWithAnInterval() throws Exception {
		memup midlet = (memup) Host.start("unnamed.memup", true);
		assertNull(((MainForm) Host.shown(midlet, MainForm.class)).autoCleanTimer);

		// 10 minutes, critical "0" turns auto clean on
		Host.writeUTF("MUSettings20", "0|1|1|1|1|1|0|1|1|1|1|NA|NA");
		midlet = (memup) Host.start("unnamed.memup", false);
		MainForm main = (MainForm) Host.shown(midlet, MainForm.class);
		assertNotNull(main.autoCleanTimer);
		// Cancelled so the task does not keep running into later tests.
		main.autoCleanTimer.cancel();

		Host.writeUTF("MUSettings20", "0|1|1|1|1|1|1|1|1|1|1|NA|NA");
		midlet = (memup) Host.start("unnamed.memup", false);
		assertNull(((MainForm) Host.shown(midlet, MainForm.class)).autoCleanTimer);
	}

	@Test
	public void lowFreeMemoryShowsTheAlertWhenTheMainScreenIsShownAgain() throws Exception {
		memup midlet = (memup) Host.start("unnamed.memup", true);
		Host.press(Host.shown(midlet, MainForm.class), midlet.aboutLabel);
		// At 100 percent, free * 100 < 100 * allocated holds whenever any heap is in use, so
		// refresh on Back shows the alert.
		midlet.lowMemPercent = 100;
		Host.press(Host.shown(midlet, AboutForm.class), midlet.backLabel);
		AlertForm alert = (AlertForm) Host.shown(midlet, AlertForm.class);
		assertEquals(midlet.lowMemAlertMsg, alert.getTitle());
		assertEquals(midlet.freeMemPrefix.trim() + " 100 " + midlet.optimizeSuffix.trim() + "\n", Host.text(alert));
		Host.press(alert, midlet.backLabel);
		Host.shown(midlet, MainForm.class);
	}
}
