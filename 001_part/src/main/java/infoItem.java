/*
 * Holds one item's set of transaction ids and a numeric value, where the value becomes the
 * fraction of rows containing the item once computeValue runs after all ids are added. The tids
 * are kept ascending, so toString lists them in order.
 */
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class infoItem {
	
	private double value;
	private Set<Integer> tidset;
	
	public infoItem(){
		value = 0;
		tidset = new TreeSet<Integer>();
		}

	public infoItem(double value, Set<Integer> tid_set) {
		this.value = value;
		this.tidset = tid_set;
		}
	
	public double getValue(){
		return value;
	}
	
	
	public void SubtractValue(double val){
		this.value = this.value-val;
		}
	
	
	/**
	 * A tid already present is ignored, and the same object is returned so callers can reassign
	 * it.
	 */
	public infoItem addTid(int tid2Add){
		tidset.add(tid2Add);
		return this;
	}
	
	/**
	 * Only the count of distinct tids is used, so 3 tids over 12 rows gives 0.25.
	 */
	public void computeValue(int rows){
		value=new Double(tidset.size())/new Double(rows);
		}
	
	public Set<Integer> getTids(){return tidset;}
	
	@Override
public String toString(){
		String str = "# ";
		str=str+value+" %";
		Iterator<Integer> it = tidset.iterator();
		while(it.hasNext()){
			str=str+" "+it.next();
			}
		return str;
		}

}
