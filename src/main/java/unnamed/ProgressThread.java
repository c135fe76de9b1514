package unnamed;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Поток, показывающий ход операции на индикаторе (Gauge).
 */
final class ProgressThread extends Thread {
    
	private memup midlet;
	
	private Form form;
	
	private Gauge gauge;
	
	private long delayFactor = 1l;
	
    /* Gauge Diapason */
	private int gaugeMax = 7;
	
	private ProgressController controller;
    
    /**
     * Создает поток и показывает форму с индикатором.
     * 
     * @param m Ссылка на объект класса memup.
     * @param c Ссылка на объект ProgressController.
     */
	public ProgressThread(memup m, ProgressController c) {
		midlet = m;
		delayFactor = midlet.totalMemory / 400000l;
		if (delayFactor < 1l) {
			delayFactor = 1l;
		} else if (delayFactor > 5l) {
			delayFactor = 5l;
		}
		controller = c;
		form = new Form(midlet.cleanLabel);
		gauge = new Gauge(midlet.connectingLabel, false, gaugeMax, Gauge.CONTINUOUS_IDLE);
		form.append(gauge);
		form.addCommand(ProgressController.getCommand(controller));
		form.setCommandListener(controller);
		midlet.display.setCurrent(form);
	}
	
	/**
	 * Поэтапно продвигает индикатор и в конце выводит итог.
	 */
	public final void run() {
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setStep(midlet.checkingLabel, 1);
		try {
			Thread.sleep(1000l * delayFactor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setStep(midlet.defraggingLabel, 2);
		try {
			Thread.sleep(2000l * delayFactor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setStep(midlet.reallocLabel, 4);
		try {
			Thread.sleep(2000l * delayFactor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setStep(midlet.restoreLabel, 6);
		try {
			Thread.sleep(2000l * delayFactor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setStep(midlet.doneLabel, gaugeMax);
		int s = midlet.logExtras.size();
		form.append(new StringBuffer(midlet.successMsg).append(" ").append(memup.formatNumber((String) midlet.logValues.elementAt(s - 1))).append(" Байт ").append(midlet.recoveredPrefix).append(" ").append(midlet.cleanButtonLabel).toString());
	}
	
	/**
	 * Название Установки <code>label</code> и величина <code>value</code>
     * в данный момент Gauge Worker Thread.
	 * @param label Строка Надписи.
	 * @param value Текущее значение индикатора.
	 */
	private void setStep(String label, int value) {
		gauge.setLabel(label);
		gauge.setValue(value);
	}
}
