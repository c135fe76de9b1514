/*
 * Takes an activation code and hands a URL built from the suite's Activation-URL attribute to an
 * ActivationListener worker. Back returns through mainForm.refresh().
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Ввод кода Активации. Адрес Сервиса Активации - свойство Activation-URL набора (JAD/manifest).
 */
public final class HomeForm extends Form implements CommandListener {

	private memup midlet;

	private TextField codeField;

	private Command activateCommand;

	private Command mainCommand;

	public HomeForm(memup m) {
		super(m.activationLabel);
		midlet = m;
		// Starts empty and accepts up to 32 characters of any kind.
		codeField = new TextField(midlet.enterCodeLabel, "", 32, TextField.ANY);
		append(codeField);
		activateCommand = new Command(midlet.activationLabel, Command.OK, 1);
		mainCommand = new Command(midlet.backLabel, Command.BACK, 1);
		addCommand(activateCommand);
		addCommand(mainCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == activateCommand) {
			// The code is appended unchanged as the code query parameter: code 1234 gives
			// "<Activation-URL>?code=1234".
			String url = midlet.getAppProperty("Activation-URL") + "?code=" + codeField.getString();
			new ActivationListener(midlet, url, 2).startWorker();
		} else if (c == mainCommand) {
			midlet.mainForm.refresh();
		}
	}
}
