/*
 * Shows the suite's MIDlet-Name, MIDlet-Version and MIDlet-Vendor attributes, one per line. Back
 * goes through mainForm.refresh(), which rereads memory and may show the low memory alert instead
 * of the main screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Название, версия и поставщик набора.
 */
public final class AboutForm extends Form implements CommandListener {

	private memup midlet;

	private Command backCommand;

	public AboutForm(memup m) {
		super(m.aboutLabel);
		midlet = m;
		append(midlet.getAppProperty("MIDlet-Name") + "\n");
		append(midlet.getAppProperty("MIDlet-Version") + "\n");
		append(midlet.getAppProperty("MIDlet-Vendor") + "\n");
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
