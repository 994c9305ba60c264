package com.alnora.util.plot;

/**
 * The linear mapping of one axis between world values and pixels, as used
 * in the last drawing of a graph. For a y axis the low world value maps to
 * the bottom pixel, so pixels grow the other way.
 */
public class Mapping
{
    private final float mWorldLo;
    private final float mWorldHi;
    private final int mScreenLo;
    private final int mScreenHi;

    public Mapping(float worldLo, float worldHi, int screenLo, int screenHi)
    {
        mWorldLo = worldLo;
        mWorldHi = worldHi;
        mScreenLo = screenLo;
        mScreenHi = screenHi;
    }

    /** the world value at the given pixel */
    public float screenToWorld(int pixel)
    {
        if (mScreenHi == mScreenLo)
            return mWorldLo;
        return mWorldLo + (pixel - mScreenLo) * (mWorldHi - mWorldLo) / (mScreenHi - mScreenLo);
    }

    /** the pixel of the given world value */
    public int worldToScreen(float value)
    {
        if (mWorldHi == mWorldLo)
            return mScreenLo;
        return Math.round(mScreenLo + (value - mWorldLo) * (mScreenHi - mScreenLo) / (mWorldHi - mWorldLo));
    }
}
