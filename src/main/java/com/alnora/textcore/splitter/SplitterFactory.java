package com.alnora.textcore.splitter;

/**
 * Provides a set of factory methods to get various splitters
 *
 */
public final class SplitterFactory {
    /** Singleton instance of the engine */
    private static SplitterEngine engine = null;

    /**
     * @return overall Splitter engine
     */
    public static synchronized SplitterEngine getSplitterEngine() {
        // Caches the engine's own singleton; both are created lazily under class locks, so this
        // always returns the same instance as SplitterEngine.getInstance().
        if (engine == null)
            engine = SplitterEngine.getInstance();
        return engine;
    }
}
