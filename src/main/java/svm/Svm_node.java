/*
 * Serializable pair of an integer index and a double value, fields public.
 */
package svm;

import java.io.Serializable;

public class Svm_node implements Serializable {
	public int index;
	public double value;
}
