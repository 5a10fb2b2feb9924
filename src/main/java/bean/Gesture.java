/*
 * Holds one labelled gesture as three parallel acceleration arrays for x, y and z. It is
 * serializable, so whole gesture arrays can be read back from object streams. It can rescale each
 * axis in place around its mean.
 */
package bean;

import java.io.Serializable;

public class Gesture implements Serializable{
	private static final long serialVersionUID = 4240075805580725396L;

	private int label;// 标签
	private double[] accelX;// x轴加速度
	private double[] accelY;// y轴加速度
	private double[] accelZ;// z轴加速度

	public Gesture() {
	}

	public Gesture(double[] accelX, double[] accelY, double[] accelZ) {
		this.accelX = accelX;
		this.accelY = accelY;
		this.accelZ = accelZ;
	}

	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	public double[] getAccelX() {
		return accelX;
	}

	public void setAccelX(double[] accelX) {
		this.accelX = accelX;
	}

	public double[] getAccelY() {
		return accelY;
	}

	public void setAccelY(double[] accelY) {
		this.accelY = accelY;
	}

	public double[] getAccelZ() {
		return accelZ;
	}

	public void setAccelZ(double[] accelZ) {
		this.accelZ = accelZ;
	}

	/**
	 * Rescales the arrays held by this object in place, so every holder of the same array
	 * references sees the change, and a second call rescales already rescaled data.
	 */
	public void zScoreNormaliseGesture() {
		perZScoreNormalise(accelX);
		perZScoreNormalise(accelY);
		perZScoreNormalise(accelZ);
	}

	/**
	 * 对单维数据进行Z-score标准化，结果直接写回原数组
	 */
	private void perZScoreNormalise(double[] array) {
		// 均值
		double mean = 0.0;
		int n = array.length;
		for (int i = 0; i < n; i++) {
			mean += array[i];
		}
		mean /= n;
		// 离差平方和的平方根
		double standardDeviation = 0.0;
		for (int i = 0; i < n; i++) {
			standardDeviation += Math.pow((array[i] - mean), 2.0);
		}
		// The divisor is the square root of the summed squared deviations, with no division by n.
		// Each axis therefore ends with unit Euclidean length. For example, [1, 3] has mean 2 and
		// divisor √2, giving about [-0.707, 0.707].
		standardDeviation = Math.sqrt(standardDeviation);
		// 标准化
		for (int i = 0; i < n; i++) {
			// An axis whose values are all equal gives 0/0 here, so every element becomes NaN.
			array[i] = (array[i] - mean) / standardDeviation;
		}
	}
}
