// Stand-in for Minecraft 1.20.1 (host): a level (block map, block entities, entities, time).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final LevelData levelData;
    private final int minY;
    private final int height;
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final List<Entity> entities;
    public final List<Explosion> explosions = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, DimensionType type, LevelData levelData) {
        this.f_46443_ = false;
        this.dimension = dimension;
        this.levelData = levelData;
        this.minY = type == null ? -64 : type.minY();
        this.height = type == null ? 384 : type.height();
        this.blocks = new HashMap<>();
        this.blockEntities = new HashMap<>();
        this.entities = new ArrayList<>();
    }

    protected Level(Level viewOf) {
        this.f_46443_ = true;
        this.dimension = viewOf.dimension;
        this.levelData = viewOf.levelData;
        this.minY = viewOf.minY;
        this.height = viewOf.height;
        this.blocks = viewOf.blocks;
        this.blockEntities = viewOf.blockEntities;
        this.entities = viewOf.entities;
    }

    public boolean m_5776_() { return f_46443_; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public MinecraftServer m_7654_() { return null; }

    public LevelData m_6106_() { return levelData; }

    public long m_46467_() { return levelData.m_6793_(); }

    public long m_46468_() { return levelData.m_6792_(); }

    public void tickTime() {
        if (levelData instanceof ServerLevelData data) {
            data.m_6253_(data.m_6793_() + 1);
            data.m_7831_(data.m_6792_() + 1);
        }
    }

    public int m_141937_() { return minY; }

    public int m_141928_() { return height; }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }

    /**
     * The flags argument is never read and no height check is made here, unlike Minecraft, where a
     * position outside the build height is refused and the flag bits choose neighbour updates and
     * client syncing.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
            if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, false);
            if (m_8055_(pos) == state && state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(pos, state);
                if (be != null) {
                    be.m_142339_(this);
                    blockEntities.put(be.m_58899_(), be);
                }
            }
        } else if (blockEntities.containsKey(pos)) {
            blockEntities.get(pos).m_155250_(state);
        }
        return true;
    }

    // Power: only a redstone block beside the position gives a signal here.
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (m_8055_(pos.m_121945_(d)).m_60713_(Blocks.f_50330_)) return true;
        }
        return false;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Drops here are one stack of the block's own item, made only when the block allows drops,
     * while Minecraft takes the drops from the block's loot table and also plays the break effect.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        Item item = drop && !f_46443_ && state.m_60734_().hasDrops() ? state.m_60734_().m_5456_() : null;
        if (item != null) {
            m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(item)));
        }
        return m_7471_(pos, false);
    }

    /**
     * The body is empty here, while a Minecraft server sends the block change on to clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }

    public boolean m_7967_(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_() && e.m_9236_() == this) e.m_8119_();
        }
        entities.removeIf(e -> e.m_213877_() || e.m_9236_() != this);
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    public Player m_45930_(Entity from, double maxDistance) {
        Player best = null;
        double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : m_6907_()) {
            double dx = p.m_20185_() - from.m_20185_(), dy = p.m_20186_() - from.m_20186_(), dz = p.m_20189_() - from.m_20189_();
            double d = dx * dx + dy * dy + dz * dz;
            if (p != from && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    /**
     * The interaction argument is ignored here, whereas Minecraft uses it to decide whether and
     * how blocks are broken.
     */
    public Explosion m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, power);
        explosion.explode();
        explosions.add(explosion);
        return explosion;
    }

    /**
     * Minecraft walks exactly through each block the segment crosses, but this stub samples points
     * 0.05 apart, so a block touched only at a corner can be missed and the hit location is the
     * sample point, not the point on the face. The context's block and fluid modes are also
     * ignored here.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_();
        Vec3 to = ctx.m_45693_();
        Vec3 dir = to.m_82546_(from);
        double len = dir.m_82553_();
        Vec3 step = len == 0 ? Vec3.f_82478_ : dir.m_82490_(0.05 / len);
        BlockPos last = null;
        Vec3 at = from;
        // steps of 0.05 along the segment, the last one on its end (so a block holding the end is hit)
        for (double t = 0; t < len + 0.05; t += 0.05, at = t < len ? at.m_82549_(step) : to) {
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            if (pos.equals(last)) continue;
            BlockState state = m_8055_(pos);
            if (!state.m_60795_() && !state.m_60812_(this, pos).m_83281_()) {
                return new BlockHitResult(at, faceOf(last, pos, dir), pos, false);
            }
            last = pos;
        }
        return BlockHitResult.m_82426_(to, faceOf(null, null, dir), BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static Direction faceOf(BlockPos prev, BlockPos pos, Vec3 dir) {
        if (prev != null) {
            for (Direction d : Direction.values()) if (pos.m_121945_(d).equals(prev)) return d;
        }
        double ax = Math.abs(dir.f_82479_), ay = Math.abs(dir.f_82480_), az = Math.abs(dir.f_82481_);
        if (ay >= ax && ay >= az) return dir.f_82480_ > 0 ? Direction.DOWN : Direction.UP;
        if (ax >= az) return dir.f_82479_ > 0 ? Direction.WEST : Direction.EAST;
        return dir.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }

    public void m_5898_(Player player, int type, BlockPos pos, int data) { }

    public enum ExplosionInteraction { TNT }
}
