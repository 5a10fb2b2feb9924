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
import java.util.List;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {

	@BeforeClass
	public static void writeRecordings() throws IOException {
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
		assertEquals(10, expected.size());
		assertEquals(expected, predicted);
	}

	@Test
	public void aNewRecordingPrintsItsCategoryAfterTrain() throws IOException {
		Main.main(new String[] {"train"});
		for (int c = 1; c <= 5; c++) {
			Recordings.write("res/new.txt", c, new Random(100 + c));
			assertEquals("Action Index : " + c, run("res/new.txt"));
		}
	}

	//Main.main打印的最后一行
	private static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			Main.main(args);
		} finally {
			System.setOut(out);
		}
		String[] lines = buffer.toString().trim().split("\n");
		return lines[lines.length - 1];
	}
}
