// Stand-in for Minecraft Forge (host): config spec; values answer their defaults.
package net.minecraftforge.common;

import java.util.function.Function;
import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    public static class Builder {
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String name) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return new ConfigValue<>(defaultValue);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(defaultValue);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }
    }

    public static class ConfigValue<T> {
        private final T value;

        ConfigValue(T defaultValue) {
            value = defaultValue;
        }

        public T get() {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) {
            super(defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) {
            super(defaultValue);
        }
    }
}
