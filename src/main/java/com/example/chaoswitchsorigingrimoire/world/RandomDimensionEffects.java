/*
 * Holds one long seed, set once at construction and returned unchanged by getSeed; fromSeed simply
 * calls the constructor.
 */
package com.example.chaoswitchsorigingrimoire.world;

public class RandomDimensionEffects {

    private final long seed;

    public RandomDimensionEffects(long seed) {
        this.seed = seed;
    }

    public long getSeed() {
        return seed;
    }

    public static RandomDimensionEffects fromSeed(long seed) {
        return new RandomDimensionEffects(seed);
    }
}
