/*
 * Shows the four-entry main menu and sends the chosen entry to a mini clear run with its report,
 * the settings form, the help form or exit. Each choice builds a new screen and sets it on the
 * shared GarbageClear display. The constructor also records whether the FileConnection API exists,
 * and that text becomes the help form's title.
 */
package cn.mitania.ui;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.ClearTask;
import unnamed.StringUtil;
import unnamed.ConfigData;

public final class MenuList extends List implements CommandListener {

	private Command exitCommand;
	private Command confirmCommand;
	private static String[] menuItems;
	private static HelpForm helpForm;
	private static SettingForm settingForm;
	private StringUtil util;
	private String opStatus="0";
	private static ReportCanvas reportCanvas;
	
	public MenuList(){
		super("Function List",List.IMPLICIT);
		exitCommand = new Command("Выход",Command.BACK,1);
		confirmCommand = new Command("Confirm",Command.OK,1);
		menuItems = new String[]{"Start Clear","Setting","Помощь","Quit"};
		buildMenu();
		addCommand(exitCommand);
		addCommand(confirmCommand);
		// With the confirm command as the select command, choosing an item in this implicit list
		// reaches commandAction as confirmCommand.
		setSelectCommand(confirmCommand);
		setCommandListener(this);
		
		// The platform defines this property only when the optional FileConnection API is present,
		// so null means it is absent.
		if(System.getProperty("microedition.io.file.FileConnection.version") != null)
		{
			System.out.println("FC OP is suported in your mobil");
			// File Connection API is available
			opStatus= "OP Yes";
		}else{
			System.out.println("FC OP is not suported in your mobil");
			opStatus= "OP NO";
		}
	}
	
	private void buildMenu(){
		Image image;
		try {
			// If the icon cannot be loaded, the IOException skips the whole loop and the list
			// stays empty.
			image = Image.createImage("/t.png");
			for(int i=0;i<menuItems.length;i++){
				// Labels are numbered from 1, so index 0 becomes "1.Start Clear".
				append(new StringBuffer().append(i+1).append(".").append(menuItems[i]).toString(), image);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void commandAction(Command c, Displayable d) {
		if(c == confirmCommand){
			int selected = getSelectedIndex();
			switch(selected)
	        {
	        case 0:
		    	 setTitle("Clear Garbage Files");
		    	 util = new StringUtil();
		    	 ClearTask ct = new ClearTask();
		    	 // Only one directory is queued: the third ';'-separated field of the first mini
		    	 // clear entry becomes dirPaths[0], and ClearTask is started before the report
		    	 // screen is shown.
		    	 GarbageClear.dirCount = 1;
		    		for (int i = 0; i < 1; i++) {
						String[] allpath = StringUtil.split(ConfigData.miniClearEntries[0], ";");
						GarbageClear.dirPaths[0] = allpath[2];
					}
					
		    		ct.startClear();
		    		System.out.println("mini");
		    		reportCanvas =new ReportCanvas();
		    		GarbageClear.display.setCurrent(reportCanvas);
            break;
            case 1:
            	setTitle("Setting...");
            	settingForm = new SettingForm();
			  GarbageClear.display.setCurrent(settingForm);
            break;
            case 2:
	        	helpForm = new HelpForm(opStatus);
	        	GarbageClear.display.setCurrent(helpForm);
	          break;
            case 3:
            	exitApp();
            break;
	        }
		}else if(c == exitCommand){
			exitApp();
		}
	}
	
	/**
	 * Calls destroyApp, then notifyDestroyed, then drops the static MIDlet reference; a
	 * MIDletStateChangeException from destroyApp skips the later steps.
	 */
	private static void exitApp(){
		try {
			GarbageClear.midlet.destroyApp(false);
			GarbageClear.midlet.notifyDestroyed();
			GarbageClear.midlet = null;
		} catch (MIDletStateChangeException ex) {}
	}

}
