/*
 * Runs on its own thread and deletes the entries listed in each of the first dirCount paths of
 * GarbageClear.dirPaths. It writes its progress into GarbageClear's static fields, which
 * ReportCanvas draws: each deletion adds one to deletedCount and the file size to savedFileSize.
 */
package unnamed;

import cn.mitania.ui.GarbageClear;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

final class FileCleaner extends Thread{
	private ClearTask ct;

	FileCleaner(ClearTask clearTask){
		ct = clearTask;
	}
	
	/**
	 * Удаляет файлы из заданных каталогов и собирает статистику.
	 */
	public final void run() {
		
		try{
			String fileName="";
			String filePath="";
			FileConnection fc = null;
			FileConnection filefc = null;
			System.out.println("dircount ="+GarbageClear.dirCount);

			// pathLog starts with '*' and the count, and each path is appended with no separator,
			// so one path gives "*1" followed by that path.
			GarbageClear.pathLog = "*"+GarbageClear.dirCount;
			for (int i = 0; i < GarbageClear.dirCount; i++) {
				System.out.println("every is "+GarbageClear.dirPaths[i]);
				GarbageClear.pathLog += GarbageClear.dirPaths[i];	
				
				if(!"".equals(GarbageClear.dirPaths[i]))
				{
					try {
						fc = (FileConnection)Connector.open(GarbageClear.dirPaths[i], Connector.READ);
						if(!fc.exists()) {
							GarbageClear.dirStatus = " isn't dir";
						}else {
							GarbageClear.dirStatus = " --is dir";
							System.out.println("exist this dir");
							if(!fc.isDirectory()) {
								// A path that exists but is not a directory is skipped, and the
								// finally block still closes its connection.
								continue;
							}
							final Enumeration e = fc.list();
							while (e.hasMoreElements()) {
								final String s = e.nextElement().toString();
								System.out.println(s);
								fileName = s;
								
								// The listed name is appended directly to the directory path, so
								// the path must end with a separator for the result to name the
								// child entry.
								filePath = GarbageClear.dirPaths[i]+fileName;
								try {
									filefc = (FileConnection)Connector.open(filePath,Connector.READ_WRITE);
									if(filefc.exists()) {
										long filesize = filefc.fileSize();
										filefc.delete();
										GarbageClear.deletedCount = GarbageClear.deletedCount+1; 
										System.out.println(GarbageClear.deletedCount);
										GarbageClear.savedFileSize = GarbageClear.savedFileSize + filesize;
										System.out.println("filesize is "+filesize);
										System.out.println("GarbageClear.instance.savefilesize is "+GarbageClear.savedFileSize);
									}
								}catch(Exception e1){
									System.out.println("deleteFileErr:"+e1.toString());
								}finally{
									if(filefc != null) {
										filefc.close();
									}
								}
								
								GarbageClear.deleteMessage = new StringBuffer(" delete ").append(GarbageClear.dirPaths[i]).append(fileName).append("\n").toString();
							}
							// Cleared once a directory's listing is finished, so only the
							// deletions still in progress leave text here.
							GarbageClear.deleteMessage = "";
						}
					}catch(Exception ex){
						GarbageClear.dirStatus = "open dir error";
					}finally{
						if(fc != null) {
							fc.close();
						}
					}
				}
			}
		}catch (Exception e1) {
			System.out.println("Ошибка Файла!!!!!!");
		}
	}
}
