import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//Compute the tidset of all items

public class computeTidlist {
	
	/**
	 * Reads from files[0] and files[1] only, so at least two arguments are needed; all files are
	 * resolved in the input file's directory.
	 */
	public computeTidlist(String[] files){
		String path ="";
		for(int i=0;i<files.length;i++){
			System.out.print(files[i]+" ");
		}
		
		//take the path
		System.out.println();
		String[] pathArray = files[0].split("/");
		int length = pathArray.length;
		for(int i=0;i<length-1;i++){
			System.out.println(pathArray[i]);
			path = path+pathArray[i]+"/";
		}
		
		// take the name of the input file
		String fileName=pathArray[length-1];
		
		
		// take the map name of the input file (file which contains the name to number mapping)
		pathArray = files[1].split("/");
		String mapName = pathArray[pathArray.length-1];
		
		
		//read input
		File mapFile =new File(path+mapName);
		File inputFile =new File(path+fileName);
		File outputFile =new File(path+"info_items_"+fileName);
		
		
		
		// read the file
		String record=null;
		Map<Integer,infoItem> map = new HashMap<Integer,infoItem>();
		
		try{
		
		// read the mapping file & construct the initial infoItem Map	
		FileReader fr_map =new FileReader(mapFile); 
		BufferedReader br_map =new BufferedReader(fr_map);	
		while((record=br_map.readLine())!=null){
			// Each mapping line must hold a colon; the number after it becomes the item key, and a
			// line without one throws.
			String word = record.split(":")[1];
			int wordInt = Integer.parseInt(word);
			map.put(wordInt, new infoItem());
			}
		br_map.close();
		
		// read the input file and populate Map
		FileReader fr =new FileReader(inputFile); 
		BufferedReader br =new BufferedReader(fr);
		int number_of_rows = 0;
		while((record=br.readLine())!=null){
			number_of_rows++;
			String[] words = record.split(" ");
			int tid = Integer.parseInt(words[0]);
			System.out.println("tid "+tid);
			
			// Fields 1 and 2 of each row are skipped; items start at field 3, and field 0 is the
			// transaction id.
			for(int i=3;i<words.length;i++){
				int wordInt = Integer.parseInt(words[i]);
				infoItem info = map.get(wordInt);
				// Items absent from the mapping file are ignored, so only mapped items get a
				// tidset.
				if(info!=null){
					info=info.addTid(tid);
					map.remove(wordInt);
					map.put(wordInt, info);
					}	
				}	
			}
		br.close();
		
		//compute value
		Iterator<Integer> ite = map.keySet().iterator();
		while(ite.hasNext()){
			int item = ite.next();
			// Value is support: with 3 of 10 rows holding the item, it becomes 0.3. An empty input
			// leaves rows at 0 and the value NaN.
			map.get(item).computeValue(number_of_rows);
			}
		
		
		// create output file
		FileOutputStream fos1 = new FileOutputStream(outputFile);
		DataOutputStream dos = new DataOutputStream(fos1);
			
		
		// print Map to output file 	"item # value % tids"
		Iterator<Integer> iter = map.keySet().iterator();
		while(iter.hasNext()){
			int item = iter.next();
			String str = String.valueOf(item);
			dos.writeBytes(str);
			// Relies on infoItem.toString, giving lines like "5 # 0.3 % 1 4 7".
			dos.writeBytes(" "+map.get(item));
			dos.writeBytes("\n");
			}		
		dos.close();
		
		System.out.println("end");
			
		}catch(IOException e){System.out.println("Error -- "+e.toString());}
		
		}
	

	
	public static void main(String[] args) {		
		
		new computeTidlist(args);
	}

}
