/*
 * Checks the rows file that deleteEqualRows.main writes next to its input under the prefix
 * noEqualRows_, for a threshold given as a percentage. The output drops rows with the same items
 * in any order, and drops rows that are similar enough to a larger one.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class deleteEqualRowsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private List<String> run(String rows, String percent) throws Exception {
		File input = new File(tmp.getRoot(), "rows.txt");
		Files.writeString(input.toPath(), rows);
		deleteEqualRows.main(new String[] { input.getPath(), percent });
		return Files.readAllLines(new File(tmp.getRoot(), "noEqualRows_rows.txt").toPath());
	}

	@Test
	public void repeatedRowIsWrittenOnceAndALaterRepeatAsAnEmptyLine() throws Exception {
		// "c a b" holds the items of "a b c" in another order, so its place stays as an empty
		// line.
		assertEquals(Arrays.asList("a b c", "x y", ""), run("a b c\nx y\nc a b\n", "0"));
	}

	@Test
	public void smallerOfASimilarPairIsDropped() throws Exception {
		// "a b c" shares three of the four items of "a b c d", so at 70 the smaller row vanishes
		// without leaving an empty line.
		assertEquals(Arrays.asList("x y", "a b c d"), run("a b c\nx y\na b c d\n", "70"));
	}

	@Test
	public void oneOfAnEqualSizedSimilarPairIsKept() throws Exception {
		// The two four-item rows share three items, so only one survives, and which one is left
		// unchecked.
		List<String> rows = run("a b c d\na b c e\nx y\n", "50");
		assertEquals(2, rows.size());
		assertEquals("x y", rows.get(1));
	}
}
