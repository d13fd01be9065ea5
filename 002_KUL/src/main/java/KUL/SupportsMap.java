/*
 * Maps each integer item to an InfoItem holding its support and its transaction ids, read from a
 * text file whose lines look like "item # support % tid tid ...". Entries live in the private
 * TreeMap, so getMap and toString walk the items in ascending order. After a closed set is
 * covered, Update lowers the support of each of its items and takes that set's tids away from
 * them.
 */
package KUL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("serial")
public class SupportsMap extends HashMap<Integer, InfoItem> {

	@SuppressWarnings("unused")
	final static long serialVersionUID = 42L;

	/* CLASS FIELDS */
	// inside this map all the interestingness data are stored
	private Map<Integer, InfoItem> map;

	// _____________________________________________________________________________
	public Map<Integer, InfoItem> getMap() {
		return map;
	}

	// _____________________________________________________________________________
	public SupportsMap() {
		map = new TreeMap<Integer, InfoItem>();
	}

	// _____________________________________________________________________________
	// This is used after each step of covering

	public void Update(Closed cl) {
		// Every item of cl must already be a key, or map.get yields null and the call fails. The
		// amount passed to SubtractValue is the tidset size over DB_DIMENSION, as a floating
		// division: 30 tids over 300 rows gives 0.1.
		Set<Integer> tids = cl.getTids_set();

		Iterator<Integer> it = cl.getItemset().iterator();

		while (it.hasNext()) {
			int item = it.next();
			// subtract
			map.get(item).SubtractValue(
					cl.getTids_set().size()
							/ new Double(ModuleDigger.DB_DIMENSION));
			// remove
			map.get(item).getTids().removeAll(tids);
		}

	}

	// _____________________________________________________________________________
	// Read from the supports file

	public SupportsMap(File file) {

		String record = null;
		map = new TreeMap<Integer, InfoItem>();

		try {

			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);

			double supp = 0;
			Set<Integer> tidset;

			int item_int = 0;

			while ((record = br.readLine()) != null) {

				String[] row = record.split(" # ");

				String item = row[0];

				// A line whose item or support does not parse is reported on stderr and skipped,
				// but a non-integer tid below throws out of the constructor.
				try {
					item_int = Integer.parseInt(item);
				} catch (Exception e) {
					System.err.println("Error converting string to int");
					continue;
				}

				String[] supp_tids = row[1].split(" % ");

				String supp_str = supp_tids[0];

				String[] tids = supp_tids[1].split("\n")[0].split(" ");

				try {
					supp = Double.valueOf(supp_str);
				} catch (NumberFormatException e) {
					System.err.println("Error reading the number " + supp_str);
					continue;
				}

				// tidset
				tidset = new HashSet<Integer>();
				int tidvect[] = new int[tids.length];

				for (int i = 0; i < tids.length; i++)
					tidvect[i] = Integer.parseInt(tids[i]);

				for (int i = 0; i < tids.length; i++)
					tidset.add(tidvect[i]);
				// A repeated item replaces its earlier entry.
				map.put(item_int, new InfoItem(supp, tidset));

			}
			br.close();

		}

		catch (IOException e) {
			// On a read error the map keeps the lines read before it.
			System.out.println("Error -- " + e.toString());
		}

	}

	// _____________________________________________________________________________
	public String toString() {

		String str = "supports_map";

		Iterator<Integer> it = map.keySet().iterator();

		while (it.hasNext()) {
			int item = it.next();
			str += "\n" + item + " ";
			str += map.get(item);
		}

		str += "\n";

		return str;
	}

}
