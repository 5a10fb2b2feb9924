/*
 * Writes seeded synthetic accelerometer recordings, one file per gesture with an x, a y and a z
 * line of space-separated values. The bulk method sets the category sizes in Constants and draws
 * every file from one Random seeded with 1, so the data repeats across runs.
 */
package main;

import constants.Constants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

//在工作目录写出五种明显不同的手势记录：XY、YZ、ZX平面画圆，XY反向画圆，沿对角线摇动
public class Recordings {

	public static void write(int trainSize, int testSize) throws IOException {
		Constants.TRAINCATEGORYSIZE = trainSize;
		Constants.TESTCATEGORYSIZE = testSize;
		new File("src/svmfile").mkdirs();
		new File("src/res").mkdirs();
		Random random = new Random(1);
		for (int c = 1; c <= Constants.GESTURENUMBER; c++) {
			// Train and test files share one random stream in this order, so changing either size
			// shifts every later recording.
			for (int i = 0; i < trainSize; i++) write(Constants.trainPath + c + "/" + i + ".txt", c, random);
			for (int i = 0; i < testSize; i++) write(Constants.testPath + c + "/" + i + ".txt", c, random);
		}
	}

	//单个手势记录：x、y、z各一行，40-60个点，z轴带重力偏移和少量噪声
	public static void write(String path, int category, Random random) throws IOException {
		// nextInt(21) yields 0 to 20, so 40 to 60 points.
		int n = 40 + random.nextInt(21);
		StringBuilder[] axes = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
		for (int i = 0; i < n; i++) {
			double t = 2 * Math.PI * i / n, c = Math.cos(t), s = Math.sin(t), shake = Math.sin(3 * t);
			// Row category-1 is the motion; a category outside 1 to 5 throws
			// ArrayIndexOutOfBoundsException.
			double[][] motions = {{c, s, 0}, {0, c, s}, {s, 0, c}, {c, -s, 0}, {shake, shake, shake}};
			for (int a = 0; a < 3; a++) {
				double v = motions[category - 1][a] + (a == 2 ? 9.8 : 0) + 0.05 * random.nextGaussian();
				axes[a].append(i == 0 ? "" : " ").append(v);
			}
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), axes[0] + "\n" + axes[1] + "\n" + axes[2] + "\n");
	}
}
