/*
 * Checks the item file that computeTidlist.main writes from a rows file and an item map in a
 * temporary folder. Each mapped item gets one line with its support, which is the share of rows
 * holding it, and the tids of those rows.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class computeTidlistTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call writes toy.txt and a map of items 1 to 3 into one folder, then reads
	 * info_items_toy.txt back from that folder.
	 */
	private List<String> run(String rows, String mapArg) throws Exception {
		File dir = tmp.getRoot();
		Files.writeString(new File(dir, "toy.txt").toPath(), rows);
		Files.writeString(new File(dir, "map_string_toy.txt").toPath(), "a:1\nb:2\nc:3\n");
		computeTidlist.main(new String[] { dir + "/toy.txt", mapArg });
		return Files.readAllLines(new File(dir, "info_items_toy.txt").toPath());
	}

	@Test
	public void writesSupportAndTidsOfEachMappedItem() throws Exception {
		// Item 2 sits in both rows, so it gets 2 of 2 = 1.0 with tids 1 2; the tids match each
		// row's first token.
		assertEquals(Arrays.asList("1 # 0.5 % 1", "2 # 1.0 % 1 2", "3 # 0.5 % 2"),
				run("1 x y 1 2\n2 x y 2 3\n", "map_string_toy.txt"));
	}

	@Test
	public void itemMissingFromTheMapGetsNoLine() throws Exception {
		// Item 9 has no map entry, so it gets no line, while mapped items found in no row still
		// get 0.0 and an empty tid list.
		assertEquals(Arrays.asList("1 # 1.0 % 1", "2 # 0.0 %", "3 # 0.0 %"),
				run("1 x y 1 9\n", "map_string_toy.txt"));
	}

	@Test
	public void mapGivenByAPathOfAnotherDepthIsFound() throws Exception {
		// The map is still found beside the input, although the argument names another directory.
		assertEquals("2 # 1.0 % 1 2", run("1 x y 1 2\n2 x y 2 3\n", "d/sub/map_string_toy.txt").get(1));
	}
}
