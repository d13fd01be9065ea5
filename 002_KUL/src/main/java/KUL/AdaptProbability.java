/*
 * Rebuilds probability files for items and closed itemsets from a set of background sequences.
 * Oldmapstring turns "motif:number" lines into a map, and makeNewfmap scores each motif by how
 * many background lines contain it, keyed by its number in a TreeMap. mapToArrayList flattens
 * those scores in ascending number order. makefmap and makeClosed then rewrite the item and
 * itemset files from that list, so list index j, or id-1, must line up with that order.
 */
package KUL;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public class AdaptProbability {
	public static HashMap<String,String> Oldmapstring(String OldMapString){
		String str;
		HashMap<String,String> map=new HashMap<String,String>();
		try {
			BufferedReader in= new BufferedReader(new FileReader(OldMapString),65535);
			while((str=in.readLine())!=null){
				// Splits at the first colon, so "acgt:5" gives key "acgt" and value "5". A line
				// without a colon makes indexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException, which neither catch clause handles.
				map.put(str.substring(0, str.indexOf(":")), str.substring(str.indexOf(":")+1));
			}
			in.close();
			return map;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an I/O failure, with whatever lines were read before it, possibly
		// none.
		return map;
	}
	/**
	 * Returns every line of the file in order, or just the lines read before an I/O error;
	 * readOldClosed below works the same way.
	 */
	public static ArrayList<String> readOldfmap(String oldDatafmap){
		ArrayList<String> lines=new ArrayList<String>();
		String str;
		try {
			BufferedReader in= new BufferedReader(new FileReader(oldDatafmap),65535);
			while((str=in.readLine())!=null){
				lines.add(str);
			}
			in.close();
			return lines;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}
	public static ArrayList<String> readOldClosed(String oldDataClosed){
		ArrayList<String> lines=new ArrayList<String>();
		String str;
		try {
			BufferedReader in= new BufferedReader(new FileReader(oldDataClosed),65535);
			while((str=in.readLine())!=null){
				lines.add(str);
			}
			in.close();
			return lines;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}
	/**
	 * Keys of the result are the mapped item numbers, sorted by TreeMap. Two keys mapping to the same
	 * value keep only the last probability seen.
	 */
	public static SortedMap<Object,Object> makeNewfmap(HashMap<String, String> oldmapstring,ArrayList<String> backgroundSeq){
		
		SortedMap<Object,Object> map=new TreeMap<Object,Object>();
		Iterator<String> it=oldmapstring.keySet().iterator();
		// Floor given to a motif that occurs in no background line, so products built from these
		// values in makeClosed never reach exactly zero.
		double absentMotifProbability=0.0001;
		while(it.hasNext()){
			Object key=it.next();
			// Each value string must parse as an integer; anything else throws
			// NumberFormatException out of this method.
			Object value=Integer.valueOf(oldmapstring.get(key));
			double prob=count(backgroundSeq,key.toString());
			if(prob>0){
				map.put(value, prob);
			}
			else{
				map.put(value,absentMotifProbability);
			}
			}
		return map;	
	}
	/**
	 * Fraction of background lines that contain the motif as a space-separated token at least
	 * once: with 4 lines and the motif in 3 of them, the result is 0.75. Tokens are lowercased but
	 * the motif is not, so a motif with capitals never matches. An empty list gives 0/0 = NaN,
	 * which fails prob>0 in makeNewfmap and so gets the floor.
	 */
	private static double count(ArrayList<String> backgroundSeq,String motif){
		double prob=0.0;
		int sizes=backgroundSeq.size();
		double count=0.0;
		for(int i=0;i<sizes;i++){
			String oneseq=backgroundSeq.get(i);
			String[] temp=oneseq.split(" ");
			for(int j=0;j<temp.length;j++){
				if(temp[j].toLowerCase().equals(motif)){
					count++;					
					// Stops at the first match, so a line counts once even if the motif repeats in
					// it.
					break;
				}	
			}
		}
		prob=count/sizes;
		return prob;
	}
	/**
	 * TreeMap keys iterate in ascending order, so index 0 holds the probability of the smallest
	 * mapped number.
	 */
	public static ArrayList<Double> mapToArrayList(SortedMap<Object,Object> map){
		Iterator<Object> it=map.keySet().iterator();
		ArrayList<Double> values=new ArrayList<Double>();
		while(it.hasNext()){
			Object key=it.next();
			values.add(Double.parseDouble(map.get(key).toString()));
			
		}
		return values;		
	}
	/**
	 * Each line must contain " # " and " % ". The text before " # " and the text after the first "
	 * % " are kept, and the number between them is replaced by probability.get(j). Line j pairs
	 * with entry j, so fmap must not have more lines than probability has entries.
	 */
	public static void makefmap(ArrayList<String> fmap,ArrayList<Double> probability,String newfmap){
		try {
			BufferedWriter out=new BufferedWriter(new FileWriter(newfmap));
			StringBuffer Str=new StringBuffer();
			for(int j=0;j<fmap.size();j++){
					String fmaps=fmap.get(j);
					String[] head=fmaps.split(" # ");
					String[] tail=head[1].split(" % ");
					Str.append(head[0] +" # "+probability.get(j)+" % "+tail[1]);
					Str.append("\r\n");
					}	
			// trim drops the CRLF after the last line, so the file ends without a line break.
			out.write(Str.toString().trim());
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
}
	/**
	 * The ids between " # " and " % " are 1-based indices into probability, and pi is their
	 * product. For example, ids "1 3" with probabilities [0.5, 0.2, 0.4] give 0.5*0.4 = 0.2.
	 */
	public static void makeClosed(ArrayList<String> closed,ArrayList<Double> probability,String newclosed){
		try {
			BufferedWriter out=new BufferedWriter(new FileWriter(newclosed));
			StringBuffer Str=new StringBuffer();
			for(int j=0;j<closed.size();j++){
					double pi=1;
					String close=closed.get(j);
					String[] head=close.split(" # ");
					String[] tail=head[1].split(" % ");
					String idList=tail[0];
					String[] id=idList.split(" ");
					for(int k=0;k<id.length;k++){
						int i=Integer.parseInt(id[k])-1;					
						pi=pi*probability.get(i);
					}
					// Starting one character before the first '#' keeps the space, so "0.7 # 1 3 %
					// x" becomes "0.2 # 1 3 % x".
					Str.append(pi+close.substring(close.indexOf("#")-1));
					Str.append("\r\n");
					}	
			out.write(Str.toString().trim());
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	
	}
	
}
