package unnamed;

/**
 * Каталоги очистки. Каждая запись: "id;name;directory", directory - FileConnection URL,
 * заканчивается на '/'.
 */
public final class ConfigData {

	/* Быстрая очистка (Mini Clear) */
	public static String[] miniClearEntries = {
		"1;Temporary files;file:///c/temp/"
	};

	/* Выборочная очистка (Custom Clear) */
	public static String[] customClearEntries = {
		"1;Temporary files;file:///c/temp/",
		"2;Browser cache;file:///c/cache/",
		"3;Received files;file:///e/received/"
	};

	public int customCount = customClearEntries.length;
}
