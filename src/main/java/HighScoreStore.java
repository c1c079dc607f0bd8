/*
 * Keeps a high-score table, held as parallel name and score arrays, as one record in the "rms"
 * record store. save sorts the arrays in place, highest score first, then writes each entry as an
 * int followed by a UTF string. load reads that same sequence back into the caller's arrays.
 * Errors are printed, not thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class HighScoreStore {
	static ByteArrayInputStream readBuffer;
	static ByteArrayOutputStream writeBuffer;
	static DataInputStream reader;
	static DataOutputStream writer;
	static String[] names = {
		"A", "B", "C", "D", "E", "F"
	};
	static int[] scores = {
		0, 0, 0, 0, 0, 0
	};
	static RecordStore store;
	static byte[] bytes;
	/**
	 * Set by sortByScore to the slot where the entry that began at index 5 ends up.
	 */
	static int trackedIndex;

	/**
	 * Exchange sort, descending: each outer slot ends up holding the largest remaining score, and
	 * each name moves with its score.
	 */
	private static void sortByScore(final String[] names, final int[] scores) {
		trackedIndex = 5;

		for (int outerIndex = 0; outerIndex < scores.length - 1; outerIndex++) {
			for (int innerIndex = outerIndex + 1; innerIndex < scores.length; innerIndex++) {
				if (scores[outerIndex] < scores[innerIndex]) {
					// Swap score and name, following the entry that started at index 5.
					final int temp = scores[outerIndex];
					scores[outerIndex] = scores[innerIndex];
					if (trackedIndex == innerIndex) {
						trackedIndex = outerIndex;
					}
					scores[innerIndex] = temp;
					final String tempString = names[outerIndex];
					names[outerIndex] = names[innerIndex];
					names[innerIndex] = tempString;
				}
			}
		}
	}

	static void save(final String[] names, final int[] scores) {
		try {
			store = RecordStore.openRecordStore("rms", true);

			writeBuffer = new ByteArrayOutputStream();
			writer = new DataOutputStream(writeBuffer);

			// Sorting changes the caller's arrays, so they stay in saved order afterwards.
			sortByScore(names, scores);

			for (int index = 0; index < names.length; index++) {
				writer.writeInt(scores[index]);
				writer.writeUTF(names[index]);
			}

			bytes = writeBuffer.toByteArray();

			// The table lives in record ID 1; an existing record is overwritten rather than added
			// to.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, bytes, 0, bytes.length);
			} else {
				store.addRecord(bytes, 0, bytes.length);
			}

			writer = null;
			writeBuffer = null;
		} catch (Exception ex) {
			System.out.println("Exception caught " + ex);
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception ex) {
			}
		}
	}

	static void load(final String names[], final int[] scores) {
		try {
			store = RecordStore.openRecordStore("rms", true);

			if (store.getNumRecords() > 0) {
				bytes = store.getRecord(1);
				readBuffer = new ByteArrayInputStream(bytes);
				reader = new DataInputStream(readBuffer);

				// Reads names.length entries; a shorter record throws at end of data, caught
				// below, and the entries already read stay in place.
				for (int i = 0; i < names.length; i++) {
					scores[i] = reader.readInt();
					names[i] = reader.readUTF();
				}

				reader = null;
				readBuffer = null;
			}

			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Exception caught " + ex);
		}
	}
}
