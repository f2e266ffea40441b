/*
 * Wraps one RecordStore named "DBBWeb". The constructor opens it, and getInstance shares one
 * manager. Each operation catches store exceptions, prints them, writes "99#" plus an operation
 * code and the message into the error canvas detail, and passes a MenuItem with "3" to the midlet.
 * The codes are 07 for add, 08 for set, 09 for byte set, 10 for get, 11 for count and 14 for open.
 */
package app.storage;

import menu.MenuItem;

import app.text.AppConfig;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreManager {

	private RecordStore recordStore = null;

	private static RecordStoreManager instance;

	public RecordStoreManager() {

		openStore();
	}

	public final void addRecord(String strData) {

		try {
			// The bytes use the platform default encoding, and readers rebuild strings with new
			// String(bytes) in the same encoding.
			byte data[] = strData.getBytes();
			recordStore.addRecord(data, 0, data.length);

		} catch (RecordStoreException e) {
			e.printStackTrace();
			AppConfig.midlet.errorCanvas.detail = "99#07#" + e.getMessage();
			reportError();
		}
	}

	public final void setRecord(int recordId, String strData) {
		try {
			byte data[] = strData.getBytes();
			recordStore.setRecord(recordId, data, 0, data.length);

		} catch (RecordStoreException e) {
			e.printStackTrace();
			AppConfig.midlet.errorCanvas.detail = "99#08#" + e.getMessage();
			reportError();
		}
	}

	public final void setRecordBytes(int recordId, byte[] data) {
		try {

			recordStore.setRecord(recordId, data, 0, data.length);

		} catch (RecordStoreException e) {
			e.printStackTrace();
			AppConfig.midlet.errorCanvas.detail = "99#09#" + e.getMessage();
			reportError();
		}
	}

	public final byte[] getRecord(int recordId) {

		byte[] data = null;

		try {
			// RMS record IDs start at 1; a failed read returns null.
			data = recordStore.getRecord(recordId);
		} catch (RecordStoreException e) {
			e.printStackTrace();
			AppConfig.midlet.errorCanvas.detail = "99#10#" + e.getMessage();
			reportError();
		}
		return data;
	}

	public final int getRecordCount() {

		int recordCount = 0;
		try {
			// If the store is not open, the count falls back to 0, which callers treat as empty.
			recordCount = recordStore.getNumRecords();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			AppConfig.midlet.errorCanvas.detail = "99#11#" + e.getMessage();
			reportError();
		}
		return recordCount;
	}

	public static RecordStoreManager getInstance() {

		if (instance == null)
			instance = new RecordStoreManager();

		return instance;
	}

	public final void openStore() {

		try {

			// Passing true creates the store if it does not exist yet.
			recordStore = RecordStore.openRecordStore("DBBWeb", true);

		} catch (RecordStoreException e) {
			e.printStackTrace();
			AppConfig.midlet.errorCanvas.detail = "99#14#" + e.getMessage();
			reportError();
		}
	}

	public final void closeStore() {

		try {
			// Close errors are ignored. The field still refers to the closed store, so openStore
			// must run before the store is used again.
			recordStore.closeRecordStore();

		} catch (RecordStoreException e) {

		}
	}

	private static void reportError() {

		MenuItem item = new MenuItem("", "3", false, null, "", "");
		AppConfig.midlet.onItemSelected(item);
	}
}
