/*
 * Maps each item number to the union of the transaction ids of every Closed containing it. Entries
 * are kept in a private TreeMap reached through getMap, mirroring CoveringMap.
 */
package KUL;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CoveringMap_tr extends HashMap<Integer,Set<Integer>> {
	
	static final long serialVersionUID = 42L;
	
	private TreeMap<Integer,Set<Integer>> map;
	
	public CoveringMap_tr(){
		map=new TreeMap<Integer,Set<Integer>>();
	}
public Map<Integer,Set<Integer>> getMap(){
	return map;
}

public Set<Integer> getTidset(Object key){
	return map.get(key);
}
public void add_Set(Closed c){
	for(int i=0; i<c.getItems().length; i++){
		Set<Integer> tids_toAdd=c.getTids_set();
		int item=c.getItems()[i];
		if(!map.containsKey(item)){
			// On first insert it stores the Closed's own tid set object. Later merges build a new
			// TreeSet and replace the entry, so the stored set is never changed in place here.
			map.put(item, tids_toAdd);
		}
		else{
			Set<Integer> old_tids=new TreeSet<Integer>(map.get(item));
			old_tids.addAll(tids_toAdd);
			map.remove(item);
			map.put(item, old_tids);
		}
	}
}

public String toString(){
	String str="covering map tr:";
	Iterator<Integer> it=map.keySet().iterator();
	while(it.hasNext()){
		int item=it.next();
		str=str+"\n"+item+" ";
		str=str+map.get(item);
	}
	return str;
}
}
