/*
 * Collects doubles and computes summary statistics over them. min, max, median, QN and pruneMidQ
 * sort the list in place when mSorted is false, and add and reset clear that flag. Later toString
 * or dump calls therefore show sorted order. mean and sum skip NaN values, while median and
 * variance count them in their positions and totals. main reads one number per line from standard
 * input and prints summary.
 */
package com.alnora.util;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class Stats
{
    private ArrayList mValues;
    private boolean   mSorted;

    public Stats()
    {
        reset();
    }

    public void reset()
    {
        // A fresh list replaces the old one instead of being cleared in place.
        mValues = new ArrayList();
        mSorted = false;
    }

    public static double dp(double d, double p)
    {
        // Truncates toward zero to steps of 1/p. dp(3.14159, 1000) gives 3.141, and dp(-1.2345,
        // 1000) gives -1.234.
        return (long) (d * p) / p;
    }

    public void add(double value)
    {
        mValues.add(new Double(value));
        // Clearing the flag makes the next order-based call sort again.
        mSorted = false;
    }

    private void sort()
    {
        if (!mSorted) {
            // Double ordering puts NaN after every number, so NaNs gather at the end of the list.
            Collections.sort(mValues);
            mSorted = true;
        }
    }

    private double value(int i)
    {
        return ((Double)mValues.get(i)).doubleValue();
    }

    public int length()
    {
        return mValues.size();
    }

    public double min()
    {
        sort();
        // An empty list gives NaN here, while median and mean return 0.0.
        if (length() == 0) return Double.NaN;
        return value(0);
    }

    public double max()
    {
        sort();
        if (length() == 0) return Double.NaN;
        int i;
        // go backwards and skip over Nan values
        for (i=length()-1; (i>0 && Double.isNaN(value(i))); i--) {
            // intentionally empty
        }
        // The loop stops at index 0, so a list of only NaNs returns NaN.
        return value(i);
    }

    public double median()
    {
        sort();
        if (length() == 0) return 0.0;

        // For sorted values [1,2,3,4], this takes index 2 (value 3) and then averages it with
        // index 1 (value 2), giving 2.5.
        double median = value(length()/2);
        if (length()%2 == 1)
            return median;
        return (median + value(length()/2 - 1))/2.0;
    }

    public double variance()
    {
        double mean = mean();
        int n = 0;
        double v = 0.0;
        Iterator iter = mValues.iterator();
        while(iter.hasNext()) {
            Double vd = (Double)iter.next();
            double vv = vd.doubleValue();
            v += (vv - mean) * (vv - mean);
            n++;
        }
        // Divides by n-1, the sample form. For 1, 2 and 3, the mean is 2, v is 2 and the result is
        // 1.0. Fewer than two values give positive infinity.
        n--;
        if (n <= 0) return Double.POSITIVE_INFINITY;
        return v/n;
    }

    public double mean()
    {
        if (length() == 0) {
            return 0.0;
        }
        double mean = 0.0;
        int n = 0;
        for (int i = 0; i < length(); i++) {
            double v = value(i);
            if (!Double.isNaN(v)) {
                mean += v;
                n++;
            }
        }
        if (n == 0) {
            return 0.0;
        }
        return mean/n;
    }

    public int countNaNs()
    {
        int n = 0;
        Iterator iter = mValues.iterator();
        while (iter.hasNext()) {
            Double v = (Double) iter.next();
            if (v.isNaN()) {
                n++;
            }
        }
        return n;
    }

    public String toString()
    {
        return toString(' ');
    }

    public String toString(char sep)
    {
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < mValues.size(); i++) {
            if (i>0) buf.append(sep);
            buf.append(((Double)mValues.get(i)).toString());
        }
        return buf.toString();
    }

    /**
     * NaNs are left out, as in mean(). Buckets are capped at the number of other values. Bars
     * shrink to at most 40 characters once the tallest reaches 40. The histogram goes to stdout,
     * while summary() writes to stderr.
     */
    public void hist(int n)
    {
        // Only non-NaN values are plotted, so the bucket count is capped at how many there are.
        int numbers = length() - countNaNs();
        if (n > numbers) {
            n = numbers;
        }

        double min = min();
        double max = max();

        // Widest bar in characters.
        int pt = 40;

        int[] h = new int[n];
        int[] hs = new int[n];
        int[] hr = new int[n];
        int mh = 0;
        int tn = 0;
        for(int k = 0; k < mValues.size(); k++) {
            double v = ((Double)mValues.get(k)).doubleValue();
            if (Double.isNaN(v)) {
                continue;
            }
            // Maps a value to its bucket by truncating. With min 0, max 10 and n 6, the value 5
            // gives 5*5/10 = 2.5, which lands in bucket 2.
            int l = (int)((v - min)*(n-1)/(max - min));
            hs[l]++; hr[l]++; tn++;
            if (hs[l] > mh) {
                mh = hs[l];
            }
        }
        if (mh >= pt) {
            // Scales each bar to the cap. With a tallest count of 80, a count of 60 becomes
            // 40*60/80 = 30.
            for(int i=0; i<n; i++) hs[i] = (int)(pt*1.0*hs[i]/mh);
            mh = pt;
        }
        int tci = 0;
        for(int i=0; i < n; i++) {
            for(int j=0; j < mh; j++) {
                if (hs[i] > j) {
                    System.out.print('*');
                } else {
                    System.out.print(' ');
                }
            }
            double r = (max-min)/(n-1);
            double lower = dp(((i-0.5)*r+min), 1000.0);
            double centre = dp((i*r)+min, 1000.0);
            double upper = dp(((i+0.5)*r+min), 1000.0);
            // hr keeps the unscaled counts, so the printed count and cumulative share stay exact
            // after bar scaling.
            tci += hr[i];
            // The last figure is the integer percentage of plotted values in this bucket and all
            // buckets before it.
            System.out.println("    " + hr[i] + " [" + lower + " " + centre + " " + upper + "] " + (100 * tci / tn) + "%");
        }
    }

    public double sum()
    {
        Iterator iter = mValues.iterator();
        double sum = 0;
        while(iter.hasNext()) {
            Double v = (Double)iter.next();
            if (!Double.isNaN(v.doubleValue())) {
                sum += v.doubleValue();
            }
        }
        return sum;
    }

    public void dump()
    {
        Iterator iter = mValues.iterator();
        int n = 0;
        while(iter.hasNext()) {
            Double v = (Double)iter.next();
            System.err.println((n++) + ": " + v.doubleValue());
        }
    }

    public void summary()
    {
        System.err.println("N:     " + length());
        System.err.println("min:    " + min());
        System.err.println("max:    " + max());
        System.err.println("mean:   " + mean());
        System.err.println("median: " + median());
        System.err.println("sum:    " + sum());
        System.err.println("NaN:    " + countNaNs());
        hist(15);
    }

    /**
     * Value at index floor(n/N * length), clamped to the last index. For N=4, n=1 and 10 values
     * that is index 2. With no values it is NaN.
     */
    public double QN(int n, int N)
    {
        sort();
        if (length() == 0) return Double.NaN;
        // Multiplying as double avoids integer division, which would make 1/4 equal to 0.
        int qn = (int)((1.0*n/N)*length());
        if (qn >= length()) {
            qn = length()-1;
        }
        return value(qn);
    }

    /**
     * Keeps only values between the nth and mth N-quantiles, inclusive. If either bound is NaN,
     * the list is left unchanged.
     */
    public void pruneMidQ(int n, int m, int N)
    {
        double lb = QN(n, N);
        double ub = QN(m, N);

        if (Double.isNaN(lb) || Double.isNaN(ub)) {
            return;
        }

        Iterator iter = mValues.iterator();
        Stats pruned = new Stats();
        while (iter.hasNext()) {
            double v = ((Double)iter.next()).doubleValue();
            if (v >= lb && v <= ub) {
                pruned.add(v);
            }
        }
        // The list is rebuilt from the filtered copy. It keeps the sorted order, but mSorted is
        // false again.
        reset();
        for(int i=0; i<pruned.length(); i++) {
            add(pruned.value(i));
        }
    }

    public static void main(String[] argv)
    {
        try {
            String line;
            LineNumberReader r;
            r = new LineNumberReader(new InputStreamReader(System.in));
            Stats global = null;
            Stats stats = new Stats();
            while((line = r.readLine()) != null) {
                try {
                    // A bad line is reported and skipped, and reading goes on.
                    stats.add(Double.parseDouble(line));
                } catch (Exception e) {
                    System.err.println(e);
                }
            }
            stats.summary();
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println(e);
        }
    }
}
