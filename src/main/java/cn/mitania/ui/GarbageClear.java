package cn.mitania.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.ConfigData;

/**
 * Очистка файлов: MIDlet и общее состояние очистки, которое пишет FileCleaner
 * и показывает ReportCanvas.
 */
public class GarbageClear extends MIDlet {

	public static Display display;
	public static GarbageClear midlet;

	/* Каталоги для очистки (FileConnection URL, заканчиваются на '/') */
	public static int dirCount = 0;
	public static String[] dirPaths = new String[ConfigData.miniClearEntries.length + ConfigData.customClearEntries.length];

	/* Отчет об очистке */
	public static String pathLog = "";
	public static String dirStatus = "";
	public static String deleteMessage = "";
	public static int deletedCount = 0;
	public static long savedFileSize = 0;

	public GarbageClear(){
		midlet = this;
		display = Display.getDisplay(this);
	}

	protected void startApp() {
		display.setCurrent(new MenuList());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}
}
