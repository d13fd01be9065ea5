/*
 * Holds one item's numeric value, which Closed.Penalize reads as the item's probability, and its
 * transaction-id set, which Closed.computeTidset intersects; the set is stored as given, not
 * copied.
 */
package KUL;

import java.util.Iterator;
import java.util.Set;

public class InfoItem {
	private double value;
	private Set<Integer> tidset;
	
public  InfoItem(double value,Set<Integer> tid_set) {
	this.value=value;
	tidset=tid_set;
}
			
public double getValue() {
		return value;
}
public void SubtractValue(double val) {
		value=value-val;
}

public Set<Integer> getTids(){
	return tidset;
}
public String toString(){
	String str=value+" tl:";
	Iterator<Integer> it=tidset.iterator();
	while(it.hasNext()){
		str=str+" "+it.next();
	}
	return str;
}
}
