/*
 * Offers an exclusive choice between the mini and custom clear modes. Confirm opens the mini clear
 * info form or the custom options form according to the selected index, and back returns to a new
 * MenuList.
 */
package cn.mitania.ui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class SettingForm extends Form implements CommandListener {

	private Command backCommand = new Command("Назад",Command.BACK,1);
	private Command confirmCommand = new Command("Confirm",Command.OK,1);
	private ChoiceGroup modeChoice = new ChoiceGroup("",ChoiceGroup.EXCLUSIVE);
	private MenuList menuList;
	private MiniInfoForm miniInfoForm;    // Mini Clear Mode information
	private OptionForm optionForm;
	
	public SettingForm(){
		super("Setting");
		modeChoice.append("Mini Clear", null);
		modeChoice.append("Custom Clear", null);
		
		append(modeChoice);
		addCommand(backCommand);
		addCommand(confirmCommand);
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == backCommand){
			menuList = new MenuList();
			GarbageClear.display.setCurrent(menuList);
		}else{
			// An exclusive group with items always has exactly one selected, so this index is 0 or
			// 1.
			final int selected=modeChoice.getSelectedIndex();
			if(selected == 0){
				miniInfoForm = new MiniInfoForm("Mini Clear Info");
				GarbageClear.display.setCurrent(miniInfoForm);
			}else if(1 == selected){
				optionForm = new OptionForm();
				GarbageClear.display.setCurrent(optionForm);
			}
		}
	}

}
