package com.alnora.util.plot;

/**
 * One item of data in a <code>Plot2D</code>: a point, a box, a circle or a
 * labelled point. The bounds give the part of the world it covers and are
 * used to find the extent of a graph.
 */
public abstract class Datum2D
{
    /** the smallest x value covered */
    abstract float getMinX();

    /** the largest x value covered */
    abstract float getMaxX();

    /** the smallest y value covered */
    abstract float getMinY();

    /** the largest y value covered */
    abstract float getMaxY();
}
