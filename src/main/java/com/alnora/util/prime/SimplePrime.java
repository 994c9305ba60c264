package com.alnora.util.prime;

import java.math.BigInteger;

/**
 * Simple Prime class.
 *
 * <p>
 * Primality is checked with Euler tests for a fixed set of small bases.
 * <p>
 * 
 * @see Prime
 */
public class SimplePrime extends AbstractPrime {
   
    /**
     * Replaces r once it equals n-1, so that r can be compared directly with a Jacobi symbol.
     */
    private static final BigInteger MINUSONE = BigInteger.valueOf(-1L);

    /**
     * Euler criterion for odd n: a^((n-1)/2) mod n must equal jacobi(a,n). For odd n, n>>>1 is
     * (n-1)/2 and n&~1 is n-1. For example, with n=7 and a=3: 27 mod 7 = 6 = n-1, read as -1,
     * which matches jacobi(3,7). The strong test to base a must pass first, since the bounds in
     * isPrime(long) hold for strong tests, not for Euler tests alone.
     */
    private boolean eulerTest(long a, long n) {
        if (!strongTest(a, n)) {
            return false;
        }
        long d = n >>>1;
        long n0 = n & ~1;
        long r = LongSupport.modPow(a,d,n);
        if(r != 1) {
            if(r != n0) {
                return false;
            }
            r = -1;
        }
        if(LongSupport.jacobi(a,n) != r) {
            return false;
        }
        return true;
    }

    private boolean strongTest(long a, long n) {
        long d = n - 1;
        int s = Long.numberOfTrailingZeros(d);
        long r = LongSupport.modPow(a, d >>> s, n);
        if (r == 1 || r == n - 1) {
            return true;
        }
        for (int i = 1; i < s; i++) {
            r = LongSupport.modPow(r, 2, n);
            if (r == n - 1) {
                return true;
            }
        }
        return false;
    }

    private boolean eulerTest(long a, BigInteger n) {
        BigInteger d = n.shiftRight(1);
        BigInteger aa = BigInteger.valueOf(a);
        BigInteger n0 = n.clearBit(0);
        BigInteger r = aa.modPow(d,n);
        if(!r.equals(BigInteger.ONE)) {
            if(!r.equals(n0)) {
                return false;
            }
            r = MINUSONE;
        }
        long l = r.longValue();
        if(BigIntegerSupport.jacobi(aa, n) != l) {
            return false;
        }
        return true;
    }  

    /**
     * Check if a long is prime.
     * If the number is big enough so that n^2 might overflow,
     * this method delegates to a BigInteger implementation.
     *
     * <p>
     * This uses euler tests.
     *
     * @param primeCandidate The number to test.
     * @return True if n is prime.
     */
    public boolean isPrime(long primeCandidate) {
        if (primeCandidate < 2) {
            return false;
        }
        if (primeCandidate == 2) {
            return true;
        }
        if ((primeCandidate&1) == 0) {
            return false;
        }
        // This check must come before the Euler tests: for n=3, base 3 gives 0 and would reject
        // it.
        if (primeCandidate == 3) {
            return true;
        }      
        if (primeCandidate%3 == 0) {
            return false;
        }        
        
        // Delegation goes one way only: the BigInteger method calls back here only at or below
        // this bound, so the two methods never recurse into each other.
        if (primeCandidate > SQRT_MAX_VALUE) {
            return isPrime(BigInteger.valueOf(primeCandidate));
        }
                
        if (!eulerTest(2,primeCandidate)) {
            return false;
        }
        if (!eulerTest(3,primeCandidate)) {
            return false;
        }
        
        // Bases 2 and 3 are treated as decisive below this bound, and bases 2, 3 and 5 below the
        // next one.
        if (primeCandidate < 1373653) {
            return true;
        }
        
        if (!eulerTest(5,primeCandidate)) {
            return false;
        }        

        if (primeCandidate < 25326001) {
            return true;
        }
        
        if (!eulerTest(7,primeCandidate)) {
            return false;
        }        
        
        return true;
    }

    public boolean isPrime(BigInteger primeCandidate) {
        if (primeCandidate.compareTo(TWO) < 0) {
            return false;
        }
        if (primeCandidate.equals(TWO)) {
            return true;
        }
        if (!primeCandidate.testBit(0)) {
            return false;
        }
        if (primeCandidate.compareTo(BigInteger.valueOf(SQRT_MAX_VALUE)) <= 0) {
            return isPrime(primeCandidate.longValue());
        }
        if (!eulerTest(2,primeCandidate)) {
            return false;
        }
        if (!eulerTest(3,primeCandidate)) {
            return false;
        }
        
        if (!eulerTest(5,primeCandidate)) {
            return false;
        }        

        if (!eulerTest(7,primeCandidate)) {
            return false;
        }        

        if (primeCandidate.compareTo(new BigInteger("1186670087467")) < 0) {
            return true;            
        }        

        if (!eulerTest(11,primeCandidate)) {
            return false;
        }                
        
        if (primeCandidate.compareTo(new BigInteger("2152302898747")) < 0) {
            return true;            
        }        

        if (!eulerTest(13,primeCandidate)) {
            return false;
        }                

        if (primeCandidate.compareTo(new BigInteger("3474749660383")) < 0) {
            return true;            
        }
        
        if (!eulerTest(17,primeCandidate)) {
            return false;
        }                

        if (primeCandidate.compareTo(new BigInteger("341550071728321")) < 0) {
            return true;
        }
        
        // A perfect square has no a with jacobi(a,n) = -1, so the search loop below would never
        // end.
        BigInteger sqrt = BigIntegerSupport.sqrt(primeCandidate);
        if (sqrt.multiply(sqrt).equals(primeCandidate)) {
            return false;
        }

        // Lucas tests
        BigInteger test  = primeCandidate.clearBit(0);
        int ntz = test.getLowestSetBit();
        BigInteger u = test.shiftRight(1);
        BigInteger v = test.shiftRight(ntz);
        // This branch runs only when n-1 = v*2^ntz with v <= 2^ntz, e.g. n=13: ntz=2, v=3, u=6.
        // Other candidates are accepted on the base tests alone.
        if (v.compareTo(BigInteger.ONE.shiftLeft(ntz)) <= 0) {
            if (!v.mod(THREE).equals(BigInteger.ZERO)) {
                BigInteger a = THREE.modPow(u,primeCandidate);
                return a.equals(test);
            }

            BigInteger a = THREE;
            do {
                a = a.add(TWO);                
            } while (BigIntegerSupport.jacobi(a, primeCandidate) != -1 ||
                     v.mod(a).equals(BigInteger.ZERO));
            
            a = a.modPow(u, primeCandidate);
            return a.equals(test);
        }
        return true;
    }
}
