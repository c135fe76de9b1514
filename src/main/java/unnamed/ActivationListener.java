package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Производит запуск {@linkplain ConnectThread ConnectThread} фоновой задачи
 * и дает обработчик событий при получение информации об Активации.
 */
public final class ActivationListener implements CommandListener {
        
	private memup midlet;
	
	private ConnectThread worker;
	
	private String url = null;					
    
	/* Кнопка <b>Назад</b> */
	protected Command backCommand;
    
	private Command exitCommand;
        
    /* Какую форму показать по кнопке Назад */
	private int state;

    /**
     * Создает правила обработки событий на CommandListener  для запуска
     * Мета Информационного Thread. 
     *
     * @param m Ссылка на объект, с помощью которого реализован этот интерфейс.
     * @param u Адрес URL Сервиса Активации.
     * @param s Состояние.
     */
	public ActivationListener(memup m, String u, int s) {
		
		/* Детали подлежащие обработке событий Activation CommandListener */
		
		midlet = m;
		url = u;
		backCommand = new Command("Назад", Command.BACK, 1);
		exitCommand = new Command("Выход", Command.EXIT, 1);
		state = s;
	}
    
    /**
     * Начало работы Thread
     */
	public final void startWorker() {
		
		/* Создание и обработка Thread
		 * @see ConnectThread#ConnectThread(memup, String, ActivationListener)
		 * @see ConnectThread#start()
		 */
		worker = new ConnectThread(midlet, url, this);
		worker.start();
	}
    
    /**
     * Производит обработку событий нажатия определенных клавиш и начало 
     * действия приложения
     * 
     * @param c Ссылка на команду, на которую произошел <code>CommandListener</code>.
     * @param s Ссылка на Displayable, на какой произошел <code>CommandListener</code>.
     */
	public final void commandAction(Command c, Displayable s) 
	{
		if (c == exitCommand) {
			try {
				midlet.destroyApp(false);
				midlet.notifyDestroyed();
			} catch (Exception ex) {
				System.out.println(midlet.systemErrorMsg);
			}
		} else {
			if (state == 1) {
				midlet.display.setCurrent(midlet.mainForm);
			} else if (state == 2) {
				midlet.display.setCurrent(midlet.homeForm);
			} else if (state == 3) {
				midlet.display.setCurrent(midlet.infoForm);
			}
		}
	}

    /* Всегда переводит обработчик в состояние 1, переданное значение не используется */
	static void setState(ActivationListener listener, int value) {
		listener.state = 1;
	}
}
