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

    public ArrayList<Integer> getPrimes(int hasNum) {
        if (primes.size() >= hasNum) {
            return primes;
        }

        int indexNum;
        if (primes.size() == 0) {
            primes.add(2);
            indexNum = 3;
        } else {
            indexNum = primes.get(primes.size() - 1) + 2;
        }

        while (primes.size() < hasNum) {
            boolean isPrime = true;
            for (int i = 3; i <= Math.sqrt(indexNum); i++) {

                if (indexNum % i == 0) {
                    isPrime = false;
                    break;
                }
            }
            if (isPrime) {
                primes.add(indexNum);
            }
            indexNum += 2;
        }
        return primes;
    }

    public int getPrime(int some) {
        if (primes.size() >= some) {
            return primes.get(some - 1);
        }

        int indexNum;
        if (primes.size() == 0) {
            primes.add(2);
            indexNum = 3;
        } else {
            indexNum = primes.get(primes.size() - 1) + 2;
        }

        while (primes.size() < some) {
            boolean isPrime = true;
            for (int i = 3; i <= Math.sqrt(indexNum); i++) {

                if (indexNum % i == 0) {
                    isPrime = false;
                    break;
                }
            }
            if (isPrime) {
                primes.add(indexNum);
            }
            indexNum += 2;
        }
        return primes.get(some - 1);
    }

}
