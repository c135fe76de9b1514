package unnamed;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MIDlets in MicroEmulator's Headless host, in this process, as the suite's manifest
 * describes them, with file RMS and the JSR-75 file system under the test user.home.
 */
public final class Host {

	static final File HOME = new File(System.getProperty("user.home"), ".microemulator");

	/** The JAD whose attributes the MIDlet reads: the suite's manifest. */
	static String jad = "target/classes/META-INF/MANIFEST.MF";

	/** Starts the MIDlet; fresh drops every record store first. */
	public static MIDlet start(String className, boolean fresh) {
		if (fresh) {
			delete(HOME, "suite-");
		}
		Headless.main(new String[] {"--rms", "file", "--impl", "org.microemu.cldc.file.FileSystem",
				"--appclassloader", "system", "--propertiesjad", jad, className});
		return MIDletBridge.getCurrentMIDlet();
	}

	/** Replaces the records of a store with one writeUTF record, as the MIDlets write them. */
	static void writeUTF(String store, String value) throws Exception {
		try {
			RecordStore.deleteRecordStore(store);
		} catch (RecordStoreNotFoundException e) {
		}
		RecordStore rs = RecordStore.openRecordStore(store, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		new DataOutputStream(baos).writeUTF(value);
		rs.addRecord(baos.toByteArray(), 0, baos.size());
		rs.closeRecordStore();
	}

	private static void delete(File dir, String prefix) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith(prefix)) {
				delete(files[i], "");
				files[i].delete();
			}
		}
	}

	/** Waits for a displayable of the type to be current. */
	public static Displayable shown(MIDlet midlet, Class type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Displayable current = Display.getDisplay(midlet).getCurrent();
			if (type.isInstance(current)) {
				return current;
			}
			Thread.sleep(50);
		}
		fail(type.getName() + " not shown, current: " + Display.getDisplay(midlet).getCurrent());
		return null;
	}

	/** The labels of the displayable's commands. */
	public static String commands(Displayable d) throws Exception {
		StringBuffer labels = new StringBuffer();
		Vector commands = (Vector) call(d, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			labels.append(((Command) commands.elementAt(i)).getLabel()).append('\n');
		}
		return labels.toString();
	}

	/**
	 * Presses the command with the label, as the phone's soft key does, and waits until the host
	 * has handled the events that it queued: Display.setCurrent is queued, callSerially runs after.
	 */
	public static void press(Displayable d, String label) throws Exception {
		Vector commands = (Vector) call(d, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				final boolean[] handled = {false};
				MIDlet midlet = MIDletBridge.getCurrentMIDlet();
				Display display = Display.getDisplay(midlet);
				((CommandListener) call(d, "getCommandListener")).commandAction(c, d);
				display.callSerially(new Runnable() {
					public void run() {
						handled[0] = true;
					}
				});
				// a MIDlet that the command destroyed handles no more events
				for (int wait = 0; wait < 100 && !handled[0] && MIDletBridge.getCurrentMIDlet() == midlet; wait++) {
					Thread.sleep(20);
				}
				return;
			}
		}
		fail("no command " + label + " in " + commands(d));
	}

	private static Object call(Displayable d, String name) throws Exception {
		Method m = Displayable.class.getDeclaredMethod(name, new Class[0]);
		m.setAccessible(true);
		return m.invoke(d, new Object[0]);
	}

	/** The text that a form or list shows. */
	public static String text(Displayable d) {
		StringBuffer text = new StringBuffer();
		if (d instanceof List) {
			for (int i = 0; i < ((List) d).size(); i++) {
				text.append(((List) d).getString(i)).append('\n');
			}
		} else {
			Form f = (Form) d;
			for (int i = 0; i < f.size(); i++) {
				Item item = f.get(i);
				if (item.getLabel() != null) {
					text.append(item.getLabel());
				}
				if (item instanceof StringItem) {
					text.append(((StringItem) item).getText());
				}
				text.append('\n');
			}
		}
		return text.toString();
	}
}
