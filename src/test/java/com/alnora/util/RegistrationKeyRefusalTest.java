package com.alnora.util;

import com.alnora.util.regkey.RegKeyInstaller;
import com.alnora.util.regkey.RegKeyListener;

import java.io.File;
import java.io.FileWriter;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Without the embedded public key the public configuration still loads, while every
 * registration key is refused as invalid and the refusal goes to the RegKeyListener.
 */
public class RegistrationKeyRefusalTest extends TestCase {

    private static final String PROP_KEY = "com.alnora.util.keyLocation";

    public RegistrationKeyRefusalTest(String name) {
        super(name);
    }

    public void testProtectedRefusesKey() throws Exception {
        final File key = File.createTempFile("alnora", ".key");
        FileWriter w = new FileWriter(key);
        w.write("!cs=true\n!expiry=never\n#1,2,3\n");
        w.close();
        // getPublic works without a key; the key location is one of its settings
        PropertiesPlus pub = PropertyFactory.getPublic();
        pub.setProperty(PROP_KEY, key.getPath());
        final String[] heard = new String[1];
        PropertyFactory.setRegKeyListener(new RegKeyListener() {
            public boolean invalidRegKey(String message) {
                heard[0] = message;
                // thrown so that the refusal does not end the JVM
                throw new IllegalStateException(message);
            }

            public boolean aboutToExpire(long warnDays) {
                throw new IllegalStateException("key accepted");
            }
        });
        try {
            PropertyFactory.getProtected();
            fail("key accepted");
        } catch (IllegalStateException ex) {
            assertEquals("Invalid Registration Key.", heard[0]);
        } finally {
            PropertyFactory.setRegKeyListener(RegKeyInstaller.getInstance());
            pub.remove(PROP_KEY);
            key.delete();
        }
        try {
            PropertyFactory.createPseudoProtected(key.toURI().toURL().toString());
            fail("missing key accepted");
        } catch (SecurityException ex) {
            assertEquals("Registration key not accessible.", ex.getMessage());
        }
    }

    public static Test suite() {
        return new TestSuite(RegistrationKeyRefusalTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
