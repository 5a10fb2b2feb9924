/*
 * Classifies gesture text files with an SVM over distance-based features. getRfStr turns each file
 * into three quadrant-code strings, one per plane (XY, YZ and ZX). getDisNE combines the
 * normalised edit distances of the three strings into one distance. A sample's feature vector is
 * its distance to every training sample, with training samples ordered by category directory and,
 * within a category, by ascending summed intra-class distance. SVMClassify writes the training and
 * test feature files, then runs Svm_train and Svm_predict. rfFeaturePredict rebuilds one feature
 * vector from training strings saved by getNETrain.
 */
package classifier;

import constants.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import svm.Svm_predict;
import svm.Svm_train;

public class SVMClassifier {

    //单个手势标签预测，url为测试的手势文件地址
    public int rfFeaturePredict(String url) {
        String[] rfStr = getRfStr(url);

        // Rows are preallocated for the expected training count. Extra lines in the resource throw
        // ArrayIndexOutOfBoundsException inside the try. Fewer lines leave null rows, and getDisNE
        // would fail on them.
        String[][] trainRfStrs = new String[Constants.GESTURENUMBER * Constants.TRAINCATEGORYSIZE][];
        try {
            InputStream is = this.getClass().getResourceAsStream(Constants.trainRFStrPath);
            //打开资源流,取得byte输入流
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            //包装为BufferedReader按行读取
            String line = "";
            int sIndex = 0;
            while ((line = br.readLine()) != null) {
                // getNETrain writes each string followed by a space. split drops the trailing
                // empty token, leaving the XY, YZ and ZX strings at indices 0 to 2.
                String[] tmp = line.split(" ");
                trainRfStrs[sIndex++] = tmp;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Entry i is the distance to training row i, so it matches feature i+1 of the SVM training
        // file.
        double[] neTest = new double[Constants.GESTURENUMBER * Constants.TRAINCATEGORYSIZE];
        for (int i = 0; i < Constants.GESTURENUMBER * Constants.TRAINCATEGORYSIZE; i++) {
            neTest[i] = getDisNE(rfStr, trainRfStrs[i]);
        }

        //预测结果
        int result = 0;

        try {
            Svm_predict predict = new Svm_predict();
            // Any exception here leaves result at 0.
            double res = predict.gestureLabelPredict(neTest);
            result = (int) res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //使用SVM分类手势特征
    public void SVMClassify() {
        // The feature files must exist before training and prediction run. Svm_train writes the
        // model at "src" plus modelPath, and Svm_predict reads it back from the same path.
        prepareSVMTrainFile();
        prepareSVMTestFile();
        try {
            String[] arg = {Constants.svmTrainPath, "src" + Constants.modelPath};
            String[] parg = {Constants.svmTestPath, "src" + Constants.modelPath, Constants.outPath};
            Svm_train.main(arg);
            Svm_predict.main(parg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //生成SVM训练文件
    private void prepareSVMTrainFile() {
        // This is a square matrix: row i holds training sample i's distances to every training
        // sample.
        double[][] NE_Train = getNETrain();
        File file = new File(Constants.svmTrainPath);
        try {
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            String[] lines = new String[NE_Train.length];
            for (int i = 0; i < NE_Train.length; i++) {
                //根据Constants.TRAINCATEGORYSIZE改变label
                lines[i] = (i / Constants.TRAINCATEGORYSIZE + 1) + " ";
                // Features are numbered from 1 and written as index:value pairs, separated by
                // single spaces, with no space after the last pair.
                for (int j = 0; j < NE_Train[0].length; j++) {
                    if (j == NE_Train[0].length - 1)
                        lines[i] += ((j + 1) + ":" + NE_Train[i][j]);
                    else lines[i] += ((j + 1) + ":" + NE_Train[i][j] + " ");
                }
                // The last line gets no line break, so the file does not end with a newline.
                if (i == NE_Train.length - 1)
                    bufferedWriter.write(lines[i]);
                else {
                    bufferedWriter.write(lines[i]);
                    bufferedWriter.newLine();
                }
            }
            // The buffered text has to be flushed before fileWriter is closed, or it would never
            // reach the file.
            bufferedWriter.flush();
            fileWriter.close();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //生成SVM测试文件
    private void prepareSVMTestFile() {
        // Rows are test samples and columns are training samples in training-row order, so feature
        // indices line up with the training file.
        double[][] NE_Test = getNETest();
        File file = new File(Constants.svmTestPath);
        try {
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            String[] lines = new String[NE_Test.length];
            for (int i = 0; i < NE_Test.length; i++) {
                //根据Constants.TESTCATEGORYSIZE改变label
                lines[i] = (i / Constants.TESTCATEGORYSIZE + 1) + " ";
                for (int j = 0; j < NE_Test[0].length; j++) {
                    if (j == NE_Test[0].length - 1)
                        lines[i] += ((j + 1) + ":" + NE_Test[i][j]);
                    else lines[i] += ((j + 1) + ":" + NE_Test[i][j] + " ");
                }
                if (i == NE_Test.length - 1)
                    bufferedWriter.write(lines[i]);
                else {
                    bufferedWriter.write(lines[i]);
                    bufferedWriter.newLine();
                }
            }
            bufferedWriter.flush();
            fileWriter.close();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //读出所有训练样本的特征模式
    private double[][] getNETrain() {
        String[][] trainRfStrs = rotationFeatureExtract(Constants.trainPath, Constants.TRAINCATEGORYSIZE);
        //写入训练旋转特征模式文件
        try {
            // The file is written under "src" relative to the working directory. rfFeaturePredict
            // later reads the same relative path as a classpath resource.
            File saveFile = new File("src" + Constants.trainRFStrPath);
            BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
            for (int i = 0; i < trainRfStrs.length; i++) {
                // Each string is followed by a space, which is the format rfFeaturePredict splits
                // on.
                for (int j = 0; j < trainRfStrs[0].length; j++) bw.write(trainRfStrs[i][j] + " ");
                bw.newLine();
            }
            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算各训练样本间的编辑距离
        final int trainCateSize = Constants.TRAINCATEGORYSIZE;
        double[][] NE_Train = new double[Constants.GESTURENUMBER * trainCateSize]
                [Constants.GESTURENUMBER * trainCateSize];
        // The diagonal is 0, and the matrix is symmetric, because the edit distance is.
        for (int i = 0; i < Constants.GESTURENUMBER * trainCateSize; i++)
            for (int j = 0; j < Constants.GESTURENUMBER * trainCateSize; j++)
                NE_Train[i][j] = getDisNE(trainRfStrs[i], trainRfStrs[j]);
        return NE_Train;
    }

    //读出测试样本的特征模式
    private double[][] getNETest() {
        // Training features are rebuilt with the same ordering as in getNETrain, so column j here
        // matches feature j+1 in the training file.
        String[][] trainRfStrs = rotationFeatureExtract(Constants.trainPath, Constants.TRAINCATEGORYSIZE);
        String[][] testRfStrs = rotationFeatureExtract(Constants.testPath, Constants.TESTCATEGORYSIZE);
        final int trainCateSize = Constants.TRAINCATEGORYSIZE;
        final int testCateSize = Constants.TESTCATEGORYSIZE;
        double[][] NE_Test = new double[testCateSize * Constants.GESTURENUMBER]
                [trainCateSize * Constants.GESTURENUMBER];
        for (int i = 0; i < testCateSize * Constants.GESTURENUMBER; i++)
            for (int j = 0; j < trainCateSize * Constants.GESTURENUMBER; j++)
                NE_Test[i][j] = getDisNE(testRfStrs[i], trainRfStrs[j]);
        return NE_Test;
    }

    /**
     * 求出给定目录下各类别子目录中所有手势的旋转特征模式，
     * 每个类别内按类内距离排序后依次排列
     */
    private String[][] rotationFeatureExtract(String path, int categorySize) {
        File datasetDir = new File(path);
        // listFiles returns null if the path is not a directory, and the sort then throws
        // NullPointerException. Sorting fixes the category order by path name. Only the first
        // GESTURENUMBER directories are used.
        File[] categoryDirs = datasetDir.listFiles();
        Arrays.sort(categoryDirs);
        //按类别存放的特征模式 rfStrs
        String[][][] rfStrs = new String[Constants.GESTURENUMBER][categorySize][];
        //临时数组，存放单个类别中所有手势的旋转特征
        String[][] categoryRfStrs = new String[categorySize][];
        for (int i = 0; i < Constants.GESTURENUMBER; i++) {
            // listFiles gives no guaranteed order, and only the first categorySize files are used.
            // Their order matters only for ties, since inCateRfStrSort reorders them.
            final File[] categoryFiles = categoryDirs[i].listFiles();
            for (int t = 0; t < categorySize; t++) {
                categoryRfStrs[t] = getRfStr(categoryFiles[t].toString());
            }
            String[][] resRfStrs = inCateRfStrSort(categoryRfStrs, categorySize);
            rfStrs[i] = resRfStrs;
        }
        //将三维数组变成二维数组
        int sIndex = 0;
        // Flattens the result category by category, so row c*categorySize+k is rank k of category
        // c.
        String[][] finalRfStrs = new String[Constants.GESTURENUMBER * categorySize][];
        for (int i = 0; i < Constants.GESTURENUMBER; i++)
            for (int j = 0; j < categorySize; j++)
                finalRfStrs[sIndex++] = rfStrs[i][j];
        return finalRfStrs;
    }

    //生成单个手势文件的旋转特征编码，列表顺序为XY、YZ、ZX
    private String[] getRfStr(String url) {
        // On any exception the method still returns this array with whatever was filled, which is
        // three nulls if reading fails.
        String[] rfStr = new String[3];
        try {
            File file = new File(url);
            BufferedReader br = new BufferedReader(new FileReader(file));

            String str = "";
            // All lines are joined with single spaces, so line layout in the file does not matter.
            String textLine = br.readLine();
            if (textLine != null) str += textLine;
            while ((textLine = br.readLine()) != null) {
                str += (" " + textLine);
            }
            //读取文件得到原始x，y，z轴三轴加速度向量

            String[] strArray = str.split(" ");
            // The tokens hold all x values, then all y, then all z. For example, 30 tokens give 10
            // samples: x from 0 to 9, y from 10 to 19, z from 20 to 29. Leftover tokens beyond a
            // multiple of three are ignored.
            final int length = strArray.length;
            double[] xValues = new double[length / 3];
            double[] yValues = new double[length / 3];
            double[] zValues = new double[length / 3];
            //xyz三轴加速度之和
            double xSum = 0, ySum = 0, zSum = 0;
            for (int i = 0; i < length / 3; i++) {
                //将字符型转化为双精度浮点型
                xValues[i] = Double.parseDouble(strArray[i]);
                yValues[i] = Double.parseDouble(strArray[length / 3 + i]);
                zValues[i] = Double.parseDouble(strArray[2 * length / 3 + i]);
                xSum += xValues[i];
                ySum += yValues[i];
                zSum += zValues[i];
            }
            final double xMean = xSum / (length / 3);
            final double yMean = ySum / (length / 3);
            final double zMean = zSum / (length / 3);
            //三轴加速度去均值
            for (int i = 0; i < length / 3; i++) {
                xValues[i] -= xMean;
                yValues[i] -= yMean;
                zValues[i] -= zMean;
            }
            double[] square = new double[length / 3];
            for (int i = 0; i < length / 3; i++) {
                // square[i] is the centred point's length divided by √n. Dividing by it scales
                // every point to length √n. For example, with n=4, (3,4,0) becomes (1.2,1.6,0),
                // which has length 2. A point exactly at the mean becomes NaN.
                square[i] = Math.sqrt((Math.pow(xValues[i], 2) + Math.pow(yValues[i], 2) + Math.pow(zValues[i], 2))
                        / (length / 3));
            }
            //xyz三轴加速度向量进行比例放缩后的值
            for (int i = 0; i < length / 3; i++) {
                xValues[i] /= square[i];
                yValues[i] /= square[i];
                zValues[i] /= square[i];
            }

            //相邻两点在XY、YZ、ZX平面上的叉积，符号表示旋转方向
            double[] Bxy = new double[length / 3 - 1];
            double[] Byz = new double[length / 3 - 1];
            double[] Bzx = new double[length / 3 - 1];
            for (int i = 0; i < length / 3 - 1; i++) {
                // These are the 2D cross products of consecutive points in each plane. A positive
                // value means a counter-clockwise turn from point i to point i+1.
                Bxy[i] = xValues[i] * yValues[i + 1] - yValues[i] * xValues[i + 1];
                Byz[i] = yValues[i] * zValues[i + 1] - zValues[i] * yValues[i + 1];
                Bzx[i] = zValues[i] * xValues[i + 1] - xValues[i] * zValues[i + 1];
            }
            ArrayList RFxy = new ArrayList();
            ArrayList RFyz = new ArrayList();
            ArrayList RFzx = new ArrayList();
            //记录起始点在各平面上所处象限的编码
            RFxy.add(getRfCode(xValues[0], yValues[0]));
            RFyz.add(getRfCode(yValues[0], zValues[0]));
            RFzx.add(getRfCode(zValues[0], xValues[0]));

            // Starts at 1 because each step compares the current turn with the previous one.
            for (int i = 1; i < length / 3 - 1; i++) {
                // Appends the next point's quadrant when the turn direction flips, or when the
                // direction holds but a coordinate changes sign or reaches zero. A zero cross
                // product adds nothing.
                if (Bxy[i] * Bxy[i - 1] < 0 || (Bxy[i] * Bxy[i - 1] > 0 && !(xValues[i] * xValues[i + 1] > 0 && yValues[i] * yValues[i + 1] > 0))) {
                    RFxy.add(getRfCode(xValues[i + 1], yValues[i + 1]));
                }
                if (Byz[i] * Byz[i - 1] < 0 || (Byz[i] * Byz[i - 1] > 0 && !(yValues[i] * yValues[i + 1] > 0 && zValues[i] * zValues[i + 1] > 0))) {
                    RFyz.add(getRfCode(yValues[i + 1], zValues[i + 1]));
                }
                if (Bzx[i] * Bzx[i - 1] < 0 || (Bzx[i] * Bzx[i - 1] > 0 && !(zValues[i] * zValues[i + 1] > 0 && xValues[i] * xValues[i + 1] > 0))) {
                    RFzx.add(getRfCode(zValues[i + 1], xValues[i + 1]));
                }
            }

            String xyStr = "", yzStr = "", zxStr = "";
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            StringBuilder sb3 = new StringBuilder();
            // Each Integer is appended as decimal text, so -1 adds the two characters "-1" while
            // the other codes add one digit each.
            for (int i = 0; i < RFxy.size(); i++) {
                sb1.append(RFxy.get(i));
            }
            xyStr = sb1.toString();
            for (int i = 0; i < RFyz.size(); i++) {
                sb2.append(RFyz.get(i));
            }
            yzStr = sb2.toString();
            for (int i = 0; i < RFzx.size(); i++) {
                sb3.append(RFzx.get(i));
            }
            zxStr = sb3.toString();

            rfStr[0] = xyStr;
            rfStr[1] = yzStr;
            rfStr[2] = zxStr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rfStr;
    }

    //getRfStr的辅助函数，返回点所在象限的编码
    private int getRfCode(double x, double y) {
        // Quadrants are numbered counter-clockwise from (+,+)=0. Any point with a zero coordinate
        // gets -1.
        if (x > 0 && y > 0) return 0;
        else if (x < 0 && y < 0) return 2;
        else if (x < 0 && y > 0) return 1;
        else if (x > 0 && y < 0) return 3;
        else return -1;
    }

    //通过编辑距离估算两个特征字符串间的相似度
    private double getEditDistance(String s, String t) {
        int sLen = s.length();
        int tLen = t.length();
        // With an empty string the raw length is returned unnormalised. For example, "" against
        // "012" gives 3.0, while two non-empty strings always give a value in [0,1].
        if (sLen == 0) return tLen;
        if (tLen == 0) return sLen;
        // d[si][ti] is the Levenshtein distance between the first si characters of s and the first
        // ti characters of t.
        int[][] d = new int[sLen + 1][tLen + 1];
        for (int si = 0; si <= sLen; si++) d[si][0] = si;
        for (int ti = 0; ti <= tLen; ti++) d[0][ti] = ti;
        for (int si = 1; si <= sLen; si++) {
            char ch1 = s.charAt(si - 1);
            for (int ti = 1; ti <= tLen; ti++) {
                char ch2 = t.charAt(ti - 1);
                int cost;
                if (ch1 == ch2) cost = 0;
                else cost = 1;
                d[si][ti] = Math.min(Math.min(d[si - 1][ti] + 1, d[si][ti - 1] + 1), d[si - 1][ti - 1] + cost);
            }
        }
        // The distance is divided by the longer length. For example, "0123" against "0132" needs 2
        // substitutions, giving 2/4 = 0.5.
        double res = (double) d[sLen][tLen] / Math.max(sLen, tLen);
        return res;
    }

    //计算两个样本间的距离NE(s-->p)
    private double getDisNE(String[] str1, String[] str2) {
        double[] temp = new double[3];
        for (int i = 0; i < 3; i++)
            temp[i] = getEditDistance(str1[i], str2[i]);
        // This is the Euclidean norm of the three plane distances. For example, (0.5, 0, 0.5)
        // gives about 0.707.
        return Math.sqrt(Math.pow(temp[0], 2) + Math.pow(temp[1], 2) +
                Math.pow(temp[2], 2));
    }

    //返回按类内距离总和由小到大排列的手势特征字符串
    private String[][] inCateRfStrSort(String[][] categoryRfStrs, int categorySize) {
        //将类内距离总和放入临时数组中
        double[] perCateDisNE = new double[categorySize];
        for (int i = 0; i < categorySize; i++) {
            for (int j = 0; j < categorySize; j++) {
                // Each sample's score is its summed distance to the other members of its category,
                // so a lower score means a more central sample.
                if (j != i) perCateDisNE[i] += getDisNE(categoryRfStrs[i], categoryRfStrs[j]);
            }
        }
        //排序
        double[] backupCateDisNE = new double[categorySize];
        // The unsorted sums are kept, so that each sorted value can be mapped back to its sample.
        System.arraycopy(perCateDisNE, 0, backupCateDisNE, 0, categorySize);
        Arrays.sort(backupCateDisNE);
        //从categoryRfStrs 根据索引获取相应特征字符串，存入resCateRfStrs
        String[][] resCateRfStrs = new String[categorySize][];
        for (int i = 0; i < categorySize; i++) {
            // Equal sums are resolved by the first unclaimed match. For example, sums [3,1,3]
            // yield samples 1, 0, 2.
            final int index = getIndex(perCateDisNE, backupCateDisNE[i]);
            resCateRfStrs[i] = categoryRfStrs[index];
            //标记已取出的位置，使相同距离值依次对应不同样本
            perCateDisNE[index] = Double.NaN;
        }
        return resCateRfStrs;
    }

    //inCateRfStrSort 的辅助函数
    private int getIndex(double[] array, double target) {
        for (int i = 0; i < array.length; i++) {
            // Exact equality is used, so slots set to NaN never match and are skipped.
            if (array[i] == target) return i;
        }
        return -1;
    }
}
