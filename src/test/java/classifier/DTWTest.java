/*
 * Checks DTW distances on one-axis gestures and the per-axis normalisation of Gesture.
 */
package classifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import bean.Gesture;

import org.junit.Test;

public class DTWTest {

	/**
	 * Only x varies; y and z are zero arrays of the same length.
	 */
	private static Gesture gesture(double... x) {
		return new Gesture(x, new double[x.length], new double[x.length]);
	}

	@Test
	public void distanceWarpsTimeAndWeighsTheDiagonalTwice() {
		DTW dtw = new DTW();
		assertEquals(0, dtw.getDistance(gesture(0, 1, 2), gesture(0, 1, 2)), 1e-9);
		// Repeated points are absorbed by warping, so a stretched copy still costs 0.
		assertEquals(0, dtw.getDistance(gesture(0, 1, 2), gesture(0, 0, 1, 1, 2)), 1e-9);
		//0+2*|1-2|，斜向一步计两次
		assertEquals(2, dtw.getDistance(gesture(0, 1), gesture(0, 2)), 1e-9);
	}

	@Test
	public void zScoreDividesByTheRootOfTheSumOfSquares() {
		Gesture g = new Gesture(new double[] {1, 2, 3}, new double[] {5, 5, 7, 7}, new double[] {-2, 2});
		g.zScoreNormaliseGesture();
		// x {1,2,3} has mean 2 and a root of squared deviations of √2, giving ±√0.5; y has mean 6
		// and root 2, giving ±0.5.
		double r = Math.sqrt(0.5);
		assertArrayEquals(new double[] {-r, 0, r}, g.getAccelX(), 1e-9);
		assertArrayEquals(new double[] {-0.5, -0.5, 0.5, 0.5}, g.getAccelY(), 1e-9);
		assertArrayEquals(new double[] {-r, r}, g.getAccelZ(), 1e-9);
	}
}
