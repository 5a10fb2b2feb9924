/*
 * Turns gesture text files into Gesture objects carrying a label and three acceleration arrays,
 * and serializes arrays of them. prepareDatasets walks numbered category folders under a root,
 * prepareGesture reads one unlabelled file, and writeToFile stores a whole Gesture[] with Java
 * object serialization. Each file is read as space-separated numbers whose first third are X,
 * second third Y and last third Z.
 */
package util;

import bean.Gesture;

import constants.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class DTWPreprocess {

	/**
	 * Read the data files of every gesture category into gestures
	 * @param url
	 */
	public Gesture[] prepareDatasets(String url, int categorySize){
		int i, j;
		int gestureNumber = Constants.GESTURENUMBER;
		
		String[] CategoryPath = new String[gestureNumber];
		// Folder names are 1-based, e.g. i = 2 gives res/GestureTrainDatasets/3/ for the train
		// root.
		for (i = 0; i < gestureNumber; i++) {
			CategoryPath[i] = url + (i + 1) + "/";
		}

		// consists of the file url
		String[] CateUrls = new String[categorySize];
		// consists of all gestures.
		Gesture[] gestures = new Gesture[gestureNumber * categorySize];
		for (i = 0; i < gestureNumber; i++) {
			File perCategoryFile = new File(CategoryPath[i]);
			// A missing folder yields null, and fewer than categorySize files overruns the array;
			// both throw at categoryFiles[j], which sits outside the try. File order from
			// listFiles is not guaranteed.
			File[] categoryFiles = perCategoryFile.listFiles();

			for (j = 0; j < categorySize; j++) {
				// Samples are grouped by category: with categorySize 70, category i = 1 and sample
				// j = 4 land at 74.
				int index = i * categorySize + j;
				gestures[index] = new Gesture();
				// set label
				gestures[index].setLabel(i + 1);
				// get file and read data
				CateUrls[j] = categoryFiles[j].toString();
				File file;
				BufferedReader br;
				String str = "";
				try {
					file = new File(CateUrls[j]);
					br = new BufferedReader(new FileReader(file));
					
					// Lines are joined with single spaces so line breaks don't affect the token
					// stream.
					String textLine = br.readLine();
					if (textLine != null) {
						str += textLine;
					}
					while ((textLine = br.readLine()) != null) {
						str = str + " " + textLine;
					}
					// Splitting on one space means repeated spaces create empty tokens, which fail
					// parsing and land in the catch.
					String[] strArray = str.split(" ");
					int length = strArray.length;

					// Leftover tokens are dropped: 10 tokens give 3 per axis, X from 0 to 2, Y
					// from 3 to 5, Z from 6 to 8, token 9 ignored.
					double[] xValues = new double[length / 3];
					double[] yValues = new double[length / 3];
					double[] zValues = new double[length / 3];
					for (int t = 0; t < (length / 3); t++) {
						xValues[t] = Double.valueOf(strArray[t]);
						yValues[t] = Double.valueOf(strArray[length / 3 + t]);
						zValues[t] = Double.valueOf(strArray[2 * length / 3 + t]);
					}
					gestures[index].setAccelX(xValues);
					gestures[index].setAccelY(yValues);
					gestures[index].setAccelZ(zValues);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return gestures;
	}
	
	//write Train Objects to file
	public void writeToFile(Gesture[] gestures, String fileURL){
		File file = new File(fileURL);
		// Failures are printed, not thrown, so callers can't tell whether the file was written.
		try {
			FileOutputStream out = new FileOutputStream(file);
			ObjectOutputStream objOut = new ObjectOutputStream(out);
			objOut.writeObject(gestures);
			objOut.flush();
			objOut.close(); 
			System.out.println("Write Object Success!");
		} catch (IOException e) {
			System.out.println("Write Object failed!");
			e.printStackTrace();
		}	
	}
	
	/**
	 * Same parsing as prepareDatasets for one file, with no label set; on failure the Gesture is
	 * returned without acceleration arrays.
	 */
	public Gesture prepareGesture(String gestureFilePath) {
		Gesture gesture = new Gesture();
		// get file and read data
		File file;
		BufferedReader br;
		String str = "";

		try {
			file = new File(gestureFilePath);
			br = new BufferedReader(new FileReader(file));
			
			String textLine = br.readLine();
			if (textLine != null) {
				str += textLine;
			}
			while ((textLine = br.readLine()) != null) {
				str = str + " " + textLine;
			}
			String[] strArray = str.split(" ");
			int length = strArray.length;

			double[] xValues = new double[length / 3];
			double[] yValues = new double[length / 3];
			double[] zValues = new double[length / 3];
			for (int t = 0; t < (length / 3); t++) {
				// Values pass through Float first, so they keep only float precision when widened
				// to double.
				xValues[t] = Float.valueOf(strArray[t]).floatValue();
				yValues[t] = Float.valueOf(strArray[length / 3 + t]).floatValue();
				zValues[t] = Float.valueOf(strArray[2 * length / 3 + t]).floatValue();
			}

			gesture.setAccelX(xValues);
			gesture.setAccelY(yValues);
			gesture.setAccelZ(zValues);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return gesture;		
		
	}

}
