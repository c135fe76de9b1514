package unnamed;

import cn.mitania.ui.GarbageClear;

/**
 * Запускает очистку каталогов GarbageClear.dirPaths в фоновом {@linkplain FileCleaner FileCleaner}.
 */
public final class ClearTask {

	/**
	 * Обнуляет статистику прошлой очистки и запускает FileCleaner.
	 */
	public void startClear() {
		GarbageClear.deletedCount = 0;
		GarbageClear.savedFileSize = 0;
		new FileCleaner(this).start();
	}
}
