/*
 * Runs Main end to end on synthetic recordings: libsvm training and prediction, classifying new
 * recordings after training, and the DTW mode on the test set and on a new file. Results are read
 * from files the train run writes or from lines captured off System.out.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {

	@BeforeClass
	public static void writeRecordings() throws IOException {
		// Six training and two test recordings per category, written once for all tests.
		Recordings.write(6, 2);
	}

	@Test
	public void trainPredictsTheLabelsOfTheTestFile() throws IOException {
		Main.main(new String[] {"train"});
		assertTrue(new File("src/svmfile/model_r.txt").exists());
		List<Double> expected = new ArrayList<Double>();
		for (String line : Files.readAllLines(Paths.get("src/svmfile/train2.txt")))
			expected.add(Double.parseDouble(line.split(" ")[0]));
		List<Double> predicted = new ArrayList<Double>();
		for (String line : Files.readAllLines(Paths.get("src/svmfile/out_r.txt")))
			predicted.add(Double.parseDouble(line));
		// Ten lines: two test recordings for each of the five categories Recordings draws.
		assertEquals(10, expected.size());
		assertEquals(expected, predicted);
	}

	@Test
	public void aNewRecordingPrintsItsCategoryAfterTrain() throws IOException {
		Main.main(new String[] {"train"});
		for (int c = 1; c <= 5; c++) {
			// A seed apart from the training stream makes each new recording unseen but of a known
			// category.
			Recordings.write("res/new.txt", c, new Random(100 + c));
			assertEquals("Action Index : " + c, last(run("res/new.txt"), 0));
		}
	}

	@Test
	public void dtwNamesEveryTestRecording() {
		List<String> lines = run("dtw");
		// Before the final 1.0 the run must print 10, one per test recording.
		assertEquals("10", last(lines, 1));
		assertEquals("1.0", last(lines, 0));
	}

	@Test
	public void dtwPrintsTheCategoryOfANewRecording() throws IOException {
		run("dtw");
		for (int c = 1; c <= 5; c++) {
			Recordings.write("res/new.txt", c, new Random(200 + c));
			assertEquals("Action Index : " + c, last(run("dtw", "res/new.txt"), 0));
		}
	}

	private static String last(List<String> lines, int fromEnd) {
		// fromEnd 0 is the last line, 1 the one before it.
		return lines.get(lines.size() - 1 - fromEnd);
	}

	//Main.main打印的各行
	private static List<String> run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			Main.main(args);
		} finally {
			System.setOut(out);
		}
		return Arrays.asList(buffer.toString().trim().split("\n"));
	}
}
