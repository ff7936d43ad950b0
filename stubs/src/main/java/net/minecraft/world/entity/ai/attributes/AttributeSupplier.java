// Stand-in for Minecraft 1.20.1 (host): base attribute values for an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class AttributeSupplier {
    // filled by the launcher from EntityAttributeCreationEvent
    public static final Map<EntityType<?>, AttributeSupplier> DEFAULTS = new HashMap<>();
    // every living entity without its own entry; attack damage 1 is a bare hand
    public static final AttributeSupplier LIVING = new Builder()
            .m_22268_(Attributes.f_22276_, 20.0)
            .m_22268_(Attributes.f_22277_, 32.0)
            .m_22268_(Attributes.f_22278_, 0.0)
            .m_22268_(Attributes.f_22279_, 0.7)
            .m_22268_(Attributes.f_22281_, 1.0)
            .m_22268_(Attributes.f_22284_, 0.0)
            .m_22265_();

    final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new HashMap<>();

        public Builder() {
        }

        public Builder(AttributeSupplier base) {
            values.putAll(base.values);
        }

        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(new HashMap<>(values));
        }
    }
}
