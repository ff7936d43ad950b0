/*
 * Finds a rectangular frame made of Blocks.f_220863_ in one vertical plane, measures it, and fills
 * or clears its interior with BEYOND_LAND_PORTAL blocks. The constructor does all the measuring in
 * order. It walks down, then along leftDir to the bottom-left corner. It counts the width along
 * alongDir and the height up the left column, checks the right and top edges, and then checks the
 * interior. findPortalShape tries the given axis and then the other one. createPortalBlocks and
 * destroyPortalBlocks write into the level from the stored corner.
 */
package com.example.chaoswitchsorigingrimoire.block;

import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BeyondLandPortalShape {
    private static final int MIN_WIDTH = 8; // 8格（6格内部 + 2边框）
    private static final int MIN_HEIGHT = 12; // 12格（10格内部 + 2边框）
    private static final int MAX_WIDTH = 21; // 最大宽度（包括边框）
    private static final int MAX_HEIGHT = 21; // 最大高度（包括边框）
    
    private final LevelAccessor level;
    private final Direction.Axis axis;
    private final Direction leftDir;
    private final Direction alongDir;
    
    /**
     * This is null when there is no frame block at or just below the start. The methods that write
     * to the level check it, directly or through isValid, first.
     */
    private BlockPos bottomLeft;
    private int width;
    private int height;
    /**
     * Counts portal blocks in the interior. createPortalBlocks adds one for each block it places,
     * and destroyPortalBlocks resets it to 0.
     */
    private int numPortalBlocks;

    /**
     * 寻找空的传送门形状（用于检测新建传送门）
     */
    public static Optional<BeyondLandPortalShape> findEmptyPortalShape(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        // A frame that already holds any portal block fails this test, so a lit frame gives an
        // empty result.
        return findPortalShape(level, pos, shape -> shape.isValid() && shape.numPortalBlocks == 0, axis);
    }

    /**
     * 寻找传送门形状
     */
    public static Optional<BeyondLandPortalShape> findPortalShape(LevelAccessor level, BlockPos pos, Predicate<BeyondLandPortalShape> predicate, Direction.Axis axis) {
        BeyondLandPortalShape shape = new BeyondLandPortalShape(level, pos, axis);
        if (predicate.test(shape)) {
            return Optional.of(shape);
        } else {
            // 尝试另一个轴向
            Direction.Axis otherAxis = axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
            shape = new BeyondLandPortalShape(level, pos, otherAxis);
            return predicate.test(shape) ? Optional.of(shape) : Optional.empty();
        }
    }

    public BeyondLandPortalShape(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        this.level = level;
        this.axis = axis;
        // leftDir is the direction walked to find the left corner. alongDir is its opposite and
        // is used to measure the width.
        this.leftDir = axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
        this.alongDir = this.leftDir.m_122424_();
        
        this.numPortalBlocks = 0;
        // Each measuring step runs only if the one before it passed. A shape that fails keeps a
        // width or height of 0, or one out of range; a failed interior check sets the height to 0.
        this.bottomLeft = findBottomLeft(pos);
        
        if (this.bottomLeft != null) {
            this.width = this.measureWidth();
            if (this.width >= MIN_WIDTH && this.width <= MAX_WIDTH) {
                this.height = this.measureHeight();
                if (this.height >= MIN_HEIGHT && this.height <= MAX_HEIGHT) {
                    // 验证内部是否合法
                    if (this.validateInterior()) {
                        this.countPortalBlocks();
                    } else {
                        this.height = 0;
                    }
                }
            }
        }
    }

    @Nullable
    private BlockPos findBottomLeft(BlockPos pos) {
        // 向下寻找底部
        BlockPos bottom;
        // The walk steps down while the block below is a frame block, without going below
        // m_141937_. For example, starting in air just above the bottom edge, the first step lands
        // on the edge, then carries on through any frame blocks stacked beneath it.
        for (bottom = pos; bottom.m_123342_() > this.level.m_141937_(); bottom = bottom.m_7495_()) {
            BlockPos below = bottom.m_7495_();
            if (!this.isFrameBlock(below)) {
                break;
            }
        }
        
        // If neither the start nor the block under it is a frame block, there is no corner.
        if (!this.isFrameBlock(bottom)) {
            return null;
        }
        
        // 向左寻找最左侧
        BlockPos left = bottom;
        // The walk is bounded only by the first non-frame block along leftDir, so the corner is
        // the last frame block of that bottom row.
        while (true) {
            BlockPos next = left.m_121945_(this.leftDir);
            if (!this.isFrameBlock(next)) {
                break;
            }
            left = next;
        }
        
        return left;
    }

    private int measureWidth() {
        int w = 0;
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        
        // The result is the count of frame blocks in a row from the corner. A row longer than
        // MAX_WIDTH stops at 22, which fails the range check. For example, a bottom row of 10
        // frame blocks returns 10.
        while (w <= MAX_WIDTH) {
            mutablePos.m_122190_(this.bottomLeft).m_122175_(this.alongDir, w);
            if (!this.isFrameBlock(mutablePos)) {
                return w;
            }
            w++;
        }
        return w;
    }

    private int measureHeight() {
        int h = 0;
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        
        while (h <= MAX_HEIGHT) {
            mutablePos.m_122190_(this.bottomLeft).m_122175_(Direction.UP, h);
            if (!this.isFrameBlock(mutablePos)) {
                break;
            }
            h++;
        }
        // The left column sets h. It may reach 22 the same way, which the constructor then
        // rejects.
        if (h < MIN_HEIGHT) {
            return 0;
        }
        
        // 右侧边框
        BlockPos rightBottom = this.bottomLeft.m_5484_(this.alongDir, this.width - 1);
        for (int i = 0; i < h; ++i) {
            BlockPos pos = rightBottom.m_6630_(i);
            if (!this.isFrameBlock(pos)) {
                return 0;
            }
        }
        
        // 顶部边框
        BlockPos topLeft = this.bottomLeft.m_6630_(h - 1);
        for (int i = 0; i < this.width; ++i) {
            BlockPos pos = topLeft.m_5484_(this.alongDir, i);
            if (!this.isFrameBlock(pos)) {
                return 0;
            }
        }
        return h;
    }
    
    private boolean validateInterior() {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        
        // 内部必须是空气或传送门
        for (int h = 1; h < this.height - 1; ++h) {
            for (int w = 1; w < this.width - 1; ++w) {
                mutablePos.m_122190_(this.bottomLeft).m_122175_(this.alongDir, w).m_122175_(Direction.UP, h);
                BlockState state = this.level.m_8055_(mutablePos);
                if (!state.m_60795_() && !state.m_60713_(ModBlocks.BEYOND_LAND_PORTAL.get())) {
                    return false;
                }
            }
        }
        
        return true;
    }

    private boolean isFrameBlock(BlockPos pos) {
        // Positions outside m_141937_ to m_151558_, inclusive, count as not frame.
        if (pos.m_123342_() < this.level.m_141937_() || pos.m_123342_() > this.level.m_151558_()) {
            return false;
        }
        return this.level.m_8055_(pos).m_60713_(Blocks.f_220863_);
    }

    private void countPortalBlocks() {
        // This resets first, so counting again does not double the value.
        this.numPortalBlocks = 0;
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        
        for (int h = 1; h < this.height - 1; ++h) {
            for (int w = 1; w < this.width - 1; ++w) {
                mutablePos.m_122190_(this.bottomLeft).m_122175_(this.alongDir, w).m_122175_(Direction.UP, h);
                if (this.level.m_8055_(mutablePos).m_60713_(ModBlocks.BEYOND_LAND_PORTAL.get())) {
                    ++this.numPortalBlocks;
                }
            }
        }
    }

    /**
     * The interior is not checked here. A failed interior check in the constructor already set
     * height to 0, which makes this false.
     */
    public boolean isValid() {
        return this.bottomLeft != null && 
               this.width >= MIN_WIDTH && this.width <= MAX_WIDTH &&
               this.height >= MIN_HEIGHT && this.height <= MAX_HEIGHT;
    }

    public void createPortalBlocks() {
        if (!this.isValid()) return;
        
        // The portal state's axis is this shape's axis.
        BlockState portalState = ModBlocks.BEYOND_LAND_PORTAL.get().m_49966_().m_61124_(BlockStateProperties.f_61364_, this.axis);
        
        // 传送门尺寸为 8宽 x 12高（薄门）
        // 如果实际内部比设定的大，我们居中放置传送门
        int portalWidth = 8;
        int portalHeight = 12;
        
        // 居中偏移
        int offsetX = (this.width - portalWidth) / 2;
        // The fixed 8 by 12 block is centred, and border cells are skipped. For a minimal 8 by 12
        // frame the offsets are 0, so x = 0, x = 7, y = 0 and y = 11 are skipped, leaving 6 by 10
        // filled. For width 21 the offset is 6, so x runs from 6 to 13 and the rest of the
        // interior stays as it was.
        int offsetY = (this.height - portalHeight) / 2;
        
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        
        for (int h = 0; h < portalHeight; ++h) {
            for (int w = 0; w < portalWidth; ++w) {
                int x = offsetX + w;
                int y = offsetY + h;
                
                // 检查是否越界（防止传送门超出内部边界）
                if (x <= 0 || x >= this.width - 1 || y <= 0 || y >= this.height - 1) {
                    continue;
                }
                
                mutablePos.m_122190_(this.bottomLeft).m_122175_(this.alongDir, x).m_122175_(Direction.UP, y);
                
                BlockState currentState = this.level.m_8055_(mutablePos);
                // The test holds for every cell that is not already a portal block. Only newly
                // placed blocks are counted, so the total is the earlier count plus the
                // placements.
                if (currentState.m_60795_() || !currentState.m_60713_(ModBlocks.BEYOND_LAND_PORTAL.get())) {
                    this.level.m_7731_(mutablePos, portalState, 3);
                    this.numPortalBlocks++;
                }
            }
        }
    }
    
    public void destroyPortalBlocks() {
        // Only a missing corner stops this. With height 0 the loops run no times and nothing is
        // cleared.
        if (this.bottomLeft == null) return;
        
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        
        for (int h = 1; h < this.height - 1; ++h) {
            for (int w = 1; w < this.width - 1; ++w) {
                mutablePos.m_122190_(this.bottomLeft).m_122175_(this.alongDir, w).m_122175_(Direction.UP, h);
                if (this.level.m_8055_(mutablePos).m_60713_(ModBlocks.BEYOND_LAND_PORTAL.get())) {
                    this.level.m_7731_(mutablePos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        this.numPortalBlocks = 0;
    }
    
    public Direction.Axis getAxis() {
        return this.axis;
    }
    
    public BlockPos getBottomLeft() {
        return this.bottomLeft;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public int getNumPortalBlocks() {
        return this.numPortalBlocks;
    }
}
