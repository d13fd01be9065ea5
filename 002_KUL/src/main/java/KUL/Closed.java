/*
 * Holds a closed itemset: its item numbers, a score, and the ids of the transactions that support
 * it. The score starts as a probability, and LOGDoubleBinomialDistribution or Penalize turn it
 * into a log-binomial value that compareTo sorts by, using itemset length to break ties.
 * CoveringMap and CoveringMap_tr collect what the accepted itemsets already cover, and Penalize
 * reads both to rescore an itemset against that coverage.
 */
package KUL;

import cern.jet.stat.Probability;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jbnc.util.BNTools;

public class Closed implements Comparable<Closed>{
	
	private int[] items;
	private double value;
	/**
	 * Null after the two constructors that take no set, until computeTidset runs; toString handles
	 * null, but equals, intersectTids, getSources and the scoring methods dereference it.
	 */
	private Set<Integer> tids_set;
	private boolean seen=false; 

	public Closed(){
		items=new int[0];
		value=0.0;
		tids_set=null;
	}
	public Closed(int[] items, double value, Set<Integer> t){
		this.items = items;
		this.value= value;
		// Copies t into a new HashSet, so later in-place changes such as intersectTids leave the
		// caller's set alone.
		tids_set= new HashSet<Integer>();
		Iterator<Integer> it=t.iterator();		
		while(it.hasNext()){
			tids_set.add(it.next());
		}
	}
	public Closed(int[] items, double value){
		this.items = items;
		this.value= value;
		tids_set=null;
	}
	public void setSeen(){
		seen=true;
	}
	public boolean seen(){
		return seen;
	}
	/**
	 * Reads the current value as the item probability pI and s as the support count. A is the Colt
	 * cumulative binomial up to DBDimension-s failures, which is the chance of at least s
	 * supporting rows. B is the log of the single term C(N,s)*pI^s*(1-pI)^(N-s), built with
	 * gammaLn. P_c is the larger of log(A) and B.
	 */
	public void LOGDoubleBinomialDistribution(SupportsMap supports_map, int DBDimension, Map<Integer,Integer> tidsetMap){
		/*Compute an exact log-binomial for the columns (P_c) and for the rows (P_r); only P_c is stored as the new value*/
		double pT=1.0;
		double pI=getValue();
		double new_value=-3;
		int numberOnes=0;
		try{
		int s=tids_set.size();
		double A=Probability.binomial(DBDimension-s, DBDimension, 1-pI);
		double min;
		//take the smaller of log(1-p) and -p
			if(Math.log(1-pI)>-pI){
				min=-pI;
			}
			else{
				min=Math.log(1-pI);
			}
		double B=BNTools.gammaLn(DBDimension+1)-BNTools.gammaLn(s+1)-BNTools.gammaLn(DBDimension-s+1)+s*Math.log(pI)+(DBDimension-s)*min;
		double P_c;
		// When A underflows to 0, log(A) is -Infinity and B is chosen.
		if(Math.log(A)>B){
			P_c=Math.log(A);
		}
		else{
			P_c=B;
		}
		//rows
		int m=ModuleDigger.FEATURES;
		int k=items.length;
		Iterator<Integer> it=tids_set.iterator();
		while(it.hasNext()){
			int row=it.next();
			// Unboxing a row that is missing from tidsetMap throws NullPointerException, which the
			// catch below reports.
			numberOnes=tidsetMap.get(row);

			pT=pT*(new Double(numberOnes)/new Double(m));			
		}

		double C=Probability.binomial(m-k, m, (1-pT));
		if(Math.log(1-pT)>-pT){
			min=-pT;
		}			
		else{
			min=Math.log(1-pT);
		}
		double D=BNTools.gammaLn(m+1)-BNTools.gammaLn(k+1)-BNTools.gammaLn(m-k+1)+k*Math.log(pT)+(m-k)*min;

		double P_r;
		if(Math.log(C)>D){
			P_r=Math.log(C);
		}
		else{
			P_r=D;
		}
		new_value=P_c;	
		setValue(new_value);
	}
	catch(Exception e){
		System.err.println("Error computing the binomial probability "+e);
	}
	}
	
	/**
	 * Needs at least one item, and every item must be present in the supports map. It intersects
	 * the items' tid sets: {1,2,3} and {2,3,5} give {2,3}, kept in ascending order by the TreeSet.
	 */
	public void computeTidset(SupportsMap map_s){
		Set<Integer> intersection=new TreeSet<Integer>(map_s.getMap().get(items[0]).getTids());
		for(int i=1; i<items.length; i++){
			intersection.retainAll(map_s.getMap().get(items[i]).getTids());
		}
		tids_set=intersection;
	}

