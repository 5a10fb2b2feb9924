package main;

import classifier.SVMClassifier;

public class Main {
	public static void main(String[] args) {
		String url = "E:\\8.txt";		
		
		SVMClassifier svmClassifier = new SVMClassifier();		
		int res = svmClassifier.rfFeaturePredict(args[0]);
		System.out.println("Action Index : " + res);
	
		
	}
}
