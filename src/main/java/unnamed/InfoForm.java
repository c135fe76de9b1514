/*
 * Shows phone data from the standard MIDP system properties (platform, locale, encoding,
 * configuration with profiles) and the runtime's total heap, each after its localized label. Back
 * returns through mainForm.refresh().
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Системная информация телефона.
 */
public final class InfoForm extends Form implements CommandListener {

	private memup midlet;

	private Command backCommand;

	public InfoForm(memup m) {
		super(m.systemInfoLabel);
		midlet = m;
		append(midlet.platformLabel + System.getProperty("microedition.platform") + "\n");
		append(midlet.localeLabel + System.getProperty("microedition.locale") + "\n");
		append(midlet.encodingLabel + System.getProperty("microedition.encoding") + "\n");
		// Configuration and profiles share one line, separated by a space.
		append(midlet.javaExtLabel + System.getProperty("microedition.configuration") + " "
				+ System.getProperty("microedition.profiles") + "\n");
		// totalMemory is the heap currently allocated to the VM; memup.formatNumber formats its
		// decimal string.
		append(midlet.allocatedMemLabel + memup.formatNumber(Long.toString(Runtime.getRuntime().totalMemory())) + "\n");
		backCommand = new Command(midlet.backLabel, Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.mainForm.refresh();
		}
	}
}
