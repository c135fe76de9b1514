/*
 * Drives the GarbageClear menu in MicroEmulator's headless host and checks results through
 * GarbageClear's static fields and the host's file system. Before each test the mini clear
 * directory is emptied and the MIDlet starts fresh. choose() selects a menu row and presses
 * Confirm; clearAndWait() starts the clear and waits for the background FileCleaner thread before
 * anything is checked.
 */
package cn.mitania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Iterator;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;

import unnamed.Host;

public class GarbageClearTest {

	/* file:///c/temp/, the mini clear directory, in the host's file system */
	private File temp = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/temp");

	private MIDlet midlet;

	private List menu;

	@Before
	public void start() throws Exception {
		temp.mkdirs();
		// Files left by earlier tests are deleted, so the counts reflect only this test's files.
		File[] files = temp.listFiles();
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
		midlet = Host.start("cn.mitania.ui.GarbageClear", true);
		menu = (List) Host.shown(midlet, MenuList.class);
	}

	/**
	 * Rows as the tests use them: 0 clear, 1 settings, 2 help, 3 quit.
	 */
	private void choose(int index) throws Exception {
		menu.setSelectedIndex(index, true);
		Host.press(menu, "Confirm");
	}

	private ReportCanvas clearAndWait() throws Exception {
		choose(0);
		ReportCanvas report = (ReportCanvas) Host.shown(midlet, ReportCanvas.class);
		// FileCleaner is found by class name among all live threads and joined for up to 10 s,
		// because the counters are final only once it ends.
		Iterator threads = Thread.getAllStackTraces().keySet().iterator();
		while (threads.hasNext()) {
			Thread t = (Thread) threads.next();
			if (t.getClass().getName().equals("unnamed.FileCleaner")) {
				t.join(10000);
			}
		}
		return report;
	}

	/* the connections that the host's file system still holds open */
	private static int openFileConnections() throws Exception {
		// Reads MicroEmulator's private openConnection list by reflection; its size is the number
		// of connections not yet closed.
		Object fileSystem = ImplFactory.getCGFImplementation("file:///c/temp/");
		Field open = fileSystem.getClass().getDeclaredField("openConnection");
		open.setAccessible(true);
		return ((java.util.List) open.get(fileSystem)).size();
	}

	@Test
	public void startClearDeletesTheMiniDirectoryFilesAndCountsEachOnce() throws Exception {
		write("a.tmp", 3000);
		write("b.tmp", 2144);
		clearAndWait();
		assertEquals(0, temp.list().length);
		// Files of 3000 and 2144 bytes give two deletions and 3000 + 2144 = 5144 saved bytes.
		assertEquals(2, GarbageClear.deletedCount);
		assertEquals(5144, GarbageClear.savedFileSize);
		assertEquals(" --is dir", GarbageClear.dirStatus);
		// Checks that the clear leaves no file connection open.
		assertEquals(0, openFileConnections());
	}

	@Test
	public void backFromTheReportEndsItsRepaintThread() throws Exception {
		ReportCanvas report = clearAndWait();
		// t is ReportCanvas's repaint thread, read by reflection; Back must end it within 2 s.
		Field t = ReportCanvas.class.getDeclaredField("t");
		t.setAccessible(true);
		Thread repaint = (Thread) t.get(report);
		Host.press(report, "Назад");
		repaint.join(2000);
		assertFalse(repaint.isAlive());
	}

	@Test
	public void startClearOfAnEmptyDirectoryReportsNoFiles() throws Exception {
		// The counters are static, so this test depends on startClear resetting them to zero.
		clearAndWait();
		assertEquals(0, GarbageClear.deletedCount);
		assertEquals(0, GarbageClear.savedFileSize);
		assertEquals(" --is dir", GarbageClear.dirStatus);
	}

	@Test
	public void settingShowsMiniInfoAndTheCustomEntries() throws Exception {
		choose(1);
		SettingForm setting = (SettingForm) Host.shown(midlet, SettingForm.class);
		Host.press(setting, "Confirm");
		MiniInfoForm info = (MiniInfoForm) Host.shown(midlet, MiniInfoForm.class);
		// Trimming and adding one newline smooths over trailing whitespace from how the host joins
		// items.
		assertEquals("Mini clear deletes the files of:\nTemporary files (file:///c/temp/)\n", Host.text(info).trim() + "\n");

		Host.press(info, "Назад");
		setting = (SettingForm) Host.shown(midlet, SettingForm.class);
		((ChoiceGroup) setting.get(0)).setSelectedIndex(1, true);
		Host.press(setting, "Confirm");
		ChoiceGroup custom = (ChoiceGroup) ((OptionForm) Host.shown(midlet, OptionForm.class)).get(0);
		assertEquals(3, custom.size());
		assertEquals("Browser cache", custom.getString(1));
	}

	@Test
	public void helpIsTitledWithFileConnectionSupport() throws Exception {
		choose(2);
		assertEquals("OP Yes", Host.shown(midlet, HelpForm.class).getTitle());
	}

	@Test
	public void quitLeavesTheMidlet() throws Exception {
		choose(3);
		assertNull(GarbageClear.midlet);
	}

	private void write(String name, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(temp, name));
		out.write(new byte[size]);
		out.close();
	}
}
