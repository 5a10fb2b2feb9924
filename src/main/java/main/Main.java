/*
 * Picks a mode from the first argument, so at least one argument is required. "train" runs
 * SVMClassify. "dtw" with a second argument classifies that one gesture file; without one, it
 * serializes the train and test sets, then runs DTWClassifier. Any other value goes to
 * rfFeaturePredict, and the returned index is printed.
 */
package main;

import classifier.DTW;
import classifier.SVMClassifier;
import constants.Constants;
import util.DTWPreprocess;

public class Main {
	public static void main(String[] args) {
		SVMClassifier svmClassifier = new SVMClassifier();		
		if (args[0].equals("train")) {
			svmClassifier.SVMClassify();
			return;
		}
		if (args[0].equals("dtw")) {
			DTW dtw = new DTW();
			DTWPreprocess preprocess = new DTWPreprocess();
			if (args.length > 1) {
				System.out.println("Action Index : " + dtw.GestureClassify(preprocess.prepareGesture(args[1])));
				return;
			}
			preprocess.writeToFile(preprocess.prepareDatasets(Constants.trainPath, Constants.TRAINCATEGORYSIZE), "src" + dtw.trainFileURL);
			preprocess.writeToFile(preprocess.prepareDatasets(Constants.testPath, Constants.TESTCATEGORYSIZE), "src" + dtw.testFileURL);
			dtw.DTWClassifier();
			return;
		}
		int res = svmClassifier.rfFeaturePredict(args[0]);
		System.out.println("Action Index : " + res);
	
		
	}
}
