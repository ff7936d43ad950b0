// Stand-in for Minecraft Forge (host): config spec; once the host has loaded it, values answer their defaults.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private boolean loaded;

    /** The host's step after the mods are constructed: the config file is read (here the defaults are kept). */
    public void load() {
        loaded = true;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * comment, push and pop do nothing in this stub, while Forge records the comments and
         * nests later names under the pushed path.
         */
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
            return add(new ConfigValue<>(defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(defaultValue));
        }

        /**
         * min and max are ignored here, while Forge corrects a value read from the file that falls
         * outside the range. This stub never reads a file.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec();
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }
    }

    public static class ConfigValue<T> {
        private final T value;
        private ForgeConfigSpec spec;

        ConfigValue(T defaultValue) {
            value = defaultValue;
        }

        /** As the host: a value read before its spec is built and loaded throws. */
        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }

        public T getDefault() {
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
