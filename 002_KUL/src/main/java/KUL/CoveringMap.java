/*
 * Maps each transaction id to the union of the items of every Closed added to it. Entries live in
 * a private TreeMap reached through getMap, so ids come out in ascending order, not through the
 * inherited HashMap.
 */
package KUL;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CoveringMap extends HashMap<Integer,Set<Integer>>{
	
	static final long serialVersionUID = 42L;

	private TreeMap<Integer,Set<Integer>> map;
	
	public CoveringMap(){
		map=new TreeMap<Integer,Set<Integer>>();
	}
public Map<Integer,Set<Integer>> getMap(){
	return map;
}

public Set<Integer> getItems(Object key){
	return map.get(key);
}
public void add_Set(Closed c){
	Set<Integer> tids=c.getTids_set();
	Iterator<Integer> it=tids.iterator();
	while(it.hasNext()){
		// getItemset returns a new set on each loop, so no two transactions share one set, and
		// merging into one leaves the others alone.
		Set<Integer> itemsetToAdd=c.getItemset();
		int tid=it.next();
		if(!map.containsKey(tid)){
			map.put(tid, itemsetToAdd);
		}
		else{
			itemsetToAdd.addAll(map.get(tid));
			map.remove(tid);
			map.put(tid, itemsetToAdd);
		}
	}
}

public String toString(){
	String str="covering map:";
	Iterator<Integer> it=map.keySet().iterator();
	while(it.hasNext()){
		int item=it.next();
		str=str+"\n"+item+" ";
		str=str+map.get(item);
	}
	return str;
}
}
