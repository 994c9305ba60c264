/*
 * Estimates the time remaining for a job of n steps. add clamps the progress count and, when at
 * least 300 ms have passed since the last recorded sample, appends the timestamp and fraction done
 * to two lists capped at SIZE entries. remaining turns the elapsed time since the oldest kept
 * sample into a time per whole fraction, feeds it to Stats, and multiplies the median by the
 * fraction still to do. It returns null until the spread of those estimates has not grown for ten
 * consecutive calls, so add must be called before remaining reads the lists.
 */
package com.alnora.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class ETA {
    private static int SIZE = 10;
    private Stats mStats = new Stats();
    private int mN, mSample;
    private boolean mOkToDisplay = false;
    private long mStartTime;
    private int mSV_decreasing = 0;
    private double mLastSV = 0.;
    private long mLastTime;

    /**
     * mTimes and mPerc are parallel: entry i of each comes from the same add call, and both lose
     * their oldest entry together.
     */
    private ArrayList mTimes = new ArrayList();
    private ArrayList mPerc = new ArrayList();

    /**
     * Create an ETA estimator
     */
    public ETA(int n) {
        mN = n;
        mStartTime = new Date().getTime();
    }

    /**
     * Add a sample as a count between min (0) and  max (n)
     * @param sample The count (between 0 and n)
     */
    public void add(int sample) {
        /* Sanity checks */
        if (sample < 0) sample = 0;
        else if (sample >= mN) sample = mN;
        mSample = sample;
        long t = new Date().getTime();
        // mLastTime starts at 0, so the first call is always recorded; a quicker call still
        // updates mSample but not the lists.
        if (t - mLastTime < 300)  /* Ensure adjacent times are separated by */
            return;               /* a minimum increment of 300ms.          */
        mLastTime = t;
        /* Prepare arrays */
        if (mTimes.size() >= SIZE) {
            mTimes.remove(0);
            mPerc.remove(0);
        }
        /* Add elements */
        mTimes.add(new Long(t));
        // With n = 20 and sample 5, the fraction is 0.25.
        double percent = mSample * 1. / mN;
        mPerc.add(new Double(percent));
    }

    /**
     * Return the time left before the function has completed
     * or Null if the time can not be calculated yet.
     */
    public Double remaining() {
        long t0 = ((Long)mTimes.get(0)).longValue();
        long t1 = ((Long)mTimes.get(mTimes.size()-1)).longValue();
        long t = new Date().getTime();
        double p0 = ((Double)mPerc.get(0)).doubleValue();
        double p1 = ((Double)mPerc.get(mTimes.size()-1)).doubleValue();
        double p = mSample * 1. / mN;
        // Milliseconds per whole job: 4000 ms since the oldest sample with p - p0 = 0.2 gives
        // 20000; equal p and p0 give infinity or NaN, which is skipped.
        double timeForOnePercent = (t - t0)*1./(p - p0);
        if (!Double.isNaN(timeForOnePercent) &&
            !Double.isInfinite(timeForOnePercent))
            mStats.add(timeForOnePercent);
        if (mStats.length() >= 30 || !mOkToDisplay) {
            if (!mOkToDisplay) mStats.pruneMidQ(0, 3, 4);
            else               mStats.pruneMidQ(1, 9, 10);
        }
        // A median of 20000 at p = 0.25 leaves 15000 ms.
        double remaining = mStats.median()*(1-p);
        double sv = Math.sqrt(mStats.variance()) / 1000;
        if (!mOkToDisplay && (sv > 1000 || sv > mLastSV ||
                              Double.isInfinite(mLastSV))) {
            mLastSV = sv;
            mSV_decreasing = 0;
            return null;
        }
        mSV_decreasing++;
        mLastSV = sv;
        if (mSV_decreasing >= 10) mOkToDisplay = true;
        if (!mOkToDisplay) return null;
        int n = 1;
        // Decimals shown: 0 when sv > 10 or fewer than SIZE samples are kept, 2 when sv < 1,
        // otherwise 1; 15234 ms with one decimal becomes 15.2, truncated rather than rounded.
        if (sv > 10 || mTimes.size() < SIZE) n = 0;
        else if (sv < 1) n = 2;
        double v = Math.pow(10, n);
        return new Double((long)((remaining/1000)*v)/v);
    }

    /**
     * Call when the computation has finished
     */
    public void finished() {
    }

    public String toString() {
        return "" + mTimes.toString() + " " + mPerc.toString();
    }


    public static void main(String args[]) {
        try {
            int n = 20;
            ETA eta = new ETA(n);
            for (int i = 0; i <= n-1; i++) {
                eta.add(i);
                System.err.println(eta.remaining());
                Thread.currentThread();
                Thread.sleep(100+new Random().nextInt(1000));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
