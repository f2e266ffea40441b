/*
 * Reads and prepares records through the shared RecordStoreManager. loadFields splits a record
 * into '#'-terminated fields, while readString and readBytes return it raw. On failure each reader
 * puts the exception message into the error canvas detail and passes a MenuItem with "3" to the
 * midlet.
 */
package app.storage;

import menu.MenuItem;

import app.text.AppConfig;

import java.util.Vector;

public final class MessageStore {

	private RecordStoreManager store = RecordStoreManager.getInstance();
	private static MessageStore instance;
	/**
	 * The number of records fillRecords expects the store to hold.
	 */
	private int recordCount = 15;

	public MessageStore() {

	}

	public final void fillRecords() {

		// Any count other than 15 adds 15 empty records on top of the existing ones, so a store
		// with 3 records ends with 18.
		if (store.getRecordCount() != recordCount) {
			for (int i = 0; i < recordCount; i++)
				store.addRecord("");
		}
	}

	public final Vector loadFields(int recordNo) {

		String strRecord = "";
		try {
			if (store.getRecordCount() > 0) {
				if (store.getRecord(recordNo) != null)
					strRecord = new String(store.getRecord(recordNo));
				// An empty record, like an empty store, returns null, so callers must check for
				// null.
				if (!strRecord.equals(""))
					return splitFields(strRecord);
			} else
				return null;
		} catch (Exception e) {

			AppConfig.midlet.errorCanvas.detail = e.getMessage();
			reportError();
		}
		return null;
	}

	public final String readString(int recordNo) {

		String strRecord = "";
		try {
			if (store.getRecordCount() > 0) {
				if (store.getRecord(recordNo) != null)
					strRecord = new String(store.getRecord(recordNo));
				if (!strRecord.equals(""))
					return strRecord;
				else
					return "";
			} else
				return "";
		} catch (Exception e) {

			AppConfig.midlet.errorCanvas.detail = e.getMessage();
			reportError();
		}
		return "";
	}

	public final byte[] readBytes(int recordNo) {

		byte[] byteRecord = null;
		try {
			if (store.getRecordCount() > 0) {
				// Returns null when the store is empty or the record read fails.
				byteRecord = store.getRecord(recordNo);
			} else
				return null;
		} catch (Exception e) {

			AppConfig.midlet.errorCanvas.detail = e.getMessage();
			reportError();
			return byteRecord;
		}
		return byteRecord;
	}

	/**
	 * Only text followed by '#' becomes a token, so "a#b#c" gives ["a", "b"] and trailing text is
	 * dropped; an empty string gives an empty Vector.
	 */
	private Vector splitFields(String strFields) {

		int lastPos = 0;
		boolean looped = true;

		Vector tmpTokens = new Vector();

		try {

			if (!strFields.equals("")) {
				while (looped) {

					if (strFields.indexOf("#", lastPos) != -1) {
						tmpTokens.addElement(strFields.substring(lastPos,
								strFields.indexOf("#", lastPos)));
						lastPos = strFields.indexOf("#", lastPos) + 1;
					} else
						looped = false;
				}
			}
		} catch (Exception e) {
			AppConfig.midlet.errorCanvas.detail = e.getMessage();
			reportError();
		}

		return tmpTokens;
	}

	public static MessageStore getInstance() {

		if (instance == null)
			instance = new MessageStore();

		return instance;
	}

	private static void reportError() {

		MenuItem item = new MenuItem("", "3", false, null, "", "");
		AppConfig.midlet.onItemSelected(item);
	}

}
