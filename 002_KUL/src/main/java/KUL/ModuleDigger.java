package KUL;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is the stage of computing the interestingness and reducing the
 * redundancy for the complete list of modules
 */
public class ModuleDigger {

	public static int FEATURES;
	public static int DB_DIMENSION;

	private static int max_Closed;

	private static int MAX_STEPS;

	private CoveringMap covering_map;
	private CoveringMap_tr covering_map_tr; // invertita
	public SortedClosedsSet ordered_closeds;
	private SupportsMap supports_map;
	private Map<Integer, Integer> tidsMap;

	// Recuperiamo per stampare il Motif sulle PWMs
	public static Map<Integer, String> stringMap;

	// variabili di stato...
	public static int COVERED = 0;
	public static int already_covered = 0; // number of already done motifs by
											// hand...

	public ModuleDigger(String closed, String fmap, String rowsFeature,
			String tmap, String mapString, String result) {

		File ClosedsInFirstOrder = new File(closed);

		// ...vado a sistemare i supports_map
		supports_map = new SupportsMap(new File(fmap));

		// READING THE ROWS AND FEATURES DETERMINING THEIR ORDER (just 2
		// numbers)
		ReadRowsFeatures(rowsFeature);

		// preliminary: we need also to read the string map
		ReadStringMap(mapString);

		// preliminary: reading the tids map
		ReadTidsMap(tmap);

		// Compute the Closed ordered w.r.t its probability
		OrderCloseds(ClosedsInFirstOrder, supports_map);

		// now eliminating redundancy
		ReduceRedundancy(getMAX_STEPS());

		// POST-PROCESSING: writing the result
		File output = new File(result);

		try {
			FileOutputStream fos = new FileOutputStream(output);
			DataOutputStream dos = new DataOutputStream(fos);

			// first the number of covered modules, then the whole list
			Iterator<Closed> itc = ordered_closeds.getSet().iterator();

			// The output begins with the covered count, then one closed per toString, in sorted
			// order.
			dos.writeBytes("covered: " + COVERED + "\n");

			while (itc.hasNext()) {
				Closed c = itc.next();
				dos.writeBytes(c.toString());
			}
			dos.close();

			System.out
					.println("-----------------------------------------------------------");
			System.out
					.println("I am writing the complete list in the ./mineCloseds/ folder");
			System.out.println("done");

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// _____________________________________________________________________________
	public void ReadRowsFeatures(String rowsFeature) {
		File file = new File(rowsFeature);

		int row = 0;

		try {
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String record;
			while ((record = br.readLine()) != null) {
				row++;

				// readLine already strips the line terminator, so this split returns the whole
				// line.
				String rowp = record.split("\n")[0];

				// Only the first two lines are used: line 1 is DB_DIMENSION, line 2 is FEATURES;
				// further lines are ignored.
				if (row == 1)
					DB_DIMENSION = Integer.parseInt(rowp);

				else if (row == 2)
					FEATURES = Integer.parseInt(rowp);

			}
			br.close();

		} catch (IOException e) {
			System.out.println("Error -- " + e.toString() + "\n");
		}

	}

	// _____________________________________________________________________________
	public void OrderCloseds(File file, SupportsMap supports_map) {

		System.out
				.println("1) I AM COMPUTING THE INTERESTINGNESS OF EACH CLOSED MODULES");

		String record = null;
		int it = 0;

		ordered_closeds = new SortedClosedsSet(ModuleDigger.getMax_Closed());

		try {

			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);

			double prob = 0;
			int i;
			int[] itemset = new int[0];

			while ((record = br.readLine()) != null) {

				Closed cl = null;
				// Each line is "prob # item item ... %..."; row[0] is the probability and row[1]
				// holds the items before " %".
				String[] row = record.split(" # ");
				it++;

				// comodo per l'utente
				if (it % 100 == 0)
					System.out
							.println("I have computed the interestingness of "
									+ it + " modules");

				String[] items = row[1].split(" %")[0].split(" ");
				itemset = new int[items.length];

				String prob_str = row[0];

				for (i = 0; i < items.length; i++)
					itemset[i] = Integer.parseInt(items[i]);

				prob = Double.valueOf(prob_str);

				cl = new Closed(itemset, prob);

				// costruisco il tidset di Y...
				cl.computeTidset(supports_map);

				// per ogni Y_closed... ora computo la formula
				cl.LOGDoubleBinomialDistribution(this.supports_map, DB_DIMENSION,
						tidsMap);

				// Insertion is bounded by max_Closed, so only the retained closeds reach the
				// redundancy step.
				ordered_closeds.addClosedToThresholdedSet(cl);

			}
			br.close();

			// update
			System.out.println("I have computed the interestingness of " + it
					+ " modules");

		}

		catch (IOException e) {
			System.out.println("Error -- " + e.toString());
		}

	}

	// _____________________________________________________________________________
	public void ReadTidsMap(String tmap) {
		File file = new File(tmap);

		tidsMap = new HashMap<Integer, Integer>();
		try {
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String record;

			while ((record = br.readLine()) != null) {

				String rowp = record.split("\n")[0];

				// Each line is "row:numberTids"; a line without a colon throws
				// ArrayIndexOutOfBoundsException, which is not caught here.
				int row = Integer.parseInt(rowp.split(":")[0]);
				int numberTids = Integer.parseInt(rowp.split(":")[1]);

				tidsMap.put(row, numberTids);
			}
			br.close();

		} catch (IOException e) {
			System.out.println("Error -- " + e.toString());
		}

	}

	// _____________________________________________________________________________
	public void ReadStringMap(String mapString) {
		File file = new File(mapString);

		stringMap = new HashMap<Integer, String>();
		try {
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String record;
			while ((record = br.readLine()) != null) {

				String rowp = record.split("\n")[0];

				// Each line is "word:index"; the map is keyed by the index so a motif can be
				// printed from its numbers.
				String word = rowp.split(":")[0];
				int index_word = Integer.parseInt(rowp.split(":")[1]);

				stringMap.put(index_word, word);
			}
			br.close();

		} catch (IOException e) {
			System.out.println("Error -- " + e.toString());
		}

	}

	// _____________________________________________________________________________
	public void ReduceRedundancy(int max_steps) {

		System.out.println("2) I AM REDUCING THE REDUNDANCY IN " + max_steps
				+ " STEPS");
		double last_value = 0;

		int number_of_covered_Closeds = 0;
		int curr_step = 0;
		int count = 0;
		int last_seen_index = 0;

		Closed cl = null;

		covering_map = new CoveringMap();
		covering_map_tr = new CoveringMap_tr();

		Closed last_seen = new Closed();

		// With max_steps of zero or less nothing is covered and COVERED stays at its previous
		// value.
		if (max_steps > 0) {

			// here add the patterns to eliminate...
			for (int z = -1; z < already_covered; z++) {

				if (ordered_closeds != null) {

					cl = ordered_closeds.getSet().first();
					covering_map.add_Set(cl);
					covering_map_tr.add_Set(cl);

					ordered_closeds.remove(cl);
					ordered_closeds.addClosedToThresholdedSet(cl);
					last_seen = cl;
				}
			}

			// ---------------------------------------------standard
			// algorithm---------------------------------------------

			// cut-off
			while (curr_step < max_steps) {// add limitation to avoid infinite
											// loops during the process...

				count = 0;
				Iterator<Closed> it = ordered_closeds.getSet().iterator();
				// Assumes the set is non-empty; next() on an empty set throws
				// NoSuchElementException.
				cl = it.next();

				// salto a last_seen_index
				while (!(count >= last_seen_index)) {
					if (it.hasNext()) {
						cl = it.next();
						count++;
					} else {
						cl = null;
						count = curr_step;
					}
				}
				last_seen_index = count;

				// The first entry of a pass is skipped, and added to the covering maps, when it is
				// the one just penalized or when it ties the last penalized value and was already
				// penalized; the next entry is penalized instead.
				if (cl.equals(last_seen)
						|| ((cl.getValue() == last_value) && (cl.seen()))) { // move
																				// on
																				// equals
																				// or
																				// tie
																				// for
																				// virgin
																				// patterns

					if (it.hasNext()) {
						covering_map.add_Set(cl);
						covering_map_tr.add_Set(cl);
						number_of_covered_Closeds++;

						cl = it.next(); // move one position further
						last_seen_index++;
					} else {

						cl = null;
					}

				}

				// report
				System.out.print("step: " + (curr_step + 1) + "; ");
				System.out.println(number_of_covered_Closeds
						+ " covered motifsets");

				if (cl != null) {

					// punisco
					cl.setSeen();
					// Penalizing changes the value, so the closed is removed and reinserted to
					// restore its position in the sorted set.
					cl.Penalize(supports_map, covering_map, covering_map_tr,
							DB_DIMENSION, tidsMap);

					ordered_closeds.remove(cl);
					ordered_closeds.addClosedToThresholdedSet(cl);
					last_seen = cl;

					// tengo traccia del valore dell'ultimo modulo
					last_value = cl.getValue();

				} else {

					// Running out of closed modules
					curr_step = max_steps;
				}

				curr_step++;

			}

			System.out.println(number_of_covered_Closeds
					+ " 'covered' patterns");
			COVERED = number_of_covered_Closeds;

		}

	}

	// ------------------------------------------------------
	public static boolean verifyAbsolutePath(String path)
			throws FileNotFoundException {
		File f = new File(path);
		if (f.isDirectory()) {
			return true;
		} else {

			return false;
		}
	}

	// ------------------------------------------------------
	// reads the file line by line
	public static ArrayList<String> readBackgroundSeq(String file) {
		ArrayList<String> motifs = new ArrayList<String>();

		try {
			BufferedReader in = new BufferedReader(new FileReader(file),
					65535);
			String str;
			while ((str = in.readLine()) != null) {
				motifs.add(str);
			}
			in.close();
			return motifs;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return motifs;
	}

	// --------------------------------------------------------
	/**
	 * @param args
	 *            Handling of 5 input parameters
	 */
	public static void main(String[] args) {
		// data, random, number Max Modules, maxsteps, result Name

		if (args == null || args.length < 5) {

			System.out.println("The input parameters are not correct!!");
			return;

		}

		// file location
		String myDirectory = "/mineCloseds/";

		// extract path from current location
		File f = new File(".");
		String absolutePath = f.getAbsolutePath();
		// Drops the trailing "." of the absolute path of the current directory, leaving a path
		// that ends with the separator.
		absolutePath = absolutePath.substring(0, absolutePath.length() - 1);

		// get the path see if it is a directory
		boolean isDirectory = false;
		myDirectory = absolutePath + myDirectory;
		try {
			isDirectory = verifyAbsolutePath(myDirectory);
			if (isDirectory == false) {
				System.out.println("The directory is false!");
				return;
			}
		} catch (Exception ex) {

			System.out.println("The directory is not Found!");
			return;

		}

		// Two input parameters
		String data = args[0];
		String random = args[1];

		// number of Max Modules
		String maxClosed = args[2];
		// A non-numeric argument throws NumberFormatException and ends the program.
		int closedMax = Integer.parseInt(maxClosed);
		setMax_Closed(closedMax);

		// max steps
		String maxStep = args[3];
		int stepMax = Integer.parseInt(maxStep);
		setMAX_STEPS(stepMax);

		// the name of the result
		String result = args[4];

		// Builds real_closeds.txt and real_fmap.txt from the data files and the background file;
		// the constructor below reads these two files.
		AdaptProbability.makeClosed(AdaptProbability.readOldClosed(myDirectory
				+ data + "_closeds.txt"), AdaptProbability
				.mapToArrayList(AdaptProbability.makeNewfmap(AdaptProbability
						.Oldmapstring(myDirectory + "map_string_" + data
								+ ".txt"), readBackgroundSeq(myDirectory
						+ random + ".txt"))), myDirectory + "real_closeds.txt");

		// produce fmap according to the parameter of random motif and data
		AdaptProbability.makefmap(AdaptProbability.readOldfmap(myDirectory
				+ data + "_fmap.txt"), AdaptProbability
				.mapToArrayList(AdaptProbability.makeNewfmap(AdaptProbability
						.Oldmapstring(myDirectory + "map_string_" + data
								+ ".txt"), readBackgroundSeq(myDirectory
						+ random + ".txt"))), myDirectory + "real_fmap.txt");
		new ModuleDigger(myDirectory + "real_closeds.txt", myDirectory
				+ "real_fmap.txt", myDirectory + "rows-features_" + data
				+ ".txt", myDirectory + data + "_tmap.txt", myDirectory
				+ "map_string_" + data + ".txt", myDirectory + result + ".txt");

	}

	// returen the max of closed modules
	public static int getMax_Closed() {
		return max_Closed;
	}

	// return MAX_STEPS
	public static int getMAX_STEPS() {
		return MAX_STEPS;
	}

	// set Max_Closed
	public static void setMax_Closed(int max_Closed) {
		ModuleDigger.max_Closed = max_Closed;
	}

	// set MAX_STEPS
	public static void setMAX_STEPS(int max_steps) {
		MAX_STEPS = max_steps;
	}

}
