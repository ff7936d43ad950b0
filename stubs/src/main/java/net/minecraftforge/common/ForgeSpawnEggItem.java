// Stand-in for Minecraft Forge (host): a spawn egg that spawns its entity type where it is used.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Always spawns beside the clicked face; unlike vanilla, spawners are not set.
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        Entity entity = type.get().create(level);
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(entity);
        Player player = context.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
