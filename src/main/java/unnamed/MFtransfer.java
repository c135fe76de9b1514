package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Показывает список категорий, прочитанный из Хранилища Записей (RMS).
 */
public class MFtransfer extends MIDlet {
    
  private Display display;
    
    /* Хранилище Записей (RMS) */
  private RecordStore recordStore;
    
    /* Название Хранилища Записей (RMS) */
  private String symbolListName = "MFSymbolList";

    /* Лист Категорий Значений */
  private List categoryList;

  public MFtransfer() {
  	display = Display.getDisplay(this);
    categoryList = new List("Category List", List.IMPLICIT);
  }

    /**
     * Производит запуск Midlet.
     */
  protected void startApp() {
  	categoryList.deleteAll();
  	recordStore = openStore(symbolListName);
	try {
    RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
    ByteArrayInputStream bais = null;
    DataInputStream dis = null;
	 if(recordEnum.numRecords()>=1) {
    	
		for(int i=1;i<=recordEnum.numRecords();i++)
		{
			bais = new ByteArrayInputStream(recordEnum.nextRecord());
			  dis = new DataInputStream(bais);
			String str = dis.readUTF();
		    categoryList.append(str, null);
            bais.reset();
		}
		bais.close();
		dis.close();
     }else{
		categoryList.append("База Данных Не Найденна", null);
     }
		recordEnum.destroy();
   }catch(Exception e) {
		categoryList.append("База Данных Не Найденна", null);
   }finally{
		closeStore(recordStore);
   }
    display.setCurrent(categoryList);
  }

    /**
     * Временная Пауза.
     */
  protected void pauseApp() {
  }

    /**
     * Производит завершение работы экземпляра MIDlet (destroy).
     */
  protected void destroyApp(boolean unconditional) {
  }
  
    /**
     * Производит открытие Хранилища Записей (Recordstore).
     * 
     * @param storeName имя Хранилища Записей.
     * @return Рекорд сторе (Recordstore) или null при ошибке.
     */    
  private static RecordStore openStore(String storeName) {
    try {
      return RecordStore.openRecordStore(storeName, true);
    } catch(Exception e) {
      return null;
    }
  }
    
    /**
     * Производит закрытие Хранилища Записей (Recordstore).
     * 
     * @param rs закрываемое Хранилище Записей (Recordstore)
     */
  private static void closeStore(RecordStore rs) {
    try {
      rs.closeRecordStore();
    } catch(Exception e) {
    }
  }
}
