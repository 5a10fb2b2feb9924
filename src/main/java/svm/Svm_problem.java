/*
 * Serializable holder of public fields with no behaviour, grouping Svm_node rows.
 */
package svm;

import java.io.Serializable;

public class Svm_problem implements Serializable {
	public int l;
	public double[] y;
	public Svm_node[][] x;
}
