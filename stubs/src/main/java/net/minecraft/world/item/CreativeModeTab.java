// Stand-in for Minecraft 1.20.1 (host): a creative tab: title and a generator of its items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component m_40786_() {
        return displayName;
    }

    // Runs the generator afresh; the launcher then posts BuildCreativeModeTabContentsEvent, whose
    // additions go into the same list.
    public void m_260957_(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Duplicates are simply kept here; Minecraft throws when the same stack is added to a tab
        // twice.
        displayItemsGenerator.m_257865_(parameters, displayItems::add);
    }

    public List<ItemStack> m_261235_() {
        return displayItems;
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder m_257941_(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        /**
         * The icon supplier is dropped here; Minecraft keeps it for the tab's button.
         */
        public Builder m_257737_(Supplier<ItemStack> iconGenerator) {
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }
}
