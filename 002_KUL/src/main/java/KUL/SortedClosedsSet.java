package KUL;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class is the container of the complete list of modules with interstingness
 */
@SuppressWarnings("serial")
public class SortedClosedsSet extends TreeSet<Closed> {

	@SuppressWarnings("unused")
	final static long serialVersionUID = 42L;

	private SortedSet<Closed> set;

	// max number of closeds. set in the constructor
	private static int MAX_CLOSEDS = 500;

	/**
	 * @constructor
	 */
	public SortedClosedsSet(int max_closed) {
		set = new TreeSet<Closed>();
		// The limit is static, so every instance shares the value set by the most recent
		// constructor.
		MAX_CLOSEDS = max_closed;
	}
	// _____________________________________________________________________________

	// witu thresholds
	public void addClosedToThresholdedSet(Closed cl) {

		// simply add the closed in the set
		if (set.size() < MAX_CLOSEDS) {
			set.add(cl);
		}

		// else put in tail closeds without effect
		else if (cl.getValue() == 0.0)
			set.add(cl);

		// else substitute the last
		else if (set.last().getValue() > (cl.getValue())) {

			set.add(cl);

			// just to not blow-up the memory remains constant...expulse the last
			// in the list...
			Iterator<Closed> ite = set.iterator();
			// The loop calls next() size() times, reaching the last element, which remove() then
			// drops and brings the size back to the limit.
			for (int i = 0; i < set.size(); i++)
				ite.next();

			ite.remove();

		}// fino a quando ha lo stesso valore non mette!!!

	}

	// _____________________________________________________________________________
	public SortedSet<Closed> getSet() {
		return set;
	}

	// _____________________________________________________________________________
	public Closed first() {
		return set.first();
	}

	// _____________________________________________________________________________
	public Closed last() {
		return set.last();
	}

	// _____________________________________________________________________________
	public int size() {
		return set.size();
	}

	// _____________________________________________________________________________
	public boolean isEmpty() {
		return set.isEmpty();
	}

	// _____________________________________________________________________________
	public boolean contains(Object o) {
		// As in add, equals decides membership: the comparator never returns 0.
		Iterator<Closed> it = set.iterator();
		while (it.hasNext())
			if (it.next().equals((Closed) o))
				return true;
		return false;
	}

	// _____________________________________________________________________________
	public Iterator<Closed> iterator() {
		return set.iterator();
	}

	// _____________________________________________________________________________
	public void remove(Closed cl) {
		// Rebuilds the set without cl, rather than removing it directly, so that equals decides
		// membership instead of the set's comparator.
		Iterator<Closed> it = set.iterator();
		SortedSet<Closed> n_set = new TreeSet<Closed>();

		while (it.hasNext()) {
			Closed c = it.next();
			if (!c.equals(cl)) // condizione corretta
				n_set.add(c);

		}

		set = n_set;

	}

	// _____________________________________________________________________________
	public boolean add(Closed cl) {

		// When an equal closed is already present only its value is overwritten, in place, without
		// re-sorting; the result is always true.
		Iterator<Closed> it = set.iterator();
		boolean found = false;

		while (it.hasNext() && !found) {
			Closed tmp = it.next();

			if (tmp.equals(cl)) {
				found = true;
				tmp.setValue(cl.getValue());
			}
		}

		if (!found)

			set.add(cl);

		return true;
	}

	// _____________________________________________________________________________
	public String toString() {
		String str = new String();

		Iterator<Closed> it = set.iterator();

		while (it.hasNext()) {
			Closed cl = it.next();
			str = str + cl;
		}

		return str;
	}

}
