/*
 * Labels gestures by nearest neighbour under a dynamic time warping distance. Serialized Gesture
 * arrays are read from classpath resources, and each gesture is rescaled per axis before distances
 * are taken. DTWClassifier evaluates a whole test set and prints the number correct and the rate.
 * GestureClassify labels one gesture. Both reread and rescale the training set on every call.
 */
package classifier;

import bean.Gesture;

import constants.Constants;

import java.io.InputStream;
import java.io.ObjectInputStream;

public class DTW {
	/**
	 * A leading slash makes getResourceAsStream resolve these paths from the classpath root rather
	 * than from this class's package.
	 */
	public String trainFileURL = "/res/TemplateGesture.txt";
	public String testFileURL = "/res/TestGesture.txt";

	/**
	 * Runs in a fixed order: read, rescale both sets, predict, then score. results[i] lines up
	 * with testGestures[i], because getTestResults fills it in test order.
	 */
	public void DTWClassifier() {
		// 读取手势数据
		Gesture[] trainGestures = readGestureFromFile(trainFileURL, Constants.TRAINCATEGORYSIZE * Constants.GESTURENUMBER);
		// The size argument only sizes a fallback array. On success the length comes from the
		// deserialized array.
		Gesture[] testGestures = readGestureFromFile(testFileURL, Constants.TESTCATEGORYSIZE * Constants.GESTURENUMBER);
		// 对手势数据进行Z-score标准化
		for (int i = 0; i < trainGestures.length; i++) {
			trainGestures[i].zScoreNormaliseGesture();
		}
		for (int j = 0; j < testGestures.length; j++) {
			testGestures[j].zScoreNormaliseGesture();
		}
		// 进行预测
		int[] results = getTestResults(trainGestures, testGestures);
		// 计算识别率
		int score = 0;
		for (int i = 0; i < testGestures.length; i++) {
			if (results[i] == testGestures[i].getLabel()) {
				score++;
			}
		}
		System.out.println(score);
		// The rate is the fraction of correct labels. For example, 45 matches out of 50 test
		// gestures prints 45, then 0.9.
		double rate = (double) score / testGestures.length;
		System.out.println(rate);

	}

	/**
	 * 给定一个测试样本进行预测
	 *
	 * @param testGesture
	 *            测试样本
	 * @return 测试样本所属的类别
	 */
	public int GestureClassify(Gesture testGesture) {
		// Each call deserializes fresh Gesture objects, so the in-place rescaling below never
		// accumulates across calls.
		Gesture[] trainGestures = readGestureFromFile(trainFileURL,
				Constants.TRAINCATEGORYSIZE * Constants.GESTURENUMBER);
		for (int i = 0; i < trainGestures.length; i++) {
			trainGestures[i].zScoreNormaliseGesture();
		}
		// 对手势数据进行Z-score标准化
		testGesture.zScoreNormaliseGesture();
		// 进行预测
		return getOneTestResult(trainGestures, testGesture);
	}

