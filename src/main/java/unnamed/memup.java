/*
 * Sets up a MIDlet that keeps a launch count, a settings record and a short log in separate RMS
 * record stores, then picks the first screen to show. The constructor builds the error form first,
 * then raises and rewrites the launch count, parses the one '|'-separated settings record, swaps
 * the label strings for the stored language code, and reads the log entries. Store failures are
 * reported through errorForm with errorType 0 and a one-character code added to the local error
 * message; the use-count helpers only print instead. The constructor closes each store after
 * reading it, and startApp uses the count to choose between the two start forms.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class memup extends MIDlet
{
	protected Display display;
	Font smallFont;
	Font largeFont;
	protected int counter;
	/**
	 * Set only in startApp: true when the stored count is exactly 1000, false otherwise.
	 */
	public boolean registered = false;
	/**
	 * Decimal text of useCount, in the form written with writeUTF and read back with readUTF.
	 */
	private String useCountText = null;
	/**
	 * Launch count loaded from the store. The value 1000 is treated as registered and is never
	 * raised; any other value goes up by one on each construction. It starts at 0 when the store
	 * is empty.
	 */
	private int useCount = 0;
	/**
	 * Fixed 30-byte buffer that getRecord copies the use-count record into. A record longer than
	 * 30 bytes makes getRecord throw, which loadUseCount only prints. The text "1000" takes 6
	 * bytes as writeUTF data: 2 length bytes plus 4 digits.
	 */
	private byte[] recordBuffer;
	public RecordStore useCountStore;
	public String useCountStoreName = "MemUpUseTime";
	
	/**
	 * Created only in startApp when an unregistered count is 10 or more, so it stays null on other
	 * launches.
	 */
	protected HomeForm homeForm;
	protected InfoForm infoForm;
	
	public RecordStore regUidStore;
	public String regUidStoreName = "MemUpRegUid";
	
	/**
	 * Limit on the log records that loadLog reads. The settings may set it to 0, 5 or 10, and 0
	 * skips the log store entirely.
	 */
	int maxLogEntries = 5;
	
	/**
	 * Set from criticalCode in loadSettings, where "0" gives true. startApp forces it to false
	 * once an unregistered count reaches 10.
	 */
	public boolean autoCleanEnabled = true;
	
	// Settings Store
	public String settingsStoreName = "MUSettings20";
	public RecordStore settingsStore;
	
	// Log Store
	public String logStoreName = "MULog";
	public RecordStore logStore;
	// Strings for the Log
	public Vector logValues;
	/**
	 * Parallel vectors: index i of logLabels, logValues and logExtras together form one log entry.
	 * saveLog indexes all three up to logValues.size(), so they must stay the same length.
	 */
	public Vector logLabels;
	public Vector logExtras;
	
	public int defaultState = 0;
	public int activeState = 1;
	public int pendingState = 0;
	
	public int maxRetries = 2;
	public int sortOrder = 0;
	public int lastError = 0;
	public int readyFlag = 0;
	public int warnLevel = 0;
	public int bootCount = 0;
	/**
	 * Holds the record count of the settings store and then of the log store during construction.
	 */
	private int recordCount;
	
	/**
	 * Derived from autoCleanCode. It is 0 unless the settings map it to 10 minutes, 30 minutes, 1
	 * hour or 3 hours in milliseconds.
	 */
	public long autoCleanIntervalMs = 0;
	/**
	 * Derived from lowMemCode as 5, 10 or 15. It stays 0 when the record has no field or an
	 * unmapped code.
	 */
	public long lowMemPercent = 0;
	
	public boolean pendingSave = false;
	
	public int memLevel = 1;
	
	public int displayMode = 1;
	public int cacheMode = 0;
	public int wrapMode = 1;
	
	/**
	 * Raw field codes from the settings record. "NA" remains in any field that parsing did not
	 * reach. A languageCode of "1", "2" or "3" selects replacement labels in the constructor.
	 */
	public String languageCode = "NA";
	public String logLengthCode = "NA";
	public String boostCode = "NA";
	public String autoCleanCode = "NA";
	public String lowMemCode = "NA";
	public String swapCode = "NA";
	public String criticalCode = "NA";
	public String timestampCode = "NA";
	public String cacheCode = "NA";
	public String threadCode = "NA";
	public String dllCode = "NA";
	public String reserveCode = "NA";
	public String extraCode = "NA";
	
	
	long lastFreeMemory = -1;
	/**
	 * Runtime total memory, read once in the constructor.
	 */
	long totalMemory = -1;
	long lastCheckTime = -1;
	
	String statusText = "";
	
	int lastOpIndex = -1;

	// The labels
	String allocatedLabel= "Выделен.: ";
	/**
	 * Default labels. The constructor overwrites most of them when languageCode is "1", "2" or
	 * "3", and keeps them for any other code, including "NA".
	 */
	String freeLabel = "Свободн.: ";
	String usedLabel = "Использ.: ";
	String javaExtLabel = "Расширение Java: ";
	String platformLabel = "Платформа: ";
	String allocatedMemLabel = "Выделен. Память: ";
	String localeLabel = "Locale Info: ";
	String encodingLabel = "Кодировка: ";
	String errorInfoTitle = "Ошибочная Информация";
	String tempTextA = null;
	String tempTextB = null;
	String tempTextC = null;
	String tempTextD = null;
	String tempTextE = null;
	String tempTextF = null;
	String backLabel = "Назад";
	String logLabel= "Журнал";
	String systemInfoLabel = "Системн.Инф.";
	String settingsLabel = "Настройки";
	String aboutLabel = "О Проге";
	String exitLabel = "Выход";
	String minimizeLabel = "Свернуть";
	String saveLabel = "Сохранить";
	String connectingLabel = "          Соединение";
	String checkingLabel = "            Проверка";
	String defraggingLabel = "           Defragging";
	String reallocLabel = "    Перераспределение";
	String restoreLabel = "       Восстановление";
	String doneLabel = "         Выполненно";
	String cleanLabel = "Очистка";
	String activationLabel = "Активация";
	String userIdLabel = "Пользователь ID:";
	String enterCodeLabel = "Введите Код:";
	String autoCleanLabel = "Авт.Очистка";
	String cleanButtonLabel = "Очистка";
	String cleanOnStartLabel = "Очистка При Запуске";
	String resetLabel = "Сброс";
	String systemErrorMsg = "Ошибка Системы";
	/**
	 * Prefix of every store error message; each failure site adds its own character so the failing
	 * step can be told apart. Settings-store errors happen before the language switch, so they
	 * always use this default text.
	 */
	String localErrorMsg = "Местная Ошибка";
	String lowMemAlertMsg = "Низкая Тревога";
	String freeMemPrefix = "Свободная Память ";
	String optimizeSuffix = " Пожалуйста Оптимизируйте Программы.";
	String successMsg = "Успешно!";
	String failMsg = "Fail";
	String invalidCodeMsg = "Регистрационный Код Недействителен!";
	String thanksMsg = "Спасибо За Вашу Регистрацию. Вы Успешно Активизировали MemoryUp!";
	String restartMsg = "Для Сохранения Настроек Перезапустите Программу";
	String retryLabel = "Повтор Оптимизации";
	String autoCleanIntervalLabel = "Интервал Авт.Очистки";
	String markLabel = "Отметка";
	String recoveredPrefix = "Восстановленно: ";
	String logCountLabel = "Количество Отметок В Журнале";
	String zeroText = "0";
	String fiveText = "5";
	String tenText = "10";
	String logOffMsg = "Отметки Откл.";
	String emptyText = "";
	String cleanOnStartText = "Очистка При Запуске";
	
	String protectionLabel = "Защита: Перегрузка Системы";
	String disabledLabel = "Отключен";
	String tenMinutesLabel = "10 минут";
	String thirtyMinutesLabel = "30 минут";
	String oneHourLabel = "1 час";
	String threeHoursLabel = "3 часа";
	String languageLabel = "Язык";
	String lowMemWarnLabel = "Предупреждение: Ресурс Свободной Памяти";
	String	fivePercentLabel = "5%";
	String	tenPercentLabel = "10%";
	String	fifteenPercentLabel = "15%";
	String	autoCleanWarnLabel = "Авт.Очистка: Ресурс Свободной Памяти";
	String basicSettingsLabel = "Основные Настройки";
	String advancedSettingsLabel = "Дополнит. Настройки";
	String cacheForceLabel = "Форсаж Системы При Большом Кэш";
	String swapForbidLabel = "Запретить Ядро Дискового Обмена";
	String criticalThreadsLabel = "Авт.Распределение При Критическ.Нагрузке";
	String unusedDllLabel = "Удалить Неиспользованный dll Памяти";
	String timestampLabel = "Изменить Обновление Отметок В Журнале";
	String yesLabel = "Да";
	String noLabel = "Нет";
	String visitPromptText = "SampleSoft?";
	String connectErrorMsg = "Ошибка Соединения...";
	String defaultLabel = "По Умолчанию";
	
	// Images
	public Image warnImage = null;
	/**
	 * Only stopImage is loaded, in the constructor; the other images stay null in this class.
	 */
	public Image stopImage = null;
	public Image infoImage = null;
	public Image okImage = null;
	public Image cancelImage = null;
	public Image refreshImage = null;
	public Image cleanImage = null;
	
	// The forms
	protected MainForm mainForm = null;
	protected SettingsForm settingsForm = null;
	protected LogForm logForm = null;
	protected AboutForm aboutForm = null;
	protected ErrorForm errorForm = null;
	protected AlertForm alertForm = null;
	
	public memup()
	{
		display = Display.getDisplay(this);
		// The image is loaded before ErrorForm is built. A failure only prints and leaves
		// stopImage null.
		try{
			this.stopImage = Image.createImage("/stop.png");
		}
		catch(Exception ee)
		{
			System.out.println("Ouch.., ErrorForm Create Image Error...");
		}
		// Built before any store access because openStore, closeStore and deleteStore report
		// through it.
		this.errorForm = new ErrorForm(this);
		
		this.totalMemory = Runtime.getRuntime().totalMemory();
		
	    // openStore creates the store if it is missing. If it fails it returns null; getNumRecords
	    // in loadUseCount then throws, the exception is only printed, and the count stays 0.
	    this.useCountStore = openStore(this.useCountStoreName);		
		this.recordBuffer = new byte[30];
			
		// Load the use count
	if(loadUseCount()==true)
	{
		// Updating/resetting use count not allowed if use count is 1000 - means user has registered the product
		if(this.useCount==1000) {
			closeStore(this.useCountStore);
		}
		else
		{
		// Increment use count (is used in startApp when creating forms)
		// In fact it will only be used as >=10 and =1000
		// meaning after ten application uses the user
		// will be told that this is an unregistered version
		this.useCount ++;
		// The store is closed, deleted and recreated so that the new count is the first record of
		// an empty store, gets record ID 1, and is the record loadUseCount reads on the next
		// launch. Example: a fresh install reads 0 and saves "1"; the ninth launch reads 8 and
		// saves 9; the tenth reads 9 and saves 10, which startApp treats as unregistered.
		closeStore(this.useCountStore);
		deleteStore(this.useCountStoreName);
		// Re-open store
	    this.useCountStore = openStore(this.useCountStoreName);		
		// Save use count
	    this.useCountText = Integer.toString(this.useCount);
	    // saveUseCount also closes useCountStore, so the store ends up closed in both branches.
	    saveUseCount(this.useCountText);
		}
	
	}	
	  
	
	// If openStore failed it returns null, so getNumRecords throws a NullPointerException and the
	// catch shows a second error. The constructor then returns without loading labels or the log,
	// and the log vectors stay null.
	try
	{
	    // Open the settings store
	    this.settingsStore = openStore(this.settingsStoreName);		
		// Get number of records from settings store
		recordCount = this.settingsStore.getNumRecords();
	}
	catch(Exception e) 
	{
		this.errorForm.errorType = 0;
		this.errorForm.showError(this.localErrorMsg + ((char)97));
		return;
	}

	// Load the settings
	if(recordCount > 0)
	{
		// Only the first record from the enumeration is parsed. An empty store leaves every code
		// at "NA" and the derived fields at their defaults.
		loadSettings(this.settingsStore);
	}
	
	// Close the settings store
	closeStore(this.settingsStore);
	
	// Load labels for chosen language
	if(languageCode.equals("1"))
	{
		// Code "1" replaces the labels with German text; a few entries keep the default text.
		protectionLabel = "System-Crash-Schutz";
		allocatedLabel= "Gesamtspeicher: ";
		freeLabel = "Unbenutzter: ";
		usedLabel = "Benutzter: ";
		javaExtLabel = "Java Erweiterung:";
		platformLabel = "Plattform-Info: ";
		allocatedMemLabel = "Выделен. Память: ";
		localeLabel = "lokale Infos: ";
		encodingLabel = "Systemkodierung: ";
		errorInfoTitle = "Fehlerinformation";
		backLabel = "zurï¿½ck";
		logLabel= "Log anschauen";
		systemInfoLabel = "Systeminformationen";
		settingsLabel = "Einstellungen";
		aboutLabel = "ï¿½ber";
		exitLabel = "Ausgang";
		minimizeLabel = "Verstecken";
		saveLabel = "Speichern";
		connectingLabel = "Verbinden mit JVM";
		checkingLabel = "ï¿½berprï¿½fen RAM";
		defraggingLabel = "           Defragging";
		reallocLabel = "Wiederzuweisung RAM";
		restoreLabel = "Wiederhergestellter RAM";
		doneLabel = "Fertig";
		cleanLabel = "Очистка";
		activationLabel = "Активация";
		userIdLabel = "User id:";
		enterCodeLabel = "Code";
		autoCleanLabel = "Авт.Очистка";
		cleanButtonLabel = "Schnell Boost";
		cleanOnStartLabel = "Очистка При Запуске";
		resetLabel = "Lï¿½schen alle";
		systemErrorMsg = "Systemfehler";
		localErrorMsg = "Lokale Speicherstï¿½rung";
		lowMemAlertMsg = "Niedriger Speicherstatus-Alarm";
		freeMemPrefix = "Dein unbenutzter Speicher ist unter";
		optimizeSuffix = "Prozent. Bitte optimiere deine Anwendungen.";
		successMsg = "Erfolg!";
		failMsg = "Versagen";
		invalidCodeMsg = "Das Passwort ist ungï¿½ltig.";
		thanksMsg = "Danke fï¿½r Ihre Registration.";
		restartMsg = "MemoryUp bitte wiederbeginnen, um es nutzen zu kï¿½nnen.";
		retryLabel = "Anlï¿½ufe fï¿½r die Optimierung";
		autoCleanIntervalLabel = "Abstand zum auto-boost";
		markLabel = "Отметка";
		recoveredPrefix = "zurï¿½ckgewonnen von";
		logCountLabel = "Setze boost log lï¿½nge auf";
		zeroText = "0";
		fiveText = "5";
		tenText = "10";
		logOffMsg = "Die boost log lï¿½nge ist auf 0 gesetzt.";
		emptyText = "Es gibt keine Startaufzeichnung.";
		cleanOnStartText = "Boost beim MemoryUp startup";
		disabledLabel = "nie";
		tenMinutesLabel = "10 Minuten";
		thirtyMinutesLabel = "30 Minuten";
		oneHourLabel = "1 Stunde";
		threeHoursLabel = "3 Stunden";
		languageLabel = "Sprache wï¿½hlen";
		lowMemWarnLabel = "Warne mich wenn RAM knapp wird";
		fivePercentLabel = "5%";
		tenPercentLabel = "10%";
		fifteenPercentLabel = "15%";
		autoCleanWarnLabel = "automatische Wiederherstellung wenn Speicher knapp wird";
		basicSettingsLabel = "Basis";
		advancedSettingsLabel = "Erweiterte";
		cacheForceLabel = "zwinge das System den groï¿½en Cache zu benutzen";
		swapForbidLabel = "Verbiete den Austausch von Discs";
		criticalThreadsLabel = "automatische Zuweisung kritischer Threads";
		unusedDllLabel = "Unbenutzte DLL vom Speicher entfernen";
		timestampLabel = "Updatezeitstempel deaktivieren";
		yesLabel = "ja";
		noLabel = "nein";	
		visitPromptText = "Besuch";
		connectErrorMsg = "Verbindungsstï¿½rung...";
		defaultLabel = "Standardmï¿½ï¿½ig";
	}
	else if(languageCode.equals("2"))
	{
		// Code "2" replaces the labels with Italian text, again leaving a few defaults.
		protectionLabel = "Crash di sistema di protezione";
		allocatedLabel= "Memoria Totale: ";
		freeLabel = "Memoria Libera: ";
		usedLabel = "Memoria in Uso: ";
		javaExtLabel = "Estensioni Java: ";
		platformLabel = "Платформа: ";
		allocatedMemLabel = "Выделен. Память: ";
		localeLabel = "Localizzazione: ";
		encodingLabel = "Codifica Sistema: ";
		errorInfoTitle = "Info Errore";
		backLabel = "Indietro";
		logLabel= "Visualizza Log";
		systemInfoLabel = "Info Sistema";
		settingsLabel = "Impostazioni";
		aboutLabel = "Info";
		exitLabel = "Esci";
		minimizeLabel = "Nascondi";
		saveLabel = "Salva";
		connectingLabel = "Connessione JVM";
		checkingLabel = "Controllo RAM";
		defraggingLabel = "Deframmentazione";
		reallocLabel = "Ri-allocazione RAM";
		restoreLabel = "Recupero RAM";
		doneLabel = "Completato";
		cleanLabel = "Очистка";
		activationLabel = "Registra";
		userIdLabel = "ID Utente:";
		enterCodeLabel = "Codice";
		autoCleanLabel = "Boost Automatico";
		cleanButtonLabel = "Boost Rapido";
		cleanOnStartLabel = "Boost all' Avvio";
		resetLabel = "Elimina";
		systemErrorMsg = "Errore Sistema";
		localErrorMsg = "Errore memoria interna";
		lowMemAlertMsg = "Allarme memoria insuff";
		freeMemPrefix = "La memoria libera ï¿½ sotto";
		optimizeSuffix = "Percento. Si consiglia di ottimizzare le applicazioni.";
		successMsg = "Operazione riuscita!";
		failMsg = "Operazione fallita";
		invalidCodeMsg = "Il codice di registrazione non ï¿½ valido.";
		thanksMsg = "Grazie per la registrazione.";
		restartMsg = "Riavviare MemoryUp affinchï¿½ le modifiche abbiano effetto.";
		retryLabel = "Tentativi per riprovare l' ottimizzazione";
		autoCleanIntervalLabel = "Intervallo per auto-ottimizzare la RAM";
		markLabel = "Отметка";
		recoveredPrefix = "recuperati dal";
		logCountLabel = "Imposta la lunghezza del Log di Boost a";
		zeroText = "0";
		fiveText = "5";
		tenText = "10";
		logOffMsg = "La lunghezza del log ï¿½ impostata a 0.";
		emptyText = "Non ci sono salvataggi disponibili.";
		cleanOnStartText = "Boost all' avvio di MemoryUp";
		disabledLabel = "Mai";
		tenMinutesLabel = "10 minuti";
		thirtyMinutesLabel = "30 minuti";
		oneHourLabel = "1 ora";
		threeHoursLabel = "3 ore";
		languageLabel = "Selezione lingua";
		lowMemWarnLabel = "Avvisa se la RAM va sotto";
		fivePercentLabel = "5%";
		tenPercentLabel = "10%";
		fifteenPercentLabel = "15%";
		autoCleanWarnLabel = "Recupero automatico se la RAM va sotto";
		basicSettingsLabel = "Imp. Base";
		advancedSettingsLabel = "Imp. Avanzate";
		cacheForceLabel = "Forza il sistema ad usare una cache maggiore";		
		swapForbidLabel = "Proibisci al kernel lo swap su disco";
		criticalThreadsLabel = "Allocazione automatica thread critici";
		unusedDllLabel = "Rimuovi le dll non usate dalla memoria";
		timestampLabel = "Disabilita aggiornamenti del time stamp";
		yesLabel = "Si";
		noLabel = "Нет";
		visitPromptText = "Visita";
		connectErrorMsg = "Errore di collegamento...";
		defaultLabel = "Predefinite";
	}
	else if(languageCode.equals("3"))
	{
		// Code "3" replaces the labels with Spanish text; any other code keeps the defaults.
		protectionLabel = "Caída del sistema de protección";
		allocatedLabel= "Выделен.: ";
		freeLabel = "Memoria Libre: ";
		usedLabel = "Memoria Usado: ";
		javaExtLabel = "Extension de Java: ";
		platformLabel = "Info de Plantaforma: ";
		allocatedMemLabel = "Выделен.: ";
		localeLabel = "Info de Lugar: ";
		encodingLabel = "Codificando el Sistema: ";
		errorInfoTitle = "Info de Error";
		backLabel = "Atras";
		logLabel= "Verificar Log";
		systemInfoLabel = "Info del Sistema";
		settingsLabel = "Ajustes";
		aboutLabel = "Sobre";
		exitLabel = "Salir";
		minimizeLabel = "Esconder";
		saveLabel = "Guardar";
		connectingLabel = "Conectando JVM";
		checkingLabel = "Chequeando RAM";
		defraggingLabel = "           Defragging";
		reallocLabel = "Recolocando RAM";
		restoreLabel = "Recuperando RAM";
		doneLabel = "Completado";
		cleanLabel = "Очистка";
		activationLabel = "Registrar";
		userIdLabel = "Id de Usuario:";
		enterCodeLabel = "Contrasena";
		autoCleanLabel = "Boost Automatico";
		cleanButtonLabel = "Boost Rapido";
		cleanOnStartLabel = "Boost de Startup";
		resetLabel = "Limpiar";
		systemErrorMsg = "Error del Sistema";
		localErrorMsg = "Error del Almacenaje Local";
		lowMemAlertMsg = "Alerta de Baja Memoria";
		freeMemPrefix = "Su memoria libre esta bajo de";
		optimizeSuffix = "porcentaje. Haga favor de optimizar sus aplicaciones.";
		successMsg = "Exitoso!";
		failMsg = "Fracasado";
		invalidCodeMsg = "Esta invalida la contrasena de registro.";
		thanksMsg = "Gracias por su registro.";
		restartMsg = "Haga favor de reiniciar MemoryUp para ponerlo en funcion.";
		retryLabel = "Veces para reintentar la optimizacion";
		autoCleanIntervalLabel = "Intervalo para optimizacion automï¿½tica de RAM";
		markLabel = "Отметка";
		recoveredPrefix = "Recuperado por";
		logCountLabel = "Ajustar la longitud del registro de Boost a";
		zeroText = "0";
		fiveText = "5";
		tenText = "10";
		logOffMsg = "La longitud del registro esta ajustada a 0.";
		emptyText = "No hay registro disponible de boost";
		cleanOnStartText = "Boost esta en Startup de MemoryUp";
		disabledLabel = "Nunca";
		tenMinutesLabel = "10 minutos";
		thirtyMinutesLabel = "30 minutos";
		oneHourLabel = "1 hora";
		threeHoursLabel = "3 horas";
		languageLabel = "Seleccionar Idioma";
		lowMemWarnLabel = "AAlertame si RAM esta bajo de";
		fivePercentLabel = "5%";
		tenPercentLabel = "10%";
		fifteenPercentLabel = "15%";
		autoCleanWarnLabel = "recuperacion automatica si RAM esta bajo de";
		basicSettingsLabel = "Basicos";
		advancedSettingsLabel = "Avanzados";
		cacheForceLabel = "Obligar al sietema usar cache grande";		
		swapForbidLabel = "Prohibir nï¿½cleo en el disco intercambio";
		criticalThreadsLabel = "Asignaciï¿½n automï¿½tica de hilos criticos";
		unusedDllLabel = "Remover dll no usado de memoria";
		timestampLabel = "Deshabilitar sellos del tiempo actualizado";
		yesLabel = "Si";
		noLabel = "Нет";
		visitPromptText = "Visitar";
		connectErrorMsg = "Error de coneccion...";
		defaultLabel = "Por defecto";
	}	
	
	// Initializing the log vectors
	this.logValues = new Vector();
	this.logLabels = new Vector();
	this.logExtras = new Vector();

	
	// A log length of 0 skips the log store entirely and leaves the vectors empty.
	if(maxLogEntries > 0)
	{
		// A null handle from openStore makes getNumRecords throw. The error is reported and the
		// constructor ends.
		try
		{
		    // Open the log store
		    this.logStore = openStore(this.logStoreName);		
			// Get number of records from log store
			recordCount = this.logStore.getNumRecords();
		}
		catch(Exception e) {
			this.errorForm.errorType = 0;
			this.errorForm.showError(this.localErrorMsg + ((char)98));
			return;
		}
		
		if(recordCount>0)
		{
			loadLog(this.logStore);
		}

		// The log store is closed after reading, so saveLog needs logStore reopened first.
		closeStore(logStore);
	}
}
  
  private void createMainForm()
  {
	  this.mainForm = new MainForm(this);
  }
  
  /**
   * Chooses the first screen from useCount. Exactly 1000 marks the user registered and shows
   * mainForm. A count of 10 or more shows homeForm with auto clean turned off. A count below 10
   * shows mainForm as unregistered. Example: a count of 10 takes the second branch and 9 takes the
   * third. mainForm is created in all three branches.
   */
  protected void startApp() 
  {	    
	  // A store failure in the constructor has shown ErrorForm, whose only command exits.
	  if(this.errorForm.errorType==0) return;
	  // Is user registered
	  if(this.useCount==1000)
	  {
		  this.registered=true;
		  createMainForm();
		  display.setCurrent(this.mainForm);
		  
	  }
	  else
	  {
		  // meaning 10 or more uses before being (would be) registered
		  if(this.useCount>=10) {
			  // Set unregistered flag
			  this.registered=false;	
			    
			  // Overrides the value that loadSettings set from criticalCode.
			  this.autoCleanEnabled=false;
			  // mainForm is still built even though homeForm is the screen shown.
			  createMainForm();
			  // Showing home screen instead of main screen
			  this.homeForm = new HomeForm(this);
			  display.setCurrent(this.homeForm);
			  
		  }

		  else
		  {
			  // meaning less than 10 uses - considered still a trial version
			  this.registered=false;	
			   
			  createMainForm();
			  // Showing main screen
			  display.setCurrent(this.mainForm);
		  }
	  } 
	  
	  	  
  }

  protected void pauseApp() {}
  
  protected void destroyApp( boolean unconditional ) {}
  
  /**
   * Opens the named store and creates it when absent. On failure it shows the error and returns
   * null, so callers that use the handle directly throw next and reach their own catch.
   */
  RecordStore openStore(String s) 
  {
	try 
	{
		return RecordStore.openRecordStore(s, true);
	}
	catch(Exception e) 
	{
		this.errorForm.errorType = 0;
		this.errorForm.showError(this.localErrorMsg + ((char)99));
		return null;
	}
  }
  
  /**
   * Closes rs and reports any failure. A null rs throws inside the try and is reported the same
   * way.
   */
  void closeStore(RecordStore rs) 
  {
		try {
			rs.closeRecordStore();
		}
		catch(Exception e) {
			this.errorForm.errorType = 0;
			this.errorForm.showError(this.localErrorMsg + ((char)100));
		}
  }
  
  /**
   * Deletes the named store. RMS refuses to delete a store that is still open, which is why the
   * constructor closes useCountStore first.
   */
  public final void deleteStore(String s)
  {
	  	try
	  	{
		  	RecordStore.deleteRecordStore(s);
	  	}
		catch(Exception e) 
		{
			this.errorForm.errorType = 0;
			this.errorForm.showError(this.localErrorMsg + ((char)101));
		}	  
	  	
  }


  /**
   * Reads the use count from record 1 into recordBuffer, decodes it with readUTF and parses it as
   * a decimal int; an empty store gives 0. Any exception is only printed and leaves useCount
   * unchanged, whether from a missing or oversized record, non-numeric text or a null store. It
   * returns true on every path, so the caller's branch always runs.
   */
  private boolean loadUseCount() 
  {
    try 
    {
		int numRecords;
		// An empty use count store means the application has not been used yet
		if ((numRecords = this.useCountStore.getNumRecords()) < 1) 
		{
		  this.useCount = 0;
		} 
		else 
		{
			  ByteArrayInputStream bais = null;
			  DataInputStream dis = null;
			  // Get the use count record
			  bais = new ByteArrayInputStream(this.recordBuffer);
			  dis = new DataInputStream(bais);
			  this.useCountStore.getRecord(1, this.recordBuffer, 0);
			  this.useCountText = dis.readUTF();          
			  // Parse it	  
			  this.useCount = Integer.parseInt(this.useCountText);
			  bais.close();
			  dis.close();  
		}
    }
    catch (Exception e)
     {
    	System.out.println(e.toString());
    }
		
   return true;
  }  
  
	/**
	 * Inserts a comma every three characters from the right, with up to four commas; longer inputs
	 * keep the extra characters in the leading group. Example: "1234567" has length 7 and takes
	 * the len > 6 branch, becoming "1" + ",234" + ",567" = "1,234,567". Inputs of three characters
	 * or fewer are returned unchanged, and a null input throws at length().
	 */
	public static String formatNumber(String in) 
	{
	  String out = null;
	  int len = in.length();
	  if(len > 12) 
	  {
	  	out = in.substring(0, len-12) + "," + in.substring(len-12, len-9) + 
			  	   "," + in.substring(len-9, len-6) + "," + in.substring(len-6, len-3) + "," +
			  	   in.substring(len-3, len);
	  }
	  else if(len > 9) 
	  {
	  	out = in.substring(0, len-9) + "," + in.substring(len-9, len-6) + 
			  	   "," + in.substring(len-6, len-3) + "," + in.substring(len-3, len);
	  }
	  else if(len > 6) 
	  {
	  	out = in.substring(0, len-6) + "," + in.substring(len-6, len-3) + "," + in.substring(len-3, len);
	  }
	  else if(len > 3) 
	  {
	  	out = in.substring(0, len-3) + "," + in.substring(len-3, len);
	  }
	  else 
	  {
	  	out = in;
	  }
	  return out;
	}	
	
  /**
   * Parses one settings record written as a single UTF string of 13 fields separated by '|'. In
   * order they are language, log length, boost, auto-clean interval, low-memory threshold, swap,
   * critical, timestamp, cache, thread, dll, reserve and extra. Each step cuts at the next '|' and
   * keeps the rest, and the last field takes everything left. Codes outside the mapped values
   * leave the derived fields at their defaults.
   */
  private void loadSettings(RecordStore rs) 
{
  ByteArrayInputStream bais = null;
  DataInputStream dis = null;
  RecordEnumeration re = null;

  // Fetch the record
  int startIndex = -1;
  String current = "";
  try {
    // With no filter or comparator the enumeration order is up to the implementation, so when the
    // store holds several records it is not defined which one is read.
    re = rs.enumerateRecords(null, null, false);
    bais = new ByteArrayInputStream(re.nextRecord());
    dis = new DataInputStream(bais);
    
    // Read the settings record
    current = dis.readUTF();
    // Reading the language code
    startIndex = current.indexOf('|');
    // If no '|' remains, indexOf gives -1 and substring(0, -1) throws. The catch reports the
    // error; fields read before that point keep their new values and later ones stay "NA".
    this.languageCode = current.substring(0, startIndex);
    
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the log length
    startIndex = current.indexOf('|');
    this.logLengthCode = current.substring(0, startIndex);
    
    // Log length codes 0, 1 and 2 map to 0, 5 and 10 entries; any other code keeps the default of
    // 5.
    if(this.logLengthCode.equals("0")) { this.maxLogEntries = 0;}
    else if(this.logLengthCode.equals("1")) { this.maxLogEntries = 5; }
    else if(this.logLengthCode.equals("2")) { this.maxLogEntries = 10; }
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the boost setting
    startIndex = current.indexOf('|');
    this.boostCode = current.substring(0, startIndex);
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the auto clean interval
    startIndex = current.indexOf('|');
    this.autoCleanCode = current.substring(0, startIndex);
    
    // Interval codes 0 to 4 give 0, 600000, 1800000, 3600000 and 10800000 ms. The largest, 3 * 60
    // * 60 * 1000, still fits in an int before it widens to long.
    if(this.autoCleanCode.equals("0")) {this.autoCleanIntervalMs = 0 * 60 * 1000; }
    else if(this.autoCleanCode.equals("1")) {this.autoCleanIntervalMs = 10 * 60 * 1000; }
    else if(this.autoCleanCode.equals("2")) {this.autoCleanIntervalMs = 30 * 60 * 1000; }
    else if(this.autoCleanCode.equals("3")) {this.autoCleanIntervalMs = 60 * 60 * 1000; }
    else if(this.autoCleanCode.equals("4")) {this.autoCleanIntervalMs = 3 * 60 * 60 * 1000; }
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the low memory threshold
    startIndex = current.indexOf('|');
    this.lowMemCode = current.substring(0, startIndex);
    
    // Threshold codes 0, 1 and 2 give 5, 10 and 15 percent; anything else leaves 0.
    if(this.lowMemCode.equals("0")) {this.lowMemPercent = 5; }
    else if(this.lowMemCode.equals("1")) {this.lowMemPercent = 10; }
    else if(this.lowMemCode.equals("2")) {this.lowMemPercent = 15; }
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the swap setting
    startIndex = current.indexOf('|');
    this.swapCode = current.substring(0, startIndex);
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the critical setting
    startIndex = current.indexOf('|');
    this.criticalCode = current.substring(0, startIndex);
    
    // Only the exact code "0" turns auto clean on; any other text, including non-numeric text,
    // turns it off.
    if(this.criticalCode.equals("0")) {this.autoCleanEnabled = true; }
    else {this.autoCleanEnabled = false; }
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the timestamp setting
    startIndex = current.indexOf('|');
    this.timestampCode = current.substring(0, startIndex);
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the cache setting
    startIndex = current.indexOf('|');
    this.cacheCode = current.substring(0, startIndex);
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the thread setting
    startIndex = current.indexOf('|');
    this.threadCode = current.substring(0, startIndex);

    current = current.substring(startIndex + 1, current.length());
    // Reading the dll setting
    startIndex = current.indexOf('|');
    this.dllCode = current.substring(0, startIndex);
    
    current = current.substring(startIndex + 1, current.length());
    // Reading the reserve setting
    startIndex = current.indexOf('|');
    this.reserveCode = current.substring(0, startIndex);
    
    // Reading the last setting
    this.extraCode = current.substring(startIndex + 1, current.length());
        
    bais.close();
    dis.close();
    re.destroy();
    
  }
  catch (Exception e)
   {
	  this.errorForm.errorType = 0; 
	  this.errorForm.showError(this.localErrorMsg + ((char)102));
    }

}

	/**
	 * Rebuilds the three log vectors from the log store, reading at most maxLogEntries records in
	 * enumeration order. Each record is one UTF string "label|value|extra": the label ends at the
	 * first '|', the value at the second, and the extra keeps the rest, so only the extra may
	 * contain '|'. Example: "A|12|x|y" gives label "A", value "12" and extra "x|y".
	 */
	private void loadLog(RecordStore rs) 
	{
	  ByteArrayInputStream bais = null;
	  DataInputStream dis = null;
	  RecordEnumeration re = null;
	
	    try {
	      // Clearing existing values if any
	      this.logLabels.removeAllElements();
	      this.logValues.removeAllElements();
	      this.logExtras.removeAllElements();
	      // Fetch the records
	      int startIndex = -1;
	      int numRecords = 0;
	      String current = "";
	      
	      re = rs.enumerateRecords(null, null, false);
	      
	      if (re.numRecords() < 1) 
	      {
	    	  return;
	      }
	      else
		  {
			    
			    // Example: with 7 stored records and maxLogEntries 5, only the first 5 the
			    // enumeration returns are read. Which 5 depends on the implementation's order,
			    // since no comparator is given.
			    if (re.numRecords() > this.maxLogEntries) 
			    {
			    	// If the number of entries exceeds the maximum entries allowed only
			    	// the maximum entries will be read up from the enumeration
			    	numRecords = this.maxLogEntries;
			    } 
			    else 
			    {
				    // If the number of entries is below the maximum number of entries allowed,
			    	// only the number of entries existing in the enumeration will be read up
			    	numRecords = re.numRecords();
			    }
			    for (int i = 1; i <= numRecords; i++) 
			    {  
					
			    	
				    // A record without two '|' makes substring throw. Entries added before it
				    // remain in the vectors, and the error is reported.
				    bais = new ByteArrayInputStream(re.nextRecord());
				    dis = new DataInputStream(bais);
				    // Reading the next token
				    current = dis.readUTF();
				    // Reading the label
				    startIndex = current.indexOf('|');
				    this.logLabels.addElement(current.substring(0, startIndex));
				    // Reading the value
				    current = current.substring(startIndex + 1, current.length());
				    startIndex = current.indexOf('|');
				    this.logValues.addElement(current.substring(0, startIndex));
				    
				    // Reading the extra part
				    this.logExtras.addElement(current.substring(startIndex + 1, current.length()));
				    
				    bais.reset();
		       
			    }
	      
			    bais.close();
			    dis.close();
			    re.destroy(); 
		  
		  }
		  } // of try clause
		  catch (Exception e)
	     {
	    	  this.errorForm.errorType = 0; 
	    	  this.errorForm.showError(this.localErrorMsg + ((char)103));
		  }

	}
	
	/**
	 * Writes each entry as its own record "label|value|extra", the format that loadLog splits. It
	 * adds records to logStore without removing existing ones and without opening the store, so
	 * logStore must already be open; the constructor leaves it closed after loading.
	 */
	public final void saveLog()
	{
		  ByteArrayOutputStream baos = null;
		  DataOutputStream dos = null;
		  byte[] recordBytes;
			
		  try
		  {
			  // Save all elements in the log
			  baos = new ByteArrayOutputStream();
			  dos = new DataOutputStream(baos);
			      // Entries are written from index 0 upward, in vector order.
			      for (int i = 0; i < this.logValues.size(); i++) {
	
			         // Writing the String tokens and LogValue
			         dos.writeUTF((String) this.logLabels.elementAt(i) + '|'
			             + this.logValues.elementAt(i) + '|' + this.logExtras.elementAt(i));
			         
			         dos.flush();
			         recordBytes = baos.toByteArray();
			         // Adding the record
			         this.logStore.addRecord(recordBytes, 0, recordBytes.length);
			         // Resetting the buffer after each addRecord keeps one entry per record;
			         // without it each record would also contain every earlier entry.
			         baos.reset();
			         recordBytes = null;
	
			      } // of for clause
			      baos.close();
			      dos.close();

		  }

		   catch (Exception e) {
			   this.errorForm.errorType = 0;
			   this.errorForm.showError(this.localErrorMsg + ((char)104));
		   }		
	}
	
  /**
   * Appends u as one UTF string record to useCountStore and then closes the store, so it must be
   * called with the store open and at most once per open. loadUseCount reads only record 1, so the
   * value is read back only if the store was empty before this call; the constructor ensures this
   * by deleting the store first. Failures are printed, not shown.
   */
  public final void saveUseCount(String u)
  {
	    ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
	  	byte[] recordBytes;
	  	
	    try
	    {
      		baos = new ByteArrayOutputStream();
      		dos = new DataOutputStream(baos);
      		dos.writeUTF(u);
      		dos.flush();
      		recordBytes = baos.toByteArray();
      		this.useCountStore.addRecord(recordBytes, 0, recordBytes.length);
      		recordBytes = null;	  

      		baos.close();
      		dos.close();
      		
      		closeStore(this.useCountStore);
      		
      	}
      	catch (Exception e)
       {
			  System.out.println(e.toString());
      	}		  
  }
  
}
