/*
 * Checks that MFtransfer lists each writeUTF record of the MFSymbolList store, shows one not-found
 * line when the store is missing, and does not list records twice after a pause and resume.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MFtransferTest {

	@Test
	public void listsEachRecordOfTheStoreAndTheNotFoundLineWhenEmpty() throws Exception {
		// A fresh start drops every record store, so the not-found line is the only row.
		MIDlet midlet = Host.start("unnamed.MFtransfer", true);
		assertEquals("База Данных Не Найденна\n", Host.text(Host.shown(midlet, List.class)));

		RecordStore store = RecordStore.openRecordStore("MFSymbolList", true);
		String[] names = {"EUR", "USD"};
		for (int i = 0; i < names.length; i++) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			new DataOutputStream(baos).writeUTF(names[i]);
			store.addRecord(baos.toByteArray(), 0, baos.size());
		}
		store.closeRecordStore();

		// false keeps the store just written, so the MIDlet reads both records.
		midlet = Host.start("unnamed.MFtransfer", false);
		List list = (List) Host.shown(midlet, List.class);
		// RMS gives an enumeration without a comparator no order
		assertEquals(2, list.size());
		assertTrue(Host.text(list).indexOf("EUR\n") >= 0 && Host.text(list).indexOf("USD\n") >= 0);

		// a call pauses the MIDlet; startApp runs again when it resumes
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		access.pauseApp();
		access.startApp();
		// Still two rows: the second startApp must not append the records again.
		assertEquals(2, list.size());
	}
}
