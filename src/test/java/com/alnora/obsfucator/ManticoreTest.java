/*
 * Pins the KeyStream output for three fixed seeds against recorded byte sequences, and checks over
 * random seeds that every byte value can appear. The stream filters XOR data with these same
 * bytes, so any change to how a seed produces bytes, even one that only shifts the sequence by one
 * position, fails the vector tests and would also change how previously filtered data decodes.
 * Each test builds its own KeyStream, so no state is shared between tests.
 */
package com.alnora.obsfucator;

import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ManticoreTest extends TestCase
{
	public ManticoreTest(String name) {
		// JUnit 3 needs the test method name passed up to TestCase so the instance runs that one
		// method.
		super(name);
    }

	public static Test suite() {
		// TestSuite collects, by reflection, every public method whose name starts with test, and
		// makes one instance per method.
		return new TestSuite(ManticoreTest.class);
	}

	public static void main (String[] args) {
		// Runs just these tests in the text runner, outside AllTests.
		TestRunner.run(suite());
	}

	/**
	 * Test against the known vectors for an all-zero seed.
	 */
	public void testEmptyVector() {
        // Seed 0 must yield exactly the 50 bytes below in this order; each nextByte call advances
        // the stream, so inserting, removing or reordering an assertion shifts every later
        // comparison.
        KeyStream stream = new KeyStream(0L);
		Assert.assertEquals((byte) 0x50, stream.nextByte());
		Assert.assertEquals((byte) 0x35, stream.nextByte());
		// Values above 0x7f turn negative under the cast, e.g. (byte) 0xc0 is -64, so these checks
		// expect nextByte to deliver each byte in signed form.
		Assert.assertEquals((byte) 0xc0, stream.nextByte());
		Assert.assertEquals((byte) 0x43, stream.nextByte());
		Assert.assertEquals((byte) 0x0c, stream.nextByte());
		Assert.assertEquals((byte) 0x37, stream.nextByte());
		Assert.assertEquals((byte) 0x41, stream.nextByte());
		Assert.assertEquals((byte) 0xe2, stream.nextByte());
		Assert.assertEquals((byte) 0xf2, stream.nextByte());
		Assert.assertEquals((byte) 0x2d, stream.nextByte());
		Assert.assertEquals((byte) 0x1c, stream.nextByte());
		Assert.assertEquals((byte) 0xdc, stream.nextByte());
		Assert.assertEquals((byte) 0x3b, stream.nextByte());
		Assert.assertEquals((byte) 0x3d, stream.nextByte());
		Assert.assertEquals((byte) 0x20, stream.nextByte());
		// 0xff occurs again later in this run, as do 0xe2 and 0xdc, so the vector does not require
		// distinct bytes within 50 calls.
		Assert.assertEquals((byte) 0xff, stream.nextByte());
		Assert.assertEquals((byte) 0xef, stream.nextByte());
		Assert.assertEquals((byte) 0x09, stream.nextByte());
		Assert.assertEquals((byte) 0x4a, stream.nextByte());
		Assert.assertEquals((byte) 0x97, stream.nextByte());
		Assert.assertEquals((byte) 0x7b, stream.nextByte());
		Assert.assertEquals((byte) 0x01, stream.nextByte());
		Assert.assertEquals((byte) 0x04, stream.nextByte());
		Assert.assertEquals((byte) 0xb5, stream.nextByte());
		Assert.assertEquals((byte) 0xa4, stream.nextByte());
		Assert.assertEquals((byte) 0x0d, stream.nextByte());
		Assert.assertEquals((byte) 0xb3, stream.nextByte());
		Assert.assertEquals((byte) 0xdf, stream.nextByte());
		Assert.assertEquals((byte) 0x64, stream.nextByte());
		Assert.assertEquals((byte) 0xcc, stream.nextByte());
		Assert.assertEquals((byte) 0x5d, stream.nextByte());
		Assert.assertEquals((byte) 0xe8, stream.nextByte());
		Assert.assertEquals((byte) 0xdc, stream.nextByte());
		Assert.assertEquals((byte) 0xad, stream.nextByte());
		Assert.assertEquals((byte) 0x21, stream.nextByte());
		Assert.assertEquals((byte) 0x55, stream.nextByte());
		Assert.assertEquals((byte) 0x6a, stream.nextByte());
		Assert.assertEquals((byte) 0x9e, stream.nextByte());
		Assert.assertEquals((byte) 0xe2, stream.nextByte());
		Assert.assertEquals((byte) 0xab, stream.nextByte());
		Assert.assertEquals((byte) 0x5e, stream.nextByte());
		Assert.assertEquals((byte) 0xff, stream.nextByte());
		Assert.assertEquals((byte) 0xb6, stream.nextByte());
		Assert.assertEquals((byte) 0xc1, stream.nextByte());
		Assert.assertEquals((byte) 0x12, stream.nextByte());
		Assert.assertEquals((byte) 0x28, stream.nextByte());
		Assert.assertEquals((byte) 0x31, stream.nextByte());
		Assert.assertEquals((byte) 0x63, stream.nextByte());
		Assert.assertEquals((byte) 0x3a, stream.nextByte());
		// Only the first 50 bytes are pinned; anything the stream yields after this is not checked
		// here.
		Assert.assertEquals((byte) 0x02, stream.nextByte());
	}

	/**
	 * Test against the known vectors for an all-ones seed.
	 */
	public void testFullVector() {
        // Seed -1L has all 64 bits set, including the sign bit; its first expected byte 0xab
        // differs from seed 0's 0x50, so a generator that ignored its seed would fail at the first
        // assertion.
        KeyStream stream = new KeyStream(-1L);
		Assert.assertEquals((byte) 0xab, stream.nextByte());
		Assert.assertEquals((byte) 0x2a, stream.nextByte());
		Assert.assertEquals((byte) 0x91, stream.nextByte());
		Assert.assertEquals((byte) 0x3c, stream.nextByte());
		Assert.assertEquals((byte) 0x83, stream.nextByte());
		Assert.assertEquals((byte) 0xcc, stream.nextByte());
		Assert.assertEquals((byte) 0x64, stream.nextByte());
		Assert.assertEquals((byte) 0xa1, stream.nextByte());
		Assert.assertEquals((byte) 0xbf, stream.nextByte());
		Assert.assertEquals((byte) 0xae, stream.nextByte());
		Assert.assertEquals((byte) 0xfc, stream.nextByte());
		Assert.assertEquals((byte) 0x28, stream.nextByte());
		Assert.assertEquals((byte) 0xac, stream.nextByte());
		Assert.assertEquals((byte) 0xc6, stream.nextByte());
		Assert.assertEquals((byte) 0xba, stream.nextByte());
		Assert.assertEquals((byte) 0x5f, stream.nextByte());
		Assert.assertEquals((byte) 0x90, stream.nextByte());
		Assert.assertEquals((byte) 0x75, stream.nextByte());
		Assert.assertEquals((byte) 0x83, stream.nextByte());
		Assert.assertEquals((byte) 0x96, stream.nextByte());
		Assert.assertEquals((byte) 0x95, stream.nextByte());
		Assert.assertEquals((byte) 0x87, stream.nextByte());
		Assert.assertEquals((byte) 0x34, stream.nextByte());
		Assert.assertEquals((byte) 0x74, stream.nextByte());
		Assert.assertEquals((byte) 0xe0, stream.nextByte());
		Assert.assertEquals((byte) 0x25, stream.nextByte());
		Assert.assertEquals((byte) 0xe2, stream.nextByte());
		Assert.assertEquals((byte) 0xc8, stream.nextByte());
		Assert.assertEquals((byte) 0xac, stream.nextByte());
		Assert.assertEquals((byte) 0x6d, stream.nextByte());
		Assert.assertEquals((byte) 0x9b, stream.nextByte());
		Assert.assertEquals((byte) 0x28, stream.nextByte());
		Assert.assertEquals((byte) 0xc0, stream.nextByte());
		Assert.assertEquals((byte) 0x34, stream.nextByte());
		Assert.assertEquals((byte) 0x0f, stream.nextByte());
		Assert.assertEquals((byte) 0x0a, stream.nextByte());
		Assert.assertEquals((byte) 0xba, stream.nextByte());
		Assert.assertEquals((byte) 0xda, stream.nextByte());
		Assert.assertEquals((byte) 0xd6, stream.nextByte());
		Assert.assertEquals((byte) 0x94, stream.nextByte());
		Assert.assertEquals((byte) 0x8e, stream.nextByte());
		Assert.assertEquals((byte) 0x2b, stream.nextByte());
		Assert.assertEquals((byte) 0x31, stream.nextByte());
		Assert.assertEquals((byte) 0xa2, stream.nextByte());
		Assert.assertEquals((byte) 0x66, stream.nextByte());
		Assert.assertEquals((byte) 0x63, stream.nextByte());
		Assert.assertEquals((byte) 0xc3, stream.nextByte());
		Assert.assertEquals((byte) 0x3e, stream.nextByte());
		Assert.assertEquals((byte) 0x3f, stream.nextByte());
		// Each vector test stops after 50 bytes, matching the other two.
		Assert.assertEquals((byte) 0x7e, stream.nextByte());
	}

	/**
	 * Test against known vectors.
	 */
	public void testNeoPiVector() {
        // A positive seed with neither extreme bit pattern; its first byte 0xa8 differs from both
        // 0x50 and 0xab, so the three seeds are told apart from the first call.
        KeyStream stream = new KeyStream(31415926L);
		Assert.assertEquals((byte) 0xa8, stream.nextByte());
		Assert.assertEquals((byte) 0x91, stream.nextByte());
		Assert.assertEquals((byte) 0x83, stream.nextByte());
		Assert.assertEquals((byte) 0xfc, stream.nextByte());
		Assert.assertEquals((byte) 0xe4, stream.nextByte());
		Assert.assertEquals((byte) 0xb8, stream.nextByte());
		Assert.assertEquals((byte) 0x0a, stream.nextByte());
		Assert.assertEquals((byte) 0x21, stream.nextByte());
		Assert.assertEquals((byte) 0x70, stream.nextByte());
		Assert.assertEquals((byte) 0x3b, stream.nextByte());
		Assert.assertEquals((byte) 0xce, stream.nextByte());
		Assert.assertEquals((byte) 0x29, stream.nextByte());
		Assert.assertEquals((byte) 0x40, stream.nextByte());
		Assert.assertEquals((byte) 0x42, stream.nextByte());
		Assert.assertEquals((byte) 0x7e, stream.nextByte());
		Assert.assertEquals((byte) 0x49, stream.nextByte());
		Assert.assertEquals((byte) 0xc9, stream.nextByte());
		Assert.assertEquals((byte) 0x38, stream.nextByte());
		Assert.assertEquals((byte) 0x56, stream.nextByte());
		Assert.assertEquals((byte) 0xb8, stream.nextByte());
		Assert.assertEquals((byte) 0x48, stream.nextByte());
		Assert.assertEquals((byte) 0xba, stream.nextByte());
		Assert.assertEquals((byte) 0x2f, stream.nextByte());
		Assert.assertEquals((byte) 0xa4, stream.nextByte());
		Assert.assertEquals((byte) 0xf3, stream.nextByte());
		Assert.assertEquals((byte) 0x1c, stream.nextByte());
		Assert.assertEquals((byte) 0xc0, stream.nextByte());
		Assert.assertEquals((byte) 0x1b, stream.nextByte());
		Assert.assertEquals((byte) 0x89, stream.nextByte());
		Assert.assertEquals((byte) 0x85, stream.nextByte());
		Assert.assertEquals((byte) 0x94, stream.nextByte());
		Assert.assertEquals((byte) 0xcc, stream.nextByte());
		Assert.assertEquals((byte) 0x91, stream.nextByte());
		Assert.assertEquals((byte) 0x5c, stream.nextByte());
		Assert.assertEquals((byte) 0x72, stream.nextByte());
		Assert.assertEquals((byte) 0xe1, stream.nextByte());
		Assert.assertEquals((byte) 0x16, stream.nextByte());
		Assert.assertEquals((byte) 0x1b, stream.nextByte());
		Assert.assertEquals((byte) 0x20, stream.nextByte());
		Assert.assertEquals((byte) 0x5b, stream.nextByte());
		Assert.assertEquals((byte) 0xc1, stream.nextByte());
		Assert.assertEquals((byte) 0x55, stream.nextByte());
		Assert.assertEquals((byte) 0x28, stream.nextByte());
		Assert.assertEquals((byte) 0x4f, stream.nextByte());
		Assert.assertEquals((byte) 0x8c, stream.nextByte());
		Assert.assertEquals((byte) 0x3d, stream.nextByte());
		Assert.assertEquals((byte) 0x6f, stream.nextByte());
		Assert.assertEquals((byte) 0x34, stream.nextByte());
		Assert.assertEquals((byte) 0x32, stream.nextByte());
		Assert.assertEquals((byte) 0x33, stream.nextByte());
	}

	/**
	 * Check that every byte value shows up in the output for random seeds.
	 */
	public void testRandomVectors() {
		// Histogram of keystream bytes, one counter per value 0..255.
		int[] values = new int[256];
        // An unseeded Random picks new seeds on every run, so this test is not repeatable and a
        // failure may not recur on rerun.
        Random rand = new Random();
        KeyStream stream;

		// 100 seeds times 50 bytes gives 5000 samples over 256 values, about 19.5 per value on
		// average, so an empty counter is unlikely if the output is close to uniform.
		for (int i = 0; i < 100; i++) {
            // A fresh KeyStream per seed means only the first 50 bytes of each stream are sampled.
            stream = new KeyStream(rand.nextLong());
			for (int j = 0; j < 50; j++) {
				int value = stream.nextByte();
				// Masking with 0xFF turns a negative byte into its unsigned value, e.g. -1 becomes
				// 255, so it can index the array.
				values[value & 0xFF]++;
			}
		}
		// Only presence is checked, not evenness: a value seen once passes, and uneven counts
		// still pass as long as none is zero.
		for (int i = 0; i < 256; i++) {
			// Statistically _technically_ just about possible, but very rare.
			Assert.assertTrue("Probable security problem", values[i] > 0);
		}
	}
}
