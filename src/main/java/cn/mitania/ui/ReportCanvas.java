/*
 * Draws the clear report from the shared GarbageClear counters and messages over a background
 * image. Its own thread calls repaint over and over, so values written by the cleaning thread
 * appear as they change. Back stops that loop and returns to a new MenuList.
 */
package cn.mitania.ui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ReportCanvas extends Canvas implements Runnable,CommandListener{

	/**
	 * Volatile, so the run loop sees the null that commandAction writes and stops repainting.
	 */
	private volatile Thread t;
	private Command backCommand;
	private MenuList menuList;
	private Image reportImage;
	
	public ReportCanvas(){
		try {
			reportImage = Image.createImage("/ClearReport.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		backCommand = new Command("Назад",Command.BACK,1);
		addCommand(backCommand);
		setCommandListener(this);
		t = new Thread(this);
		t.start();
	}
	
	protected void paint(Graphics g) {
		g.setColor(0x86c0e6);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.drawImage(reportImage, 0, 0, 0);
		
		g.setColor(0xffffff);
		g.drawString("Clear Report", getWidth()/2-40, 5, 0);
		g.drawString(GarbageClear.deleteMessage, 2, 20, 0);
		g.drawString("1.Have delete files "+GarbageClear.deletedCount+".\n", 2, 35, 0);
		// Bytes are shown in whole kilobytes by integer division, so 5000 bytes shows as 4K.
		g.drawString("2.Have save disk space "+GarbageClear.savedFileSize/1024+"K", 2, 50, 0);
		g.drawString(GarbageClear.pathLog, 2, 65, 0);
		g.drawString(GarbageClear.dirStatus, 2, 80, 0);
	}
	
	public void run() {
		while(t != null){
				repaint();
		}
	}

	public void commandAction(Command c, Displayable d) {
		if(c == backCommand){
			// Clearing the thread reference before switching screens ends the repaint loop.
			t = null;
			menuList = new MenuList();
			GarbageClear.display.setCurrent(menuList);
		}
	}

}
