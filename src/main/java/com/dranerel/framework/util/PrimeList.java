/*
 * Keeps one static, growing list of primes shared by all callers. The constructor fills in the
 * first 30, and getPrimes and getPrime extend the list on demand by testing odd candidates after
 * the last prime found.
 */
package com.dranerel.framework.util;

import java.util.ArrayList;

public class PrimeList {

    private static PrimeList instance;
    private static ArrayList<Integer> primes = new ArrayList<Integer>();

    private PrimeList() {
        getPrimes(30);
    }

    public static synchronized PrimeList getInstance() {
        if (instance == null) {
            instance = new PrimeList();
        }
        return instance;
    }

    /**
     * Returns the shared list itself, which may hold more than count entries. Candidates are odd,
     * so dividing by 3 up to the square root is enough: 9 is rejected by 3, while 11 passes.
     */
    public ArrayList<Integer> getPrimes(int count) {
        if (primes.size() >= count) {
            return primes;
        }

        int candidate;
        if (primes.size() == 0) {
            primes.add(2);
            candidate = 3;
        } else {
            candidate = primes.get(primes.size() - 1) + 2;
        }

        while (primes.size() < count) {
            boolean isPrime = true;
            for (int i = 3; i <= Math.sqrt(candidate); i++) {

                if (candidate % i == 0) {
                    isPrime = false;
                    break;
                }
            }
            if (isPrime) {
                primes.add(candidate);
            }
            candidate += 2;
        }
        return primes;
    }

    /**
     * ordinal is 1-based: getPrime(1) returns 2 and getPrime(4) returns 7.
     */
    public int getPrime(int ordinal) {
        if (primes.size() >= ordinal) {
            return primes.get(ordinal - 1);
        }

        int candidate;
        if (primes.size() == 0) {
            primes.add(2);
            candidate = 3;
        } else {
            candidate = primes.get(primes.size() - 1) + 2;
        }

        while (primes.size() < ordinal) {
            boolean isPrime = true;
            for (int i = 3; i <= Math.sqrt(candidate); i++) {

                if (candidate % i == 0) {
                    isPrime = false;
                    break;
                }
            }
            if (isPrime) {
                primes.add(candidate);
            }
            candidate += 2;
        }
        return primes.get(ordinal - 1);
    }

}
