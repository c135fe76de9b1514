package unnamed;

import java.util.Vector;

/**
 * Работа со строками, которой нет в CLDC.
 */
public final class StringUtil {

	/**
	 * Делит строку на части по разделителю.
	 * 
	 * @param s Исходная строка.
	 * @param separator Разделитель.
	 * @return части строки, пустые части сохраняются.
	 */
	public static String[] split(String s, String separator) {
		Vector parts = new Vector();
		int start = 0;
		int end = s.indexOf(separator);
		while (end != -1) {
			parts.addElement(s.substring(start, end));
			start = end + separator.length();
			end = s.indexOf(separator, start);
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
