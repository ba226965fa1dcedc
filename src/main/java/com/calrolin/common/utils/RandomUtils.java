package com.calrolin.common.utils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers from start (included) to end (left out); an empty range gives start.
 */
public final class RandomUtils {
    private RandomUtils() {
    }

    public static int nextInt(int start, int end) {
        return end <= start ? start : ThreadLocalRandom.current().nextInt(start, end);
    }

    public static long nextLong(long start, long end) {
        return end <= start ? start : ThreadLocalRandom.current().nextLong(start, end);
    }

    public static int randomInt(int start, int end) {
        return nextInt(start, end);
    }

    public static long randomLong(long start, long end) {
        return nextLong(start, end);
    }

    public static int between(int start, int end) {
        return nextInt(start, end);
    }
}
