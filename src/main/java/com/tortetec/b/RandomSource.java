package com.tortetec.b;

import java.util.Random;

/**
 * RandomSource is a simple wrapper class around {@link Random}
 * that returns random integers from 0 to 8.
 */
public class RandomSource {

    private Random random = new Random();

    /**
     * The bound is exclusive, giving nine values from 0 to 8.
     */
    public int nextDigit() {
        return this.random.nextInt(9);
    }
}
