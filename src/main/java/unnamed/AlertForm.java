/*
 * Warns that free memory has fallen under lowMemPercent of the allocated heap; MainForm.refresh
 * builds a new one each time. Clean runs a ProgressController on the calling thread, and Back
 * shows mainForm directly without refresh, so the check is not repeated at once.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Предупреждение о нехватке свободной памяти.
 */
public final class AlertForm extends Form implements CommandListener {

	private memup midlet;

	private Command cleanCommand;

	private Command backCommand;

	public AlertForm(memup m) {
		super(m.lowMemAlertMsg);
		midlet = m;
		// trim() drops padding from the label parts, so a single space separates the percent from
		// each part.
		append(midlet.freeMemPrefix.trim() + " " + midlet.lowMemPercent + " " + midlet.optimizeSuffix.trim());
		cleanCommand = new Command(midlet.cleanButtonLabel, Command.SCREEN, 1);
		backCommand = new Command(midlet.backLabel, Command.BACK, 1);
		addCommand(cleanCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cleanCommand) {
			new ProgressController(midlet).run();
		} else if (c == backCommand) {
			midlet.display.setCurrent(midlet.mainForm);
		}
	}
}
