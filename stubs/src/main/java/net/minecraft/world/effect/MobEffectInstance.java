// Stand-in for Minecraft 1.20.1 (host): an active effect with duration (ticks) and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    // host: counts one tick down; false once the effect has run out
    public boolean tick() {
        // A duration of -1 runs out at once here, but in Minecraft it means the effect never ends.
        return --duration > 0;
    }
}
