/*
 * Shared static settings: gesture class count, per-category sample counts, dataset roots, and SVM
 * and model file paths.
 */
package constants;

import bean.Gesture;

public class Constants {
	/**
	 * Category folders are read as 1 through this count.
	 */
	public static int GESTURENUMBER = 5;
	public static int TRAINCATEGORYSIZE = 70;
	public static int TESTCATEGORYSIZE = 2;
	public static String trainPath = "res/GestureTrainDatasets/";
	public static String testPath = "res/GestureTestDatasets/";
	public static String svmTrainPath = "src/svmfile/train1.txt";
	public static String svmTestPath = "src/svmfile/train2.txt";
	public static String trainRFStrPath = "/svmfile/trainRFStr.txt";
	public static String modelPath = "/svmfile/model_r.txt";
	public static String outPath = "src/svmfile/out_r.txt";
	/**
	 * Not initialized here, so null until assigned.
	 */
	public static Gesture[] TRAINGESTURES;
	public static Gesture[] TESTGESTURES;
	
}