	/**
	 * 计算两个手势间的距离
	 *
	 * @param a
	 *            手势a
	 * @param b
	 *            手势b
	 * @return 距离值
	 */
	public double getDistance(Gesture a, Gesture b) {
		// 得到手势的xyz向量值
		double[] accelXA = a.getAccelX();
		double[] accelYA = a.getAccelY();
		double[] accelZA = a.getAccelZ();
		double[] accelXB = b.getAccelX();
		double[] accelYB = b.getAccelY();
		double[] accelZB = b.getAccelZ();
		// 初始化长度
		int m = accelXA.length;
		int n = accelXB.length;
		// 初始化相似值
		double[][] distance = new double[m][n];
		double[][] accumulativeDistance = new double[m][n];

		// 计算逐点距离矩阵
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				// The cost of pairing sample i of a with sample j of b is the sum of absolute
				// differences over the three axes.
				distance[i][j] = Math.abs(accelXA[i] - accelXB[j]) + Math.abs(accelYA[i] - accelYB[j])
						+ Math.abs(accelZA[i] - accelZB[j]);// 曼哈顿距离
			}
		}

		// 初始化
		// DTW
		accumulativeDistance[0][0] = 2 * distance[0][0];
		// The first column and first row can only be reached by straight moves, so each entry is a
		// running sum of single-weighted costs.
		for (int i = 1; i < m; i++) {
			accumulativeDistance[i][0] = accumulativeDistance[i - 1][0] + distance[i][0];
		}
		for (int j = 1; j < n; j++) {
			accumulativeDistance[0][j] = accumulativeDistance[0][j - 1] + distance[0][j];
		}

		// 迭代计算累积距离
		for (int i = 1; i < m; i++) {

			for (int j = 1; j < n; j++) {
				// DTW
				double t1 = accumulativeDistance[i - 1][j] + distance[i][j];
				double t2 = accumulativeDistance[i][j - 1] + distance[i][j];
				// A diagonal step costs twice the cell distance, the same as one horizontal plus
				// one vertical step, which keeps the path cost symmetric. The start cell is
				// doubled at 177 to match this.
				double t3 = accumulativeDistance[i - 1][j - 1] + 2 * distance[i][j];
				// Keeps the cheapest of the vertical, horizontal and diagonal predecessors.
				accumulativeDistance[i][j] = (t1 < t2) ? ((t1 < t3) ? t1 : t3) : ((t2 < t3) ? t2 : t3);
			}
		}

		// The bottom-right cell is the cheapest total warping cost. An empty x array in either
		// gesture makes the earlier [0][0] access throw ArrayIndexOutOfBoundsException.
		return accumulativeDistance[m - 1][n - 1];
	}

	/**
	 * 计算每个测试手势与所有训练手势的距离，将最近手势的标签返回
	 */
	public int[] getTestResults(Gesture[] trainGestures, Gesture[] testGestures) {
		int m = trainGestures.length;
		int n = testGestures.length;
		int[] results = new int[n];
		double[] tmp = new double[m];
		// For each test gesture, distances to every training gesture are computed into tmp, which
		// is reused and overwritten on each pass.
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < m; j++) {
				tmp[j] = getDistance(testGestures[i], trainGestures[j]);
			}
			int minIndex = 0;
			double minValue = tmp[0];
			for (int t = 1; t < m; t++) {
				// The strict comparison means a tie keeps the earlier training gesture. An empty
				// training array makes tmp[0] throw.
				if (tmp[t] < minValue) {
					minIndex = t;
					minValue = tmp[t];
				}
			}
			results[i] = trainGestures[minIndex].getLabel();
		}
		return results;
	}

	/**
	 * 计算一个测试手势与所有训练手势的距离，将最近手势的标签返回
	 */
	public int getOneTestResult(Gesture[] trainGestures, Gesture testGesture) {
		int m = trainGestures.length;
		int result;
		double[] tmp = new double[m];
		for (int j = 0; j < m; j++) {
			// Same nearest-neighbour search as getTestResults, but for a single gesture.
			tmp[j] = getDistance(testGesture, trainGestures[j]);
		}
		int minIndex = 0;
		double minValue = tmp[0];
		for (int t = 1; t < m; t++) {
			if (tmp[t] < minValue) {
				minIndex = t;
				minValue = tmp[t];
			}
		}
		result = trainGestures[minIndex].getLabel();
		return result;
	}

	/**
	 * 从类路径资源中读取序列化的手势数组
	 *
	 * @param gestureFileURL
	 *            资源路径
	 * @return 手势数组
	 */
	public Gesture[] readGestureFromFile(String gestureFileURL, int gestureSize) {
		// This array is returned only if reading fails, in which case every entry is null.
		Gesture[] gestures = new Gesture[gestureSize];
		try {
			// A missing resource yields a null stream. The ObjectInputStream constructor then
			// throws, and the broad catch turns that into the null-filled result.
			InputStream is = getClass().getResourceAsStream(gestureFileURL);
			ObjectInputStream oi = new ObjectInputStream(is);
			gestures = (Gesture[]) oi.readObject();
			oi.close();
			System.out.println("Read Gesture Success!");
		} catch (Exception e) {
			System.out.println("Read Gesture Failed!");
			e.printStackTrace();
		}
		return gestures;
	}
}
