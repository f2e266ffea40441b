/*
 * Builds one display row from stored data. It reads record 1 as a list of '#'-terminated fields
 * and converts the field at the requested index with StringCodec. It then splits that text on
 * commas into a header number and six values. The result is the menu label at that header index
 * followed by the six strings.
 */
package app.screen2;

import app.screen.StringCodec;
import app.storage.MessageStore;
import app.text.AppConfig;

import java.util.Vector;

public final class RowBuilder {

	private MessageStore messageStore;
	private StringCodec decoder;

	public RowBuilder() {

		messageStore = MessageStore.getInstance();
		decoder = StringCodec.getInstance();
	}

	public final Vector buildRow(int recordNumber) {

		int headerNumber = 0;
		String strOne = "";
		String strTwo = "";
		String strThree = "";
		String strFour = "";
		String strFive = "";
		String strSix = "";

		try {

			// Every row comes from record 1; recordNumber picks one field of it, so it must be
			// below the field count.
			Vector tmpRecords = messageStore.loadFields(1);
			Vector rowValues = new Vector();

			if (AppConfig.menuItems != null) {

				if (tmpRecords != null) {
					if (tmpRecords.size() > 0) {
						// Example: if the converted field is "3,a,b,c,d,e,f", headerNumber becomes
						// 3 and strOne to strSix become "a" to "f". A missing comma makes
						// substring throw an index exception, which is not caught here.
						String strRecord = decoder.encode(tmpRecords
								.elementAt(recordNumber).toString());

						headerNumber = Integer.parseInt(strRecord.substring(0,
								strRecord.indexOf(',')));
						strOne = strRecord.substring(strRecord.indexOf(',') + 1,
								strRecord.indexOf(',', strRecord.indexOf(',') + 1));

						strTwo = strRecord
								.substring(
										strRecord.indexOf(',',
												strRecord.indexOf(',') + 1) + 1,
										strRecord
												.indexOf(
														',',
														strRecord.indexOf(',',
																strRecord.indexOf(',') + 1) + 1));

						strThree = strRecord
								.substring(
										strRecord.indexOf(',',
												strRecord.indexOf(',', strRecord
														.indexOf(',') + 1) + 1) + 1,
										strRecord
												.indexOf(
														',',
														strRecord
																.indexOf(
																		',',
																		strRecord
																				.indexOf(',',
																						strRecord
																								.indexOf(',') + 1) + 1) + 1));

						// Positions of the fourth, fifth and sixth separators
						int fourthComma = strRecord.indexOf(',', strRecord
								.indexOf(',', strRecord.indexOf(',', strRecord
										.indexOf(',') + 1) + 1) + 1);
						int fifthComma = strRecord.indexOf(',', fourthComma + 1);
						int sixthComma = strRecord.indexOf(',', fifthComma + 1);

						strFour = strRecord.substring(fourthComma + 1, fifthComma);
						strFive = strRecord.substring(fifthComma + 1, sixthComma);

						// The sixth value runs to the end of the text, so any further commas stay
						// inside it.
						strSix = strRecord.substring(sixthComma + 1,
								strRecord.length());
					}
				} else {
					// With no stored data, the row shows a blank label and six zeros; headerNumber
					// is not read on this path.
					headerNumber = recordNumber;
					strOne = "0";
					strTwo = "0";
					strThree = "0";
					strFour = "0";
					strFive = "0";
					strSix = "0";
				}
	
				// An empty field list adds no label, so that row holds only the six empty strings.
				if (tmpRecords != null) {
					if (tmpRecords.size() > 0)
						rowValues.addElement(AppConfig.menuItems.elementAt(
								headerNumber).toString());
				}
				else
					rowValues.addElement(" ");
				rowValues.addElement(strOne);
				rowValues.addElement(strTwo);
				rowValues.addElement(strThree);
				rowValues.addElement(strFour);
				rowValues.addElement(strFive);
				rowValues.addElement(strSix);
			}
			return rowValues;
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();

		}
		return null;
	}
}
