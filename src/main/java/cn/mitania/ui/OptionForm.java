/*
 * Lists each custom clear entry's name as a multiple-choice option, and back returns to a new
 * SettingForm. The save command only logs a message, and item changes are ignored.
 */
package cn.mitania.ui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import unnamed.ConfigData;
import unnamed.StringUtil;

public final class OptionForm extends Form
implements CommandListener,ItemStateListener {
	
	private Command backCommand = new Command("Назад",Command.BACK,1);
	private Command saveCommand = new Command("Save",Command.OK,1);
	private ChoiceGroup optionChoice = new ChoiceGroup("",ChoiceGroup.MULTIPLE);
	private SettingForm settingForm;
	private ConfigData options = new ConfigData();
	private StringUtil util = new StringUtil();
	
	public OptionForm(){
		super("Setting");
		new WarningForm("warnings!!!");

		// The loop bound is customCount read through a new ConfigData, while the entries come from
		// the static customClearEntries array; the second ';'-separated field of each entry is its
		// label.
		for(int i=0;i<options.customCount;i++){
			String[] option = StringUtil.split(ConfigData.customClearEntries[i], ";");
			optionChoice.append(option[1], null);
		}
		append(optionChoice);
		addCommand(backCommand);
		addCommand(saveCommand);
		setItemStateListener(this);
		setCommandListener(this);
	}
	
	public void itemStateChanged(Item arg0) 
	{
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == backCommand){
			// Back builds a new settings form and does not return to an earlier one.
			settingForm = new SettingForm();
			GarbageClear.display.setCurrent(settingForm);
		}else if(c == saveCommand){
			System.out.println("save the custom options");
		}
	}

}
