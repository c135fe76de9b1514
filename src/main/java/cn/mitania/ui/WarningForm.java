/*
 * Shows a titled form with empty text and one back command, which builds and displays a new
 * OptionForm.
 */
package cn.mitania.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class WarningForm extends Form implements CommandListener {

	private Command backCommand;
	private OptionForm optionForm;
	
	public WarningForm(String title){
		super(title);
		append("");
		backCommand = new Command("Назад",Command.BACK,1);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == backCommand){
			optionForm = new OptionForm();
			GarbageClear.display.setCurrent(optionForm);
		}
	}
}
