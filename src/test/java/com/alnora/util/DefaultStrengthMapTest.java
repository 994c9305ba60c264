/*
 * Binds the inherited contract tests to one implementation; suite collects every test method of
 * this class, inherited ones included, and main runs them with JUnit's text runner.
 */
package com.alnora.util;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Runs the StrengthMap contract of AbstractStrengthMapTest on DefaultStrengthMap.
 */
public class DefaultStrengthMapTest extends AbstractStrengthMapTest {

    public DefaultStrengthMapTest(String name) {
        super(name);
    }

    /**
     * Each call builds a new, empty map, so no two calls share state.
     */
    public StrengthMap getStrengthMap() {
        return new DefaultStrengthMap();
    }

    public static Test suite() {
        return new TestSuite(DefaultStrengthMapTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
