/*
 * Shows fixed help text with one back command that returns to a newly built MenuList on the shared
 * GarbageClear display.
 */
package cn.mitania.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class HelpForm extends Form implements CommandListener {

	private Command backCommand;
	private MenuList menuList;
	
	/**
	 * The caller supplies the title; MenuList passes its FileConnection status text here.
	 */
	public HelpForm(String title){
		super(title);
		String str = "";
		str += "This is the help information.\n";
		str += "1. please check the 11...\n";
		str += "2. please check the 22...\n";
		append(str);
		backCommand = new Command("Назад",Command.BACK,1);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == backCommand){
			menuList = new MenuList();
			GarbageClear.display.setCurrent(menuList);
		}
	}
}
