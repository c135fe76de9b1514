package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Показывает ошибку Хранилища Записей; единственная команда завершает программу.
 */
public final class ErrorForm extends Form implements CommandListener {

	private memup midlet;

	/* -1 пока ошибки не было, 0 - ошибка Хранилища Записей */
	public int errorType = -1;

	private Command exitCommand;

	public ErrorForm(memup m) {
		super(m.errorInfoTitle);
		midlet = m;
		exitCommand = new Command(midlet.exitLabel, Command.EXIT, 1);
		addCommand(exitCommand);
		setCommandListener(this);
	}

	/**
	 * Показывает сообщение об ошибке с надписями выбранного языка.
	 * 
	 * @param message Сообщение с буквой места ошибки.
	 */
	public void showError(String message) {
		deleteAll();
		setTitle(midlet.errorInfoTitle);
		if (midlet.stopImage != null) {
			append(midlet.stopImage);
		}
		append(message);
		removeCommand(exitCommand);
		exitCommand = new Command(midlet.exitLabel, Command.EXIT, 1);
		addCommand(exitCommand);
		midlet.display.setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}
}
