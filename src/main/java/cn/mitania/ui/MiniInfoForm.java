/*
 * Lists the mini clear directories and, on Back, shows a new settings form. Each
 * ConfigData.miniClearEntries record "id;name;directory" is split and shown as "name (directory)"
 * on its own line, all in one appended string.
 */
package cn.mitania.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import unnamed.ConfigData;
import unnamed.StringUtil;

public final class MiniInfoForm extends Form implements CommandListener {

	private Command backCommand;
	private SettingForm settingForm;
	
	public MiniInfoForm(String title){
		super(title);
		String str = "";
		str += "Mini clear deletes the files of:\n";
		for(int i=0;i<ConfigData.miniClearEntries.length;i++){
			String[] entry = StringUtil.split(ConfigData.miniClearEntries[i], ";");
			str += entry[1] + " (" + entry[2] + ")\n";
		}
		append(str);
		backCommand = new Command("Назад",Command.BACK,1);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == backCommand){
			settingForm = new SettingForm();
			GarbageClear.display.setCurrent(settingForm);
		}
	}
}
