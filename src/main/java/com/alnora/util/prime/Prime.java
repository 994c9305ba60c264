package com.alnora.util.prime;

import java.math.BigInteger;

/**
 * Primality tests and prime searches over long and BigInteger. The searches are inclusive:
 * nextPrime and prevPrime return n itself when n is prime, so reaching a different prime means
 * passing n+1 or n-1.
 */
public interface Prime {
    /**
     * Check if a long is prime.
     *
     * @param n The number to test.
     * @return True if n is prime.
     */
    public boolean isPrime(long n);

    /**
     * Test a BigInteger for primality.
     *
     * @param n The number to test.
     * @return True if n is prime.
     */
    public boolean isPrime(BigInteger n);

    /**
     * Find the next prime greater than or equal to n.
     *
     * @param n The number whose next prime is to be found.
     * @return The next prime greater than or equal to n.
     */
    public long nextPrime(long n);

    /**
     * Find the next prime greater than or equal to n.
     *
     * @param n The number whose next prime is to be found.
     * @return The next prime greater than or equal to n.
     */
    public BigInteger nextPrime(BigInteger n);

    /**
     * Find the previous prime less than or equal to n.
     *
     * @param n The number whose preceding prime is to be found.
     * @return The largest prime less than or equal to n.
     */
    public long prevPrime(long n);

    /**
     * Find the previous prime less than or equal to n.
     *
     * @param n The number whose preceding prime is to be found.
     * @return The largest prime less than or equal to n.
     */
    public BigInteger prevPrime(BigInteger n);
}
