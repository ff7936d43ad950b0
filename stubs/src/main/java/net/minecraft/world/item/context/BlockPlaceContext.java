// Stand-in for Minecraft 1.20.1 (host): placing a block: into the clicked air block, else beside it.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_8083_(), context.m_43719_());
        // Only air is replaced here; Minecraft takes any replaceable block.
        this.replaceClicked = context.m_43725_().m_8055_(context.m_8083_()).m_60795_();
    }

    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : super.m_8083_().m_121945_(m_43719_());
    }
}
