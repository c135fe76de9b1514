package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

/**
 * Соединение с Сервером Активации.
 */
final class ConnectThread extends Thread {
    
	private memup midlet;
	
	private String url;
	
	private Form form;
	
	private ActivationListener listener;
    
	/* Строка статуса Применения (Application) */
	private StringItem statusItem = new StringItem("Initializing..","",Item.PLAIN);
	
    /* Gauge Diapason */
	private int gaugeMax = 6;
	
	private Gauge gauge;
    
	/* Флаг состояния операции */
	private boolean finished = false;
    
    /**
     * Создает Поток, который использует связь с сервером Активации.
     * 
     * @param m Ссылка на объект класса memup.
     * @param u Адрес URL Сервера Активации.
     * @param al Ссылка на класс ActivationListener.
     */
	public ConnectThread(memup m, String u, ActivationListener al) {
		
		midlet = m;
		url = u;
		listener = al;
		form = new Form("Активация");
		gauge = new Gauge("", false, gaugeMax, Gauge.CONTINUOUS_IDLE);
		form.append(gauge);
		form.append(statusItem);
		form.setCommandListener(listener);
		midlet.display.setCurrent(form);
	}
	
    /**
	 * Соединяется с сервером и показывает результат Активации.
	 */
	public final void run() {
		int rc = -1;
		HttpConnection hc = null;
		final String connectErr = "The operation breaks up with an unexpected interruption: ";
		final String noConnection = "Нет Связи С Сервером.";
		try {
			hc = (HttpConnection)Connector.open(url);
			rc = hc.getResponseCode();
			String rh = hc.getHeaderField("rc");
			String re = hc.getHeaderField("re");
			String fifthField = hc.getHeaderField(5);
			String sixthField = hc.getHeaderField(6);
			Thread.sleep(2000);
			if (!updateStep("Соединение С Сервером..", 2)) {
				if(rc == HttpConnection.HTTP_OK) {
					
					rh = hc.getHeaderField("rc");
					if (rh == null || !rh.equals("S")) {
					    
						Thread.sleep(2000);
						if (!updateStep("Формирование..", 4)) {
							Thread.sleep(2000);
							updateStep("Неудача.", gaugeMax);
							statusItem.setText(midlet.invalidCodeMsg);
							form.addCommand(listener.backCommand);
						}
					} else {
						
						Thread.sleep(2000);
						if (!updateStep("Формирование..", 4)) {
                            /* Recreate the store */
							deleteStore(midlet.useCountStoreName);
							midlet.useCountStore = openStore(midlet.useCountStoreName);
							midlet.saveUseCount(Integer.toString(1000));
							midlet.mainForm.removeCommand(midlet.mainForm.activateCommand);
							Thread.sleep(2000);
							updateStep("Сделано!", gaugeMax);
							statusItem.setText(midlet.thanksMsg);
							form.addCommand(listener.backCommand);
                            /* Back now returns to the main form */
							ActivationListener.setState(listener, 1);
						}
					}
				} else {
					
					Thread.sleep(2000);
					if (!updateStep("Retry connecting..", 4)) {
						String resString = "";
						if (rc == HttpConnection.HTTP_MOVED_PERM
								|| rc == HttpConnection.HTTP_MOVED_TEMP
								|| rc == HttpConnection.HTTP_SEE_OTHER
								|| rc == HttpConnection.HTTP_INTERNAL_ERROR
								|| rc == HttpConnection.HTTP_NOT_IMPLEMENTED
								|| rc == HttpConnection.HTTP_BAD_GATEWAY
								|| rc == HttpConnection.HTTP_GATEWAY_TIMEOUT
								|| rc == HttpConnection.HTTP_VERSION) {
						    
							resString = new StringBuffer().append("WARNING: Server error status [").append(Integer.toString(rc)).append("] ").toString();
						} else if (rc == HttpConnection.HTTP_NOT_FOUND) {
						    
							resString = new StringBuffer().append("WARNING: URL NOT FOUND [").append(Integer.toString(rc)).append("] ").toString();
						} else {
							resString = noConnection;
						}
						Thread.sleep(2000);
						updateStep("Неудача.", gaugeMax);
						statusItem.setText(resString);
						form.addCommand(listener.backCommand);
					}
				}
			}
		} catch (Exception ex) {
			final String excString = new StringBuffer(connectErr).append(ex.toString()).append("Неверный Код: ").append(Integer.toString(rc)).toString();
			updateStep("Неудача.", gaugeMax);
			statusItem.setText(excString);
			form.addCommand(listener.backCommand);
		} finally {
			try {
				if (hc != null) {
					hc.close();
				}
			} catch (Exception ex) {
				
				updateStep("Неудача.", gaugeMax);
				statusItem.setText(noConnection);
				form.addCommand(listener.backCommand);
			}
		}
	}
	
	/**
	 * Обновляет значение для Application Activation Status Item
	 * 
	 * @param value Значение int.
	 * @param label Строка надписи.
	 * @return признак завершения операции (всегда false).
	 */
	private boolean updateStep(String label, int value) {
		gauge.setValue(value);
		statusItem.setLabel(label);
		return finished;
	}
	
    /**
     * Производит открытие Хранилища Записей (Recordstore).
     * 
     * @param storeName Заголовок для открываемого RecordStore.
     * @return RecordStore с частным именем.
     */
	private static RecordStore openStore(String storeName) {
		try {
			return RecordStore.openRecordStore(storeName, true);
		} catch (Exception ex) {
			return null;
		}
	}
	
    /**
     * Производит удаление Хранилища Записей (Recordstore).
     * 
     * @param storeName имя удаляемого {@linkplain RecordStore RecordStore}.
     */
	private static void deleteStore(String storeName) {
		try {
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception ex) {}
	}
}