	 /**
	  * Builds a copy one element shorter. If item is absent, the j bound keeps only the first
	  * length-1 items, and an empty array makes the new size -1, which throws.
	  */
	 public void removeItem(int item){
		 int[] items_new=new int[items.length-1];		 
		 int j=0;
		 for(int i=0; i<items.length; i++){
			 if(item!=items[i] && j<items_new.length){
				 items_new[j++]=items[i];
			 }
		 }
		items=items_new;
	}
	 
	//it's important to be a correct comparison because we want that longer itemsets appear first.
	public int compareTo(Closed other) {
		if((value-other.value)>0){
			return 1;
		}
		else if((value-other.value)<0){
			return -1;
			}
		else if(items.length<=other.items.length){
			return 1;
		}
		else if(items.length>other.items.length){
			return -1;
		}
		return -1;
	}

	
public double getValue() {
	return value;
}

public void setValue(double value) {
	this.value = value;
}

public Set<Integer> getTids_set() {
	return tids_set;
}

public int[] getItems() {
	return items;
}

/**
 * Overloads rather than overrides equals(Object), so hash-based collections never call it. Two
 * itemsets count as equal when their tid sets match, whatever their items.
 */
public boolean equals(Closed cl){
	if(tids_set.equals(cl.getTids_set())){
		return true;
	}
	return false;
}


public String toString(){
	String str=value+" # ";
	for(int i=0; i<items.length; i++){
		str=str+ModuleDigger.stringMap.get(items[i])+" ";
	}
	str=str+"% ";
	boolean first=true;
	if(tids_set!=null){
		Iterator<Integer> it=tids_set.iterator();
		while(it.hasNext()){
			if(first){
				str=str+it.next();
				first=false;
			}
			else{
				str=str+" "+it.next();
			}
		}
	}
	str=str+"\n";
	return str;
}
/**
 * Shrinks this itemset's own tid set in place and returns that same set.
 */
public Set<Integer> intersectTids(Set<Integer> tids2){
	tids_set.retainAll(tids2);
	return tids_set;
}
public Set<Integer> getItemset(){
	Set<Integer> thisitemset=new TreeSet<Integer>();
	for(int i=0; i<items.length; i++){
		thisitemset.add(items[i]);
	}
	return thisitemset;
}
/**
 * Column pass: for each transaction already covered, multiplies the supports of this itemset's
 * items not yet covered there, and groups equal products with a row count. The row pass does the
 * same per covered item, over the itemset's transactions, with density counts divided by FEATURES.
 * Each pass yields a probability that feeds a log-binomial like LOGDoubleBinomialDistribution.
 */
public void Penalize(SupportsMap supports_map, CoveringMap covering_map,CoveringMap_tr covering_map_tr,int n,Map<Integer,Integer> tidsMap)
{
		
	//the new P_c is computed according to a Binomial with probability given by the items not yet covered in each transaction
		Iterator<Integer> it=covering_map.getMap().keySet().iterator();
		Map<Double,Integer> nonCovered=new HashMap<Double,Integer>();
		double first=0.0;
		double second=1.0;
		double fifth=0.0;
		double sixth=0.0;
		
		Set<Integer> thisItems;
	try{
		
		while(it.hasNext()){
			second=1.0;
			first=0.0;
			int tid=it.next();
			Set<Integer> covered_items=new HashSet<Integer>(covering_map.getMap().get(tid));
			thisItems=getItemset();
			thisItems.removeAll(covered_items);
			Iterator<Integer> it_items=thisItems.iterator();
			while(it_items.hasNext()){
				int item=it_items.next();
				second=second*supports_map.getMap().get(item).getValue();
			}
			// Rows whose leftover products are equal share one key and add to its count; a product
			// of 1.0 means every item is already covered in that row.
			if(!nonCovered.containsKey(second)){
				nonCovered.put(second, 1);
			}
			else{
				int numRows=nonCovered.get(second)+1;
				nonCovered.remove(second);
				nonCovered.put(second,numRows);
			}
		}
		Iterator<Double> it3=nonCovered.keySet().iterator();
		double fourth=1.0;
		while(it3.hasNext()){
			double d=it3.next();
			second=d;
			first=new Double(nonCovered.get(d))/new Double(n);
			fifth+=first*second;
			}

		double size=covering_map.getMap().size();
		double third=(n-size)/n;
		fourth=1.0;
		for(int i=0;i<getItems().length;i++){
			int item=getItems()[i];
			fourth=fourth*supports_map.getMap().get(item).getValue();
		}

		sixth=third*fourth;


		// With n=10, two covered rows each leaving one item of support 0.3, and items of support
		// 0.3 and 0.5: fifth = 0.2*0.3 = 0.06 and sixth = 0.8*0.15 = 0.12, giving 0.18.
		double new_value=fifth+sixth;
		setValue(new_value);
		
		/*Computation of the new probability P_c*/
		double pI=getValue();		
		double A=Probability.binomial((n-tids_set.size()), n, 1-pI);		
		//take the smaller of log(1-p) and -p
		double min;
			if(Math.log(1-pI)>-pI){
				min=-pI;
			}
			else{
				min=Math.log(1-pI);
				}
		
	
		int s=tids_set.size();
		double B=BNTools.gammaLn(n+1)-BNTools.gammaLn(s+1)-BNTools.gammaLn(n-s+1)+s*Math.log(pI)+(n-s)*min;
	
		double P_c;
		if(Math.log(A)>B){
			P_c=Math.log(A);
		}
		else{
			P_c=B;
		}

	Iterator<Integer> it4=covering_map_tr.getMap().keySet().iterator();
		nonCovered=new HashMap<Double,Integer>();
		Set<Integer> covered_tids=null;
		 first=0.0;
		 second=1.0;
		 fifth=0.0;
		 sixth=0.0;		
		while(it4.hasNext()){
			second=1.0;
			first=0.0;
			int item=it4.next();
			covered_tids=new HashSet<Integer>(covering_map_tr.getMap().get(item));
			Set <Integer> thisTids=new HashSet<Integer>(getTids_set());
			thisTids.removeAll(covered_tids);
			Iterator<Integer> it_tids=thisTids.iterator();
		while(it_tids.hasNext()){
				int tid=it_tids.next();
				second=second*((new Double(tidsMap.get(tid))/new Double(ModuleDigger.FEATURES)));
			}	
		if(!nonCovered.containsKey(second)){
				nonCovered.put(second, 1);
			}
			else{
				int numRows=nonCovered.get(second)+1;
				nonCovered.remove(second);
				nonCovered.put(second,numRows);
			}
		}
		Iterator<Double> it5=nonCovered.keySet().iterator();
		 fourth=1.0;
		
		while(it5.hasNext()){
			double d=it5.next();
			second=d;
			first=new Double(nonCovered.get(d))/new Double(ModuleDigger.FEATURES);
			fifth+=first*second;
		}
		size=covering_map_tr.getMap().size();
		third=(ModuleDigger.FEATURES-size)/ModuleDigger.FEATURES;
		 fourth=1.0;
		 Iterator<Integer> iter=getTids_set().iterator();
		 while(iter.hasNext()){
				int tid=iter.next();
				fourth=fourth*(new Double(tidsMap.get(tid))/new Double(ModuleDigger.FEATURES));
			}
			
			sixth=third*fourth;
		 
		 double new_value2=fifth+sixth;
		 setValue(new_value2);

		 double pT=getValue();		
		 int m=ModuleDigger.FEATURES;
		 int k=items.length;		
		 double C=Probability.binomial(m-k, m, (1-pT));
				if(Math.log(1-pT)>-pT){
					min=-pT;
			}
				else{
				min=Math.log(1-pT);
				}
				double D=BNTools.gammaLn(m+1)-BNTools.gammaLn(k+1)-BNTools.gammaLn(m-k+1)+k*Math.log(pT)+(m-k)*min;
		
				double P_r;
				if(Math.log(C)>D){
					P_r=Math.log(C);
				}
				else{
					P_r=D;
				}	
				// The stored score is the column-pass P_c; the earlier setValue calls only carry
				// the intermediate probabilities into getValue.
				setValue(P_c);
				return;
		}
		catch(Exception e){
			System.err.println("Error in the covering agorithm "+e);
		}
}
public String getSources(HashMap<Integer,String> map) {
	String sources="";
	Iterator<Integer> it=getTids_set().iterator();
	while(it.hasNext()){
		int tid=it.next();
		sources=sources+map.get(tid)+"\n";
	}
	return sources;
}
}
