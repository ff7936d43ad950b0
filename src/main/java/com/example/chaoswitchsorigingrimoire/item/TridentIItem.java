/*
 * Implements a mana-powered trident item. Use throws a one-count copy of the held stack as a
 * LoyaltyTrident and marks the held stack, which is not removed, so it cannot be thrown again
 * until its mark is cleared. The use method checks cooldown, then a live trident to recall, then
 * mana, then the mark, and only then throws, doing its real work on the server. Static
 * synchronized weak maps hold each player's live trident, mana cooldown and forced-return
 * countdown, plus the marked stacks. onServerTick must run every server tick to drive both
 * countdowns, and onServerStopping empties all four maps.
 */
package com.example.chaoswitchsorigingrimoire.item;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class TridentIItem extends Item {
    /**
     * Mana spent per throw; the same value is passed to the insufficient-mana message, the thrown
     * message and tooltip5.
     */
    private static final float MANA_COST = 20.0F;
    /**
     * Cooldown after a throw, in server ticks. It is shown as seconds by dividing by 20, so 40
     * appears as 2.0.
     */
    private static final int MANA_COOLDOWN = 40;

    /**
     * Weak keys let entries for a discarded player object disappear without explicit cleanup.
     * Synchronized, since in single-player the client and server threads both run the use method.
     */
    private static final Map<Player, LoyaltyTrident> playerThrownTridents = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Cooldown left per player. Having any entry counts as being on cooldown, and onServerTick
     * lowers the value once per tick and removes it at zero.
     */
    private static final Map<Player, Integer> manaCooldownTicks = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Ticks until a live trident is forcibly recalled. Each throw starts it from
     * Config.TRIDENT_FORCE_RETURN, and a returning trident removes it.
     */
    private static final Map<Player, Integer> forcedReturnTicks = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Acts as a set of held stacks whose thrown copy is still out; only the keys are read, and
     * every stored value is true.
     */
    private static final Map<ItemStack, Boolean> thrownItemStacks = Collections.synchronizedMap(new WeakHashMap<>());

    public TridentIItem(Properties properties) {
        super(properties.m_41503_(250).setNoRepair());
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return true;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        float baseDamage = ChaosWitchsOriginGrimoire.Config.TRIDENT_DAMAGE;
        int sharpnessLevel = stack.getEnchantmentLevel(Enchantments.f_44977_);
        // Adds 0.5 per level plus 0.5 once the enchantment is present. Level 1 gives +1.0 and
        // level 3 gives +2.0 over TRIDENT_DAMAGE.
        if (sharpnessLevel > 0) baseDamage += 0.5F * sharpnessLevel + 0.5F;

        // Player attackers and other attackers get different damage sources built from
        // m_269291_(), and the computed amount is dealt here directly.
        if (attacker instanceof Player player) {
            target.m_6469_(player.m_269291_().m_269075_(player), baseDamage);
        } else {
            target.m_6469_(attacker.m_269291_().m_269333_(attacker), baseDamage);
        }

        stack.m_41622_(1, attacker, entity -> entity.m_21190_(attacker.m_7655_()));
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Checked first, so during the cooldown after a throw a right-click fails before reaching
        // the recall branch. A remaining 30 ticks is shown as "1.5".
        if (isOnManaCooldown(player)) {
            int remaining = getManaCooldownRemaining(player);
            if (remaining > 0) {
                if (!level.m_5776_()) {
                    player.m_5661_(Component.m_237110_(
                            "trident.mana_cooldown", String.format("%.1f", remaining / 20.0F)), true);
                }
                return InteractionResultHolder.m_19100_(stack);
            }
        }

        // A live trident is recalled instead of throwing, on the server side only, and recalling
        // starts no cooldown.
        LoyaltyTrident thrownTrident = playerThrownTridents.get(player);
        if (thrownTrident != null && thrownTrident.m_6084_() && !level.m_5776_()) {
            thrownTrident.immediateReturn();
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12516_, SoundSource.PLAYERS, 1.0F, 1.0F);
            player.m_5661_(Component.m_237115_("trident.recalling"), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        // Mana is checked after the recall branch, so recalling a live trident needs none.
        if (!hasEnoughMana(player, level)) {
            if (!level.m_5776_()) {
                player.m_5661_(Component.m_237110_(
                        "trident.insufficient_mana", MANA_COST), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // The held stack stays marked while its copy is out, so this blocks a second throw from
        // the same stack when no live trident was found above.
        if (isItemStackThrown(stack)) {
            if (!level.m_5776_()) {
                player.m_5661_(Component.m_237115_("trident.already_thrown"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        return throwTrident(level, player, hand, stack);
    }

    private InteractionResultHolder<ItemStack> throwTrident(Level level, Player player, InteractionHand hand, ItemStack stack) {
        // All effects happen on the server; a client-side call only returns the stack in the
        // result.
        if (!level.m_5776_()) {
            // Mana is taken here rather than relying on the earlier check; if the manager refuses,
            // nothing is marked or spawned.
            if (!consumeMana(player, level)) {
                player.m_5661_(Component.m_237115_("trident.mana_failed"), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            // The held stack stays in the hand and is only marked; the one-count copy made below
            // is what flies.
            markItemStackAsThrown(stack);

            ItemStack thrownStack = stack.m_41777_();
            thrownStack.m_41764_(1);

            LoyaltyTrident trident = new LoyaltyTrident(level, player, thrownStack);
            // The trident unmarks the held stack it was thrown from when it returns.
            trident.tridentStack = stack;
            trident.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.5F, 1.0F);

            // The map keeps one trident per player. A previous one that is still live is removed
            // with m_146870_ directly, without immediateReturn's sound, message or unmark.
            LoyaltyTrident oldTrident = playerThrownTridents.get(player);
            if (oldTrident != null && oldTrident.m_6084_()) {
                oldTrident.m_146870_();
            }
            playerThrownTridents.put(player, trident);

            level.m_7967_(trident);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);

            // Both timers start at the throw: the cooldown blocks any use, recall included, for
            // MANA_COOLDOWN ticks, and the forced return ends the trident after
            // Config.TRIDENT_FORCE_RETURN ticks.
            setManaCooldown(player, MANA_COOLDOWN);
            forcedReturnTicks.put(player, ChaosWitchsOriginGrimoire.Config.TRIDENT_FORCE_RETURN);

            // m_41622_ is called with 1 on the held stack unless the player's m_150110_().f_35937_
            // flag is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41622_(1, player, entity -> entity.m_21190_(hand));
            }

            player.m_5661_(Component.m_237110_(
                    "trident.thrown_with_mana", MANA_COST), true);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Check if player has enough mana without consuming it
     */
    private boolean hasEnoughMana(Player player, Level level) {
        // A client-side level always passes. On the server, a player that is not a ServerPlayer or
        // has no ManaManager fails.
        if (level.m_5776_()) return true;

        if (player instanceof ServerPlayer serverPlayer) {
            ManaManager manager = ManaEventsHandler.getManaManager(serverPlayer);
            if (manager != null) {
                return manager.hasEnoughMana(MANA_COST);
            }
        }
        return false;
    }

    /**
     * Consume mana from player
     */
    private boolean consumeMana(Player player, Level level) {
        // Follows the same rules as hasEnoughMana, but manager.consumeMana both decides and takes
        // the mana in one call.
        if (level.m_5776_()) return true;

        if (player instanceof ServerPlayer serverPlayer) {
            ManaManager manager = ManaEventsHandler.getManaManager(serverPlayer);
            if (manager != null) {
                return manager.consumeMana(MANA_COST);
            }
        }
        return false;
    }

    /**
     * Thrown entity with pickup set to DISALLOWED; it ends only by removing itself, through the
     * owner's touch, a recall or a timer. As an inner class, each instance holds its TridentIItem.
     */
    public class LoyaltyTrident extends ThrownTrident {
        private boolean isReturning = false;
        private Player owner;
        private ItemStack tridentStack;
        private int autoReturnTimer = 0;

        public LoyaltyTrident(Level level, Player thrower, ItemStack stack) {
            super(level, thrower, stack);
            this.owner = thrower;
            // A private copy; throwTrident replaces it with the marked held stack, which the
            // return unmarks.
            this.tridentStack = stack.m_41777_();
            this.m_20242_(false);
            this.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        }

        @Override
        public void m_8119_() {
            // super's tick runs first on both sides; only the server counts the auto-return timer.
            super.m_8119_();

            if (this.m_9236_().m_5776_()) return;

            if (!isReturning) {
                autoReturnTimer++;
                // Counts ticks since spawn while isReturning is false and recalls at
                // Config.TRIDENT_AUTO_RETURN, or earlier if the forced-return countdown in
                // onServerTick runs out first.
                if (autoReturnTimer >= ChaosWitchsOriginGrimoire.Config.TRIDENT_AUTO_RETURN) {
                    immediateReturn();
                }
            }
        }

        /**
         * Ends the throw at once, with no flight back: the entity removes itself with m_146870_,
         * and clearing the held stack's mark is what lets that stack be thrown again. It runs only
         * on the server.
         */
        public void immediateReturn() {
            if (this.m_9236_().m_5776_()) return;

            this.m_9236_().m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                    SoundEvents.f_12516_, SoundSource.PLAYERS, 1.0F, 1.0F);
            owner.m_5661_(Component.m_237115_("trident.returned"), false);

            playerThrownTridents.remove(owner);
            forcedReturnTicks.remove(owner);
            unmarkItemStackAsThrown(tridentStack);
            this.m_146870_();
        }

        /**
         * Does the same cleanup as immediateReturn but silently, and tolerates a null owner.
         */
        private void discardTrident() {
            if (owner != null) {
                playerThrownTridents.remove(owner);
                forcedReturnTicks.remove(owner);
                unmarkItemStackAsThrown(tridentStack);
            }
            this.m_146870_();
        }

        @Override
        public void m_6123_(Player player) {
            // Only the owner's touch ends the throw. super is not called, so any other player's
            // touch does nothing here.
            if (player == owner) {
                immediateReturn();
            }
        }

        public Player getOwner() {
            return owner;
        }

        @Override
        public Entity m_19749_() {
            return getOwner();
        }
    }

    /**
     * Must run once per server tick. Both countdowns drop entries whose player is null or not
     * m_6084_() without recalling anything.
     */
    public static void onServerTick() {
        List<Player> due = new ArrayList<>();
        manaCooldownTicks.entrySet().removeIf(entry -> {
            Player player = entry.getKey();
            if (player == null || !player.m_6084_()) {
                return true;
            }

            int remaining = entry.getValue() - 1;
            // A cooldown set to 40 is removed on the 40th tick after the throw, and the marks that
            // cleanupPlayerThrownItems matches for this player are cleared with it.
            if (remaining <= 0) {
                cleanupPlayerThrownItems(player);
                return true;
            } else {
                entry.setValue(remaining);
                return false;
            }
        });

        forcedReturnTicks.entrySet().removeIf(entry -> {
            Player player = entry.getKey();
            if (player == null || !player.m_6084_()) {
                return true;
            }

            int remaining = entry.getValue() - 1;
            // When the timer runs out, the entry is dropped and a live trident is recalled after
            // the removeIf, since immediateReturn also removes from this map.
            if (remaining <= 0) {
                due.add(player);
                return true;
            } else {
                entry.setValue(remaining);
                return false;
            }
        });
        // If TRIDENT_FORCE_RETURN were 100, the trident would be recalled on the 100th server tick
        // after the throw. A due player whose trident is already gone just loses the timer and
        // gets no message.
        for (Player player : due) {
            LoyaltyTrident trident = playerThrownTridents.get(player);
            if (trident != null && trident.m_6084_()) {
                trident.immediateReturn();
                player.m_5661_(Component.m_237115_("trident.forced_return"), true);
            }
        }
    }

    private static void markItemStackAsThrown(ItemStack stack) {
        thrownItemStacks.put(stack, true);
    }

    private static void unmarkItemStackAsThrown(ItemStack stack) {
        thrownItemStacks.remove(stack);
    }

    private static boolean isItemStackThrown(ItemStack stack) {
        return thrownItemStacks.containsKey(stack);
    }

    /**
     * Scans every marked stack, not only this player's. An entry goes if stack.m_41619_() is true,
     * or if its m_41783_() is non-null and the player's m_150109_().m_36063_ accepts it.
     */
    private static void cleanupPlayerThrownItems(Player player) {
        thrownItemStacks.entrySet().removeIf(entry -> {
            ItemStack stack = entry.getKey();
            return stack.m_41619_() ||
                    (stack.m_41783_() != null && player.m_150109_().m_36063_(stack));
        });
    }

    /**
     * Presence alone decides; the remaining count is read separately for the message.
     */
    private boolean isOnManaCooldown(Player player) {
        return manaCooldownTicks.containsKey(player);
    }

    private int getManaCooldownRemaining(Player player) {
        return manaCooldownTicks.getOrDefault(player, 0);
    }

    private void setManaCooldown(Player player, int ticks) {
        manaCooldownTicks.put(player, ticks);
    }

    private void resetManaCooldown(Player player) {
        manaCooldownTicks.remove(player);
        cleanupPlayerThrownItems(player);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Exactly eight enchantments are accepted at the table, including f_44977_, whose level
        // m_7579_ reads as sharpnessLevel.
        return enchantment == Enchantments.f_44955_ || enchantment == Enchantments.f_44958_ ||
                enchantment == Enchantments.f_44957_ || enchantment == Enchantments.f_44986_ ||
                enchantment == Enchantments.f_44962_ || enchantment == Enchantments.f_44977_ ||
                enchantment == Enchantments.f_44981_ || enchantment == Enchantments.f_44980_;
    }

    @Override
    public int m_6473_() {
        return 15;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // super's lines come first. tooltip6 shows MANA_COOLDOWN as seconds, 40 / 20.0 formatted
        // to "2.0", and the last line shows m_41776_() minus m_41773_() over m_41776_().
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.trident_i.tooltip"));
        tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.trident_i.tooltip2").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.trident_i.tooltip3").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("item.chaoswitchsorigingrimoire.trident_i.tooltip4").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237110_("item.chaoswitchsorigingrimoire.trident_i.tooltip5", MANA_COST).m_130940_(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.m_237110_("item.chaoswitchsorigingrimoire.trident_i.tooltip6", String.format("%.1f", MANA_COOLDOWN / 20.0F)).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_(String.format("§7耐久: §f%d/%d",
                stack.m_41776_() - stack.m_41773_(), stack.m_41776_())));
    }

    /**
     * The maps are static, so without clearing they would carry players, stacks and tridents into
     * the next server started in the same process. Live tridents are removed first.
     */
    public static void onServerStopping() {
        for (LoyaltyTrident trident : playerThrownTridents.values()) {
            if (trident != null && trident.m_6084_()) {
                trident.m_146870_();
            }
        }
        playerThrownTridents.clear();
        manaCooldownTicks.clear();
        forcedReturnTicks.clear();
        thrownItemStacks.clear();
    }
}
