package com.alnora.util.plot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Utilities for plot data.
 */
public class PlotUtils
{
    private PlotUtils()
    {
    }

    /**
     * The upper left convex hull of the points, from the leftmost (lowest)
     * point to the rightmost (highest), e.g. the ROC convex hull of a ROC
     * curve that runs from (0,0) to (1,1). Points on a straight stretch of
     * the hull are dropped. The given array is not changed.
     */
    public static Point2D[] createULConvexHull(Point2D[] points)
    {
        Point2D[] sorted = (Point2D[])points.clone();
        Arrays.sort(sorted, new Comparator() {
                public int compare(Object o1, Object o2)
                {
                    Point2D a = (Point2D)o1;
                    Point2D b = (Point2D)o2;
                    int c = Float.compare(a.getX(), b.getX());
                    return (c != 0) ? c : Float.compare(a.getY(), b.getY());
                }
            });
        ArrayList hull = new ArrayList();
        for (int i = 0; i < sorted.length; i++) {
            Point2D p = sorted[i];
            // drop the last hull point while it does not lie strictly above the
            // line from the one before it to p
            while (hull.size() >= 2) {
                Point2D o = (Point2D)hull.get(hull.size() - 2);
                Point2D a = (Point2D)hull.get(hull.size() - 1);
                float cross = (a.getX() - o.getX()) * (p.getY() - o.getY())
                    - (a.getY() - o.getY()) * (p.getX() - o.getX());
                if (cross < 0)
                    break;
                hull.remove(hull.size() - 1);
            }
            hull.add(p);
        }
        return (Point2D[])hull.toArray(new Point2D[hull.size()]);
    }

    /**
     * Tic values between lo and hi (either order), about n of them, at a
     * step of 1, 2 or 5 times a power of ten.
     */
    static float[] getTics(float lo, float hi, int n)
    {
        float min = Math.min(lo, hi);
        float max = Math.max(lo, hi);
        float step = getTicStep(lo, hi, n);
        if (!(step > 0))
            return new float[] { min };
        int first = (int)Math.ceil(min / step - 1e-4);
        int last = (int)Math.floor(max / step + 1e-4);
        float[] tics = new float[Math.max(0, last - first + 1)];
        for (int i = 0; i < tics.length; i++)
            tics[i] = (first + i) * step;
        return tics;
    }

    /** the step between the tics of getTics */
    static float getTicStep(float lo, float hi, int n)
    {
        double raw = Math.abs(hi - lo) / Math.max(1, n);
        if (!(raw > 0))
            return 0;
        double mag = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
        double norm = raw / mag;
        double f = (norm < 1.5) ? 1 : (norm < 3) ? 2 : (norm < 7) ? 5 : 10;
        return (float)(f * mag);
    }

    /** formats a tic value with as many decimals as the step needs */
    static String formatTic(float value, float step)
    {
        int decimals = (step > 0) ? (int)Math.max(0, Math.ceil(-Math.log(step) / Math.log(10) - 1e-6)) : 2;
        if (Math.abs(value) < step * 1e-3)
            value = 0;
        return new java.math.BigDecimal(value).setScale(decimals, java.math.BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * The range to draw: lo..hi as given, widened by one on each side when
     * it is empty, so that a mapping always exists.
     */
    static float[] getDrawRange(float lo, float hi)
    {
        if (lo == hi)
            return new float[] { lo - 1, hi + 1 };
        return new float[] { lo, hi };
    }
}
