package KUL;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SortedClosedsSetTest {

	@Test
	public void keepsAtMostTheMaximumDroppingTheHighestValue() {
		SortedClosedsSet set = new SortedClosedsSet(2);
		set.addClosedToThresholdedSet(new Closed(new int[] { 1 }, -1.0));
		set.addClosedToThresholdedSet(new Closed(new int[] { 2 }, -3.0));
		set.addClosedToThresholdedSet(new Closed(new int[] { 3 }, -2.0));
		set.addClosedToThresholdedSet(new Closed(new int[] { 4 }, -0.5));

		assertEquals(2, set.getSet().size());
		assertEquals(-3.0, set.getSet().first().getValue(), 0);
		assertEquals(-2.0, set.getSet().last().getValue(), 0);
	}
}
