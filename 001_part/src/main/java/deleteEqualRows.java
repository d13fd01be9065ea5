import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

// args : the input file to process , percentage of common elements of 2 sets


public class deleteEqualRows {
	
	private static String path = "";
	
	public  deleteEqualRows(String file, int perc){		
		
		//take the path
		String[] pathArray = file.split("/");
		int length = pathArray.length;
		path="";
		for(int i=0;i<length-1;i++){
			path = path+pathArray[i]+"/";
			}
		
		String fileName=pathArray[length-1];
		
		// make a percentage from an integer
		double thr = new Double(perc)/100;
		
		
		// read input
		File input =new File(path+fileName);
		File output =new File(path+"noEqualRows"+"_"+fileName);
		
		
		
		// read the file
		String record=null;
		Map<Set<String>,Integer> rows = new HashMap<Set<String>,Integer>();
		
		try{
		FileReader fr =new FileReader(input); 
		BufferedReader br =new BufferedReader(fr); 
		
		while((record=br.readLine())!=null){
			// Rows are compared as word sets, so word order and repeats within a row do not
			// matter.
			Set<String> words_set = new TreeSet<String>();
			String[] words = record.split(" ");
			for(int i=0;i<words.length;i++){
				words_set.add(words[i]);
				}
			rows.put(words_set, 0);
			}
		br.close();
		

		///////// we can use either rows (set of Set<String>) or help (a map copy of rows)/////////
		Map<Set<String>,Integer> help = null;
		
		//create a copy of the map 
		if(thr>0){
			// Removals go to a copy so the key set being iterated over is not changed
			// mid-iteration.
			help = new HashMap<Set<String>,Integer>(rows); 
		
			// delete the smaller set if common elements / all elements >= thr
			Iterator<Set<String>> ite1 = rows.keySet().iterator();
			int count=0;
			while(ite1.hasNext()){
				 count++;
				 System.out.println(count);
				 Iterator<Set<String>> ite2 = rows.keySet().iterator();
				 Set<String> set1 = new TreeSet<String>(ite1.next());
				 while(ite2.hasNext()){
					 Set<String> set2 = new TreeSet<String>(ite2.next());
					 if(!set1.equals(set2)){
						 Set<String> union = new TreeSet<String>(set2);
						 union.addAll(set1);
						 Set<String> inters = new TreeSet<String>(set2);
						 inters.retainAll(set1);
						 // Jaccard similarity: {a,b,c} and {b,c,d} share 2 of 4 words, giving 0.5.
						 double similarity = new Double(inters.size())/new Double(union.size());
						 if(Double.compare(similarity,thr)>=0){
							 // The larger set survives; on equal size set2 is removed only while
							 // set1 is kept, so one set of an equal-sized pair survives.
							 if(set1.size()>set2.size() || (set1.size()==set2.size() && help.containsKey(set1))){
								 help.remove(set2);
								 }
							 else{help.remove(set1);}				 
							} 
						} 				 
					}			
				}
			}
		
		System.out.println("I am writing the result in noEqualRows_"+fileName);
		
		Map<Set<String>,Integer> keptRows;
		if(help!=null){
			keptRows = help;
			}
		else{ 
			keptRows = rows; 
			}
		
		help=null;
		rows=null;
		
		
		
		
		
		// read input file again & write at the output file only once each repetated record
		// read the original file
		FileReader fr2 =new FileReader(input); 
		BufferedReader br2 =new BufferedReader(fr2); 
		// create output file
		FileOutputStream fos1 = new FileOutputStream(output);
		DataOutputStream dos = new DataOutputStream(fos1);
		while((record=br2.readLine())!=null){
			System.out.println(record);
			Set<String> words_set = new TreeSet<String>();
			String[] words = record.split(" ");
			for(int i=0;i<words.length;i++){
				words_set.add(words[i]);
				}
			// Rows whose set was removed for similarity are dropped entirely, with no blank line
			// written.
			if(keptRows.keySet().contains(words_set)){
				int flag = keptRows.get(words_set);
				// The flag marks a set as already written, so only the first occurrence of each
				// set is copied.
				if(flag==0){
					keptRows.remove(words_set);
					keptRows.put(words_set,1);
					dos.writeBytes(record);
					dos.writeBytes("\n");
					}
				else{
					// Later duplicates still emit an empty line.
					dos.writeBytes("\n");
					}
				}
			}
		br2.close();
		dos.close();
			
		System.out.println("the end");
			
		}catch(IOException e){System.out.println("Error -- "+e.toString());}
		
	}
	
	
	 public static void main(String[] args) {
		new deleteEqualRows(args[0], Integer.valueOf(args[1]));
	} 

}
