/*
 * Main screen that shows allocated, free and used heap and builds a new form on memup for each
 * command. refresh() rereads memory and shows either this form or the low memory AlertForm.
 * readMemory() also stores the reading in memup.totalMemory and lastFreeMemory, which refresh
 * compares. When auto clean is on, a Timer runs ProgressController repeatedly.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Главный экран: выделенная, свободная и используемая память и команды программы.
 */
public final class MainForm extends Form implements CommandListener {

	private memup midlet;

	private StringItem allocatedItem;
	private StringItem freeItem;
	private StringItem usedItem;

	private Command cleanCommand;
	private Command logCommand;
	private Command systemInfoCommand;
	private Command settingsCommand;
	private Command aboutCommand;
	private Command exitCommand;
	/* Убирается ConnectThread после успешной Активации */
	public Command activateCommand;

	/* Авт.Очистка, null когда она отключена */
	Timer autoCleanTimer;

	public MainForm(memup m) {
		// No title; the three memory items carry their own labels.
		super(null);
		midlet = m;
		allocatedItem = new StringItem(midlet.allocatedLabel, "");
		freeItem = new StringItem(midlet.freeLabel, "");
		usedItem = new StringItem(midlet.usedLabel, "");
		append(allocatedItem);
		append(freeItem);
		append(usedItem);
		// Must come after the items are appended, because readMemory sets their text.
		readMemory();

		cleanCommand = new Command(midlet.cleanButtonLabel, Command.SCREEN, 1);
		logCommand = new Command(midlet.logLabel, Command.SCREEN, 2);
		systemInfoCommand = new Command(midlet.systemInfoLabel, Command.SCREEN, 3);
		settingsCommand = new Command(midlet.settingsLabel, Command.SCREEN, 4);
		aboutCommand = new Command(midlet.aboutLabel, Command.SCREEN, 5);
		exitCommand = new Command(midlet.exitLabel, Command.EXIT, 1);
		activateCommand = new Command(midlet.activationLabel, Command.SCREEN, 6);
		addCommand(cleanCommand);
		addCommand(logCommand);
		addCommand(systemInfoCommand);
		addCommand(settingsCommand);
		addCommand(aboutCommand);
		addCommand(exitCommand);
		if (!midlet.registered) {
			addCommand(activateCommand);
		}
		setCommandListener(this);

		// Both the flag and a positive interval are required. The first run comes one interval
		// after start and then one every interval: 600000 ms gives runs at 10, 20, 30 minutes.
		if (midlet.autoCleanEnabled && midlet.autoCleanIntervalMs > 0) {
			autoCleanTimer = new Timer();
			autoCleanTimer.schedule(new ProgressController(midlet), midlet.autoCleanIntervalMs, midlet.autoCleanIntervalMs);
		}
	}

	/**
	 * Читает память заново и показывает главный экран, или AlertForm, когда
	 * свободной памяти меньше lowMemPercent процентов от выделенной.
	 */
	public void refresh() {
		// Cross multiplication keeps the percent test in whole numbers. With 1000000 allocated,
		// 40000 free and lowMemPercent 5, 4000000 < 5000000, so the alert is shown.
		if (readMemory() * 100 < midlet.lowMemPercent * midlet.totalMemory) {
			midlet.alertForm = new AlertForm(midlet);
			midlet.display.setCurrent(midlet.alertForm);
		} else {
			midlet.display.setCurrent(this);
		}
	}

	/**
	 * @return свободная память.
	 */
	private long readMemory() {
		Runtime runtime = Runtime.getRuntime();
		// Stored on memup, so refresh compares the same reading that the items show.
		midlet.totalMemory = runtime.totalMemory();
		midlet.lastFreeMemory = runtime.freeMemory();
		allocatedItem.setText(memup.formatNumber(Long.toString(midlet.totalMemory)));
		freeItem.setText(memup.formatNumber(Long.toString(midlet.lastFreeMemory)));
		// Used is allocated minus free: 1000000 - 40000 = 960000.
		usedItem.setText(memup.formatNumber(Long.toString(midlet.totalMemory - midlet.lastFreeMemory)));
		return midlet.lastFreeMemory;
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cleanCommand) {
			// run() is called directly, so garbage collection and the log save happen on the
			// thread that delivers the command, before ProgressThread takes over.
			new ProgressController(midlet).run();
		} else if (c == logCommand) {
			midlet.logForm = new LogForm(midlet);
			midlet.display.setCurrent(midlet.logForm);
		} else if (c == systemInfoCommand) {
			midlet.infoForm = new InfoForm(midlet);
			midlet.display.setCurrent(midlet.infoForm);
		} else if (c == settingsCommand) {
			midlet.settingsForm = new SettingsForm(midlet);
			midlet.display.setCurrent(midlet.settingsForm);
		} else if (c == aboutCommand) {
			midlet.aboutForm = new AboutForm(midlet);
			midlet.display.setCurrent(midlet.aboutForm);
		} else if (c == activateCommand) {
			midlet.homeForm = new HomeForm(midlet);
			midlet.display.setCurrent(midlet.homeForm);
		} else if (c == exitCommand) {
			// destroyApp(true) runs first; notifyDestroyed then tells the platform that the MIDlet
			// has ended.
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}
}
