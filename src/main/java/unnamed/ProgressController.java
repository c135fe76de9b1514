package unnamed;

import java.util.Date;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Очистка памяти: сборка мусора, отметка в Журнале и {@linkplain ProgressThread ProgressThread}.
 * Как TimerTask она же выполняет Авт.Очистку.
 */
final class ProgressController extends TimerTask implements CommandListener {

	private memup midlet;

	/* Кнопка возврата на главный экран */
	private Command backCommand;

	ProgressController(memup m) {
		midlet = m;
		backCommand = new Command(midlet.backLabel, Command.BACK, 1);
	}

	static Command getCommand(ProgressController controller) {
		return controller.backCommand;
	}

	/**
	 * Измеряет свободную память до и после сборки мусора, добавляет отметку в Журнал,
	 * показывает ход очистки и сохраняет Журнал.
	 */
	public void run() {
		Runtime runtime = Runtime.getRuntime();
		long before = runtime.freeMemory();
		System.gc();
		long after = runtime.freeMemory();
		long recovered = after > before ? after - before : 0;

		midlet.logLabels.addElement(new Date().toString());
		midlet.logValues.addElement(Long.toString(recovered));
		midlet.logExtras.addElement(Long.toString(after));
		new ProgressThread(midlet, this).start();

		if (midlet.maxLogEntries > 0) {
			while (midlet.logValues.size() > midlet.maxLogEntries) {
				midlet.logLabels.removeElementAt(0);
				midlet.logValues.removeElementAt(0);
				midlet.logExtras.removeElementAt(0);
			}
			midlet.deleteStore(midlet.logStoreName);
			midlet.logStore = midlet.openStore(midlet.logStoreName);
			midlet.saveLog();
			midlet.closeStore(midlet.logStore);
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.mainForm.refresh();
		}
	}
}
