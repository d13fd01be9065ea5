/*
 * Runs ModuleDigger end to end in a child JVM on a small mineCloseds folder and checks the files
 * it writes there. The item probabilities are rewritten in real_fmap.txt, and each closed's value
 * becomes the product of its items' new probabilities in real_closeds.txt. Ranked modules with
 * their words go to result.txt. Two argument and folder errors must leave the file system as it
 * was.
 */
package KUL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModuleDiggerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// main resolves ./mineCloseds/ from the working directory, so it runs in a child JVM
	private String runIn(File dir, String... args) throws Exception {
		// The child runs with the same java binary and class path as the test, so it sees the same
		// compiled classes.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "KUL.ModuleDigger"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		// Output is read fully before waitFor, so a full pipe buffer cannot stall the child while
		// the test waits.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	private File mineCloseds() throws Exception {
		// Six input files are written here, which is the count that the short-argument test checks
		// afterwards.
		File dir = tmp.newFolder("mineCloseds");
		String[] fmap = { "1 # 0.75 % 1 2 3", "2 # 0.75 % 1 2 3", "3 # 0.75 % 1 3 4", "4 # 0.5 % 1 4",
				"5 # 0.5 % 1 4", "6 # 0.5 % 1 4", "7 # 0.5 % 2 4", "8 # 0.5 % 2 4", "9 # 0.5 % 2 4",
				"10 # 0.5 % 3 4", "11 # 0.5 % 3 4" };
		StringBuilder map = new StringBuilder();
		for (int i = 1; i <= 11; i++)
			map.append("w" + i + ":" + i + "\n");
		write(dir, "toy_fmap.txt", String.join("\n", fmap) + "\n");
		write(dir, "map_string_toy.txt", map.toString());
		write(dir, "toy_closeds.txt", "0.5 # 1 2 % 1 2 3\n0.5 # 3 % 1 3 4\n0.2 # 1 2 3 % 1 3\n"
				+ "0.1 # 4 5 6 % 1 4\n0.3 # 10 11 % 3 4\n");
		write(dir, "rows-features_toy.txt", "4\n11\n");
		write(dir, "toy_tmap.txt", "1:6\n2:5\n3:5\n4:9\n");
		// random.txt has four rows, and the expected probabilities equal the share of rows naming
		// an item. w1 is in one row for 0.25, w2 is in three for 0.75, and w10 is in two for 0.5.
		write(dir, "random.txt", "w2 w2\nw2\nw10 w2\nw1 w10\n");
		return dir;
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.writeString(new File(dir, name).toPath(), text);
	}

	private static List<String> read(File dir, String name) throws Exception {
		return Files.readAllLines(new File(dir, name).toPath());
	}

	@Test
	public void adaptsProbabilitiesRanksAndCoversTheModules() throws Exception {
		File dir = mineCloseds();
		runIn(tmp.getRoot(), "toy", "random", "100", "10", "result");

		List<String> fmap = read(dir, "real_fmap.txt");
		// Item 1 drops from 0.75 to 0.25, and item 3, absent from random.txt, falls to 1.0E-4.
		assertEquals("1 # 0.25 % 1 2 3", fmap.get(0));
		assertEquals("2 # 0.75 % 1 2 3", fmap.get(1));
		assertEquals("3 # 1.0E-4 % 1 3 4", fmap.get(2));
		assertEquals("10 # 0.5 % 3 4", fmap.get(9));
		// Each closed's value is the product of its items' adapted probabilities, for example 0.25
		// × 0.75 = 0.1875 for items 1 2. Items 4 to 6 give (1.0E-4)^3 = 1.0E-12.
		assertEquals(Arrays.asList("0.1875 # 1 2 % 1 2 3", "1.0E-4 # 3 % 1 3 4",
				"1.8750000000000002E-5 # 1 2 3 % 1 3", "1.0E-12 # 4 5 6 % 1 4", "5.0E-5 # 10 11 % 3 4"),
				read(dir, "real_closeds.txt"));
		// "covered: 4" matches the four tids that the listed modules span together. Lines are then
		// ordered by ascending score, with items turned back into words through the map.
		assertEquals(Arrays.asList("covered: 4",
				"-53.47028276263104 # w4 w5 w6 % 1 4",
				"-26.24480175762163 # w3 % 1 3 4",
				"-18.015282303483325 # w10 w11 % 3 4",
				"-3.787184837722325 # w1 w2 % 1 2 3",
				"-0.2818871933308354 # w1 w2 w3 % 1 3"), read(dir, "result.txt"));
	}

	@Test
	public void fewerThanFiveArgumentsWriteNothing() throws Exception {
		File dir = mineCloseds();
		assertTrue(runIn(tmp.getRoot(), "toy", "random", "100", "10").contains("The input parameters are not correct!!"));
		// With four arguments only the six input files remain, so nothing is written.
		assertEquals(6, dir.list().length);
	}

	@Test
	public void missingMineClosedsFolderWritesNothing() throws Exception {
		assertTrue(runIn(tmp.getRoot(), "toy", "random", "100", "10", "result").contains("The directory is false!"));
		// Without a mineCloseds folder the working directory stays empty.
		assertEquals(0, tmp.getRoot().list().length);
	}
}
