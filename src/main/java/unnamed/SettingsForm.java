/*
 * Edits the settings and saves them as one writeUTF record in the settings store. addChoice builds
 * each ChoiceGroup from the code that memup loaded, so the selected index equals the stored code.
 * save() writes the indices in a fixed record order that differs from the on-screen order,
 * followed by reserveCode and extraCode unchanged. After a successful save a status line shows
 * restartMsg; any failure goes to ErrorForm.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Настройки: пишет одну запись MUSettings20 в порядке loadSettings. Применяются при следующем запуске.
 */
public final class SettingsForm extends Form implements CommandListener {

	private memup midlet;

	private ChoiceGroup languageChoice;
	private ChoiceGroup logLengthChoice;
	private ChoiceGroup boostChoice;
	private ChoiceGroup autoCleanChoice;
	private ChoiceGroup lowMemChoice;
	private ChoiceGroup swapChoice;
	private ChoiceGroup criticalChoice;
	private ChoiceGroup timestampChoice;
	private ChoiceGroup cacheChoice;
	private ChoiceGroup threadChoice;
	private ChoiceGroup dllChoice;

	/**
	 * Empty until a save succeeds, then shows restartMsg.
	 */
	private StringItem statusItem = new StringItem("", "");

	private Command saveCommand;
	private Command backCommand;

	public SettingsForm(memup m) {
		super(m.settingsLabel);
		midlet = m;
		// One option array is shared by all seven yes/no choices, so index 0 means yes and 1 means
		// no.
		String[] yesNo = {midlet.yesLabel, midlet.noLabel};
		// The option order fixes the stored code, from 0 for Русский to 3 for Español.
		languageChoice = addChoice(midlet.languageLabel, new String[] {"Русский", "Deutsch", "Italiano", "Español"}, midlet.languageCode);
		logLengthChoice = addChoice(midlet.logCountLabel, new String[] {midlet.zeroText, midlet.fiveText, midlet.tenText}, midlet.logLengthCode);
		autoCleanChoice = addChoice(midlet.autoCleanIntervalLabel, new String[] {midlet.disabledLabel, midlet.tenMinutesLabel,
				midlet.thirtyMinutesLabel, midlet.oneHourLabel, midlet.threeHoursLabel}, midlet.autoCleanCode);
		lowMemChoice = addChoice(midlet.lowMemWarnLabel, new String[] {midlet.fivePercentLabel, midlet.tenPercentLabel,
				midlet.fifteenPercentLabel}, midlet.lowMemCode);
		boostChoice = addChoice(midlet.cleanOnStartLabel, yesNo, midlet.boostCode);
		swapChoice = addChoice(midlet.swapForbidLabel, yesNo, midlet.swapCode);
		criticalChoice = addChoice(midlet.autoCleanWarnLabel, yesNo, midlet.criticalCode);
		timestampChoice = addChoice(midlet.timestampLabel, yesNo, midlet.timestampCode);
		cacheChoice = addChoice(midlet.cacheForceLabel, yesNo, midlet.cacheCode);
		threadChoice = addChoice(midlet.criticalThreadsLabel, yesNo, midlet.threadCode);
		dllChoice = addChoice(midlet.unusedDllLabel, yesNo, midlet.dllCode);
		append(statusItem);
		saveCommand = new Command(midlet.saveLabel, Command.SCREEN, 1);
		backCommand = new Command(midlet.backLabel, Command.BACK, 1);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/**
	 * Добавляет выбор, начиная с загруженного кода (индекс = код, "NA" - первый).
	 */
	private ChoiceGroup addChoice(String label, String[] options, String code) {
		// A POPUP group always has one selection, at first the first option. That selection stays
		// when the code is "NA", is not a number, or is out of range, such as "7" for three
		// options.
		ChoiceGroup choice = new ChoiceGroup(label, Choice.POPUP, options, null);
		try {
			int index = Integer.parseInt(code);
			if (index >= 0 && index < options.length) {
				choice.setSelectedIndex(index, true);
			}
		} catch (NumberFormatException e) {
		}
		append(choice);
		return choice;
	}

	public void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			save();
		} else if (c == backCommand) {
			midlet.mainForm.refresh();
		}
	}

	private void save() {
		StringBuffer record = new StringBuffer();
		// Field order: language, log length, boost, auto clean, low memory, swap, critical,
		// timestamp, cache, thread, dll, then the two kept codes, as in
		// "0|1|1|1|1|1|0|1|1|1|1|NA|NA". This order must match the order in which the fields are
		// read at start.
		record.append(languageChoice.getSelectedIndex()).append('|')
			.append(logLengthChoice.getSelectedIndex()).append('|')
			.append(boostChoice.getSelectedIndex()).append('|')
			.append(autoCleanChoice.getSelectedIndex()).append('|')
			.append(lowMemChoice.getSelectedIndex()).append('|')
			.append(swapChoice.getSelectedIndex()).append('|')
			.append(criticalChoice.getSelectedIndex()).append('|')
			.append(timestampChoice.getSelectedIndex()).append('|')
			.append(cacheChoice.getSelectedIndex()).append('|')
			.append(threadChoice.getSelectedIndex()).append('|')
			.append(dllChoice.getSelectedIndex()).append('|')
			.append(midlet.reserveCode).append('|')
			.append(midlet.extraCode);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// writeUTF writes a two-byte length prefix and then modified UTF-8, so the record is
			// one length-prefixed string.
			dos.writeUTF(record.toString());
			dos.flush();
			// The bytes are taken after flush, so the whole string is in the buffer.
			byte[] recordBytes = baos.toByteArray();
			dos.close();
			// Deleting the store first leaves exactly one record after addRecord.
			midlet.deleteStore(midlet.settingsStoreName);
			midlet.settingsStore = midlet.openStore(midlet.settingsStoreName);
			midlet.settingsStore.addRecord(recordBytes, 0, recordBytes.length);
			midlet.closeStore(midlet.settingsStore);
			statusItem.setText(midlet.restartMsg);
		} catch (Exception e) {
			midlet.errorForm.errorType = 0;
			// The letter 'i' appended to the message marks where the error arose.
			midlet.errorForm.showError(midlet.localErrorMsg + 'i');
		}
	}
}
