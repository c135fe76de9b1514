/*
 * Lists the clean log that memup holds in the parallel vectors logLabels and logValues, one item
 * per entry, oldest first, in the order ProgressController appends them.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Журнал очисток: время и восстановленные байты каждой отметки.
 */
public final class LogForm extends Form implements CommandListener {

	private memup midlet;

	private Command backCommand;

	public LogForm(memup m) {
		super(m.logLabel);
		midlet = m;
		// A maximum of zero means the log is off, and this message wins even when entries are
		// loaded.
		if (midlet.maxLogEntries == 0) {
			append(midlet.logOffMsg);
		} else if (midlet.logValues.size() == 0) {
			append(midlet.emptyText);
		} else {
			for (int i = 0; i < midlet.logValues.size(); i++) {
				// Each item holds the time label, a newline, recoveredPrefix and the formatted
				// byte count.
				append(new StringBuffer((String) midlet.logLabels.elementAt(i)).append("\n").append(midlet.recoveredPrefix)
						.append(" ").append(memup.formatNumber((String) midlet.logValues.elementAt(i))).append("\n").toString());
			}
		}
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
