/*
 * Trains a libsvm C-SVC model with an RBF kernel from a labelled libsvm text file and saves it.
 * Each line is split into a label and index:value nodes through Svm_predict.toNodes. The largest
 * feature index seen sets gamma, and the parameters are checked before training.
 */
package svm;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

public class Svm_train {

	//args: 训练文件, 模型文件；参数同libsvm的svm-train默认值
	public static void main(String[] args) throws IOException {
		ArrayList<Double> labels = new ArrayList<Double>();
		ArrayList<svm_node[]> samples = new ArrayList<svm_node[]>();
		int maxIndex = 0;
		BufferedReader br = new BufferedReader(new FileReader(args[0]));
		String line;
		while ((line = br.readLine()) != null) {
			StringTokenizer st = new StringTokenizer(line, " \t:");
			labels.add(Double.parseDouble(st.nextToken()));
			svm_node[] x = Svm_predict.toNodes(st);
			// Takes the last node's index as the line's largest, which holds when indices ascend
			// as the libsvm format requires.
			if (x.length > 0) maxIndex = Math.max(maxIndex, x[x.length - 1].index);
			samples.add(x);
		}
		br.close();

		svm_problem prob = new svm_problem();
		prob.l = samples.size();
		prob.x = samples.toArray(new svm_node[prob.l][]);
		prob.y = new double[prob.l];
		for (int i = 0; i < prob.l; i++) prob.y[i] = labels.get(i);

		svm_parameter param = new svm_parameter();
		param.svm_type = svm_parameter.C_SVC;
		param.kernel_type = svm_parameter.RBF;
		param.degree = 3;
		// gamma is one over the feature count, e.g. maxIndex 4 gives 0.25; with no features on any
		// line it stays 0.
		param.gamma = maxIndex > 0 ? 1.0 / maxIndex : 0;
		param.coef0 = 0;
		param.nu = 0.5;
		param.cache_size = 100;
		param.C = 1;
		param.eps = 1e-3;
		param.p = 0.1;
		param.shrinking = 1;
		param.probability = 0;
		param.nr_weight = 0;
		param.weight_label = new int[0];
		param.weight = new double[0];
		// svm_check_parameter returns null when the problem and parameters are usable, otherwise a
		// message, which is rethrown so no model file is written.
		String error = svm.svm_check_parameter(prob, param);
		if (error != null) throw new IOException(error);

		svm_model model = svm.svm_train(prob, param);
		svm.svm_save_model(args[1], model);
	}
}
