/*
 * Classifies feature vectors with a libsvm model. main scores a labelled file in libsvm text
 * format, writes one prediction per line and prints the accuracy, while gestureLabelPredict
 * classifies a single dense vector. Both build svm_node arrays before calling svm.svm_predict, and
 * Svm_train reuses toNodes to parse its lines.
 */
package svm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import constants.Constants;
import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;

public class Svm_predict {

	//args: 测试文件, 模型文件, 输出文件；每行写出一个预测标签并打印准确率
	public static void main(String[] args) throws IOException {
		svm_model model = svm.svm_load_model(args[1]);
		BufferedReader br = new BufferedReader(new FileReader(args[0]));
		BufferedWriter bw = new BufferedWriter(new FileWriter(args[2]));
		int correct = 0, total = 0;
		String line;
		while ((line = br.readLine()) != null) {
			// Colon is a delimiter too, so "3:0.5" yields the tokens 3 and 0.5, which toNodes
			// reads in pairs after the label.
			StringTokenizer st = new StringTokenizer(line, " \t:");
			double target = Double.parseDouble(st.nextToken());
			double predict = svm.svm_predict(model, toNodes(st));
			if (predict == target) correct++;
			total++;
			bw.write(predict + "");
			bw.newLine();
		}
		br.close();
		bw.close();
		// With an empty test file total is 0, so the percentage prints as NaN.
		System.out.println("Accuracy = " + (double) correct / total * 100 + "% (" + correct + "/" + total + ") (classification)");
	}

	//预测单个手势的标签，features[j]为第j+1个特征
	public double gestureLabelPredict(double[] features) throws IOException {
		// The model is reloaded from the classpath on every call.
		BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(Constants.modelPath)));
		svm_model model = svm.svm_load_model(br);
		br.close();
		// Nodes are dense and numbered from 1: features {0.3, 0.7} become 1:0.3 and 2:0.7, zeros
		// included.
		svm_node[] x = new svm_node[features.length];
		for (int j = 0; j < features.length; j++) {
			x[j] = new svm_node();
			x[j].index = j + 1;
			x[j].value = features[j];
		}
		return svm.svm_predict(model, x);
	}

	//将 "index:value" 序列转为 svm_node 数组
	static svm_node[] toNodes(StringTokenizer st) {
		ArrayList<svm_node> nodes = new ArrayList<svm_node>();
		// An empty remainder gives an empty array; an index with no value after it makes nextToken
		// throw NoSuchElementException.
		while (st.hasMoreTokens()) {
			svm_node node = new svm_node();
			node.index = Integer.parseInt(st.nextToken());
			node.value = Double.parseDouble(st.nextToken());
			nodes.add(node);
		}
		return nodes.toArray(new svm_node[0]);
	}
}
