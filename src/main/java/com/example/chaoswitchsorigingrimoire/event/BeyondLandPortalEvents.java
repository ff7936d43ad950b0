package com.example.chaoswitchsorigingrimoire.event;

import com.example.chaoswitchsorigingrimoire.block.BeyondLandPortalShape;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;

public class BeyondLandPortalEvents {

    /**
     * Lights a portal when flint and steel is used on a frame block or on air inside a frame. The
     * search starts from an air block and moves down to the frame bottom.
     */
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only process on server side
        if (EffectiveSide.get() != LogicalSide.SERVER) {
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        Level level = event.getLevel();
        BlockPos clickedPos = event.getPos();

        // Check if player is holding flint and steel
        if (!stack.m_41720_().equals(Items.f_42409_)) {
            return;
        }

        // The clicked block must be either a frame block or air
        BlockState clickedState = level.m_8055_(clickedPos);
        // Starts at the clicked block. It changes only when a frame block was clicked.
        BlockPos searchPos = clickedPos;

        if (clickedState.m_60713_(Blocks.f_220863_)) {
            // A frame block was clicked: search from the block on the clicked face
            Direction face = event.getFace();
            // Without a clicked face there is no neighbouring block to search from.
            if (face == null) {
                return;
            }
            searchPos = clickedPos.m_121945_(face);

            // Make sure the adjacent block is air (portal can grow there)
            if (!level.m_8055_(searchPos).m_60795_()) {
                return;
            }
        } else if (!clickedState.m_60795_()) {
            // Clicked neither a frame block nor air
            return;
        }

        // Find the bottom of the frame by scanning downward from the search position
        BlockPos bottomPos = findFrameBottom(level, searchPos);
        if (bottomPos == null) {
            return;
        }

        // Try both possible axes
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            Optional<BeyondLandPortalShape> optional = BeyondLandPortalShape.findEmptyPortalShape(level, bottomPos, axis);
            if (optional.isPresent()) {
                BeyondLandPortalShape shape = optional.get();
                if (shape.isValid()) {
                    shape.createPortalBlocks();

                    // Play effects
                    level.m_5594_(null, clickedPos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, 1.0F);
                    level.m_5594_(null, clickedPos, SoundEvents.f_12286_, SoundSource.BLOCKS, 1.0F, 1.0F);
                    level.m_5594_(null, clickedPos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.0F, 1.5F);

                    // Damage flint and steel
                    if (!player.m_7500_()) {
                        // The stack is damaged only outside creative mode. The callback runs when
                        // the item breaks, for the hand that was used.
                        stack.m_41622_(1, player, (p) -> p.m_21190_(event.getHand()));
                    }

                    player.m_213846_(Component.m_237113_("§5§l超越之地传送门已激活！"));

                    // The event is cancelled only on success, so a failed attempt still lets the
                    // normal flint-and-steel action run.
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // A frame that is valid on neither axis (wrong size, a gap, a filled inside) is reported, but
        // not a click on the top face of a frame's top bar: the walk stopped at that bar, with a
        // frame below it
        boolean onTopBar = clickedPos.equals(bottomPos) && event.getFace() == Direction.UP
                && findFrameBottom(level, bottomPos.m_7495_()) != null;
        if (!onTopBar &&
                BeyondLandPortalShape.findPortalShape(level, bottomPos, BeyondLandPortalShape::isValid, Direction.Axis.X).isEmpty()) {
            player.m_213846_(Component.m_237113_("§c传送门框架无效！需要8×12~21×21的强化深板岩框架"));
        }
    }

    /** A frame block of a lit portal that is broken takes the portal blocks with it. */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!event.getState().m_60713_(Blocks.f_220863_)) {
            return;
        }
        // From the block itself (bottom bar, sides) and from below it (top bar, through the inside)
        for (BlockPos start : new BlockPos[]{event.getPos(), event.getPos().m_7495_()}) {
            BlockPos bottomPos = findFrameBottom(event.getLevel(), start);
            if (bottomPos != null) {
                BeyondLandPortalShape.findPortalShape(event.getLevel(), bottomPos, shape -> shape.getNumPortalBlocks() > 0, Direction.Axis.X)
                        .ifPresent(BeyondLandPortalShape::destroyPortalBlocks);
            }
        }
    }

    /**
     * Scans downward from a position to find the bottom of the portal frame
     * @return The bottom-most block of the frame, or null if not found
     */
    private BlockPos findFrameBottom(LevelAccessor level, BlockPos startPos) {
        BlockPos currentPos = startPos;

        // Scan downward through the inside (air or portal blocks) and the frame to find the frame bottom
        while (currentPos.m_123342_() > level.m_141937_()) {
            BlockPos below = currentPos.m_7495_();
            BlockState belowState = level.m_8055_(below);
            BlockState state = level.m_8055_(currentPos);

            if (belowState.m_60713_(Blocks.f_220863_) || state.m_60795_() || state.m_60713_(ModBlocks.BEYOND_LAND_PORTAL.get())) {
                currentPos = below;
            } else {
                break;
            }
        }

        // Verify we found a valid frame block
        BlockState currentState = level.m_8055_(currentPos);
        // This fails when the start block itself is not a frame block and no frame block was found
        // below it.
        if (!currentState.m_60713_(Blocks.f_220863_)) {
            return null;
        }

        return currentPos;
    }
}
