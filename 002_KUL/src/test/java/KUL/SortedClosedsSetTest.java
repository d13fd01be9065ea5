/*
 * Checks that SortedClosedsSet keeps at most a fixed number of closeds, ordered by value, and that
 * the set-query methods it inherits act on the closeds it kept.
 */
package KUL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

public class SortedClosedsSetTest {

	@Test
	public void keepsAtMostTheMaximumDroppingTheHighestValue() {
		SortedClosedsSet set = new SortedClosedsSet(2);
		set.addClosedToThresholdedSet(new Closed(new int[] { 1 }, -1.0));
		set.addClosedToThresholdedSet(new Closed(new int[] { 2 }, -3.0));
		set.addClosedToThresholdedSet(new Closed(new int[] { 3 }, -2.0));
		// -0.5 is above both kept values, so it is not kept and -3.0 and -2.0 remain.
		set.addClosedToThresholdedSet(new Closed(new int[] { 4 }, -0.5));

		assertEquals(2, set.getSet().size());
		assertEquals(-3.0, set.getSet().first().getValue(), 0);
		assertEquals(-2.0, set.getSet().last().getValue(), 0);
	}

	@Test
	public void inheritedQueriesSeeTheKeptClosedsSet() {
		SortedClosedsSet set = new SortedClosedsSet(5);
		Closed a = new Closed(new int[] { 1 }, -1.0, Set.of(1, 2));
		set.addClosedToThresholdedSet(a);
		set.addClosedToThresholdedSet(new Closed(new int[] { 2 }, -3.0, Set.of(3)));

		assertEquals(2, set.size());
		assertFalse(set.isEmpty());
		// This closed has other items and another value than a but the same third argument, and it
		// is still reported as contained.
		assertTrue(set.contains(new Closed(new int[] { 1, 4 }, -2.0, Set.of(1, 2))));
		// a has the highest value, -1.0, so it sorts last, and assertSame shows the set holds the
		// very instance that was added.
		assertSame(a, set.last());
	}
}
