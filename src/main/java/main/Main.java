package main;

import classifier.SVMClassifier;

public class Main {
	public static void main(String[] args) {
		String url = "E:\\8.txt";		
		
		SVMClassifier svmClassifier = new SVMClassifier();		
		if (args[0].equals("train")) {
			svmClassifier.SVMClassify();
			return;
		}
		int res = svmClassifier.rfFeaturePredict(args[0]);
		System.out.println("Action Index : " + res);
	
		
	}
}
