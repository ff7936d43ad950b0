/*
 * Keeps a confidence score that grows on every observation of a player. shouldCounter answers from
 * the player's f_20913_ value at the moment of the question, so its answer does not depend on
 * anything update stored.
 */
package com.example.chaoswitchsorigingrimoire.ai.modules;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ActionMirrorModule {
    private float confidence = 0.5f;
    private Vec3 lastPlayerPos;
    private boolean wasAttacking;
    private boolean wasBlocking;
    private boolean wasJumping;

    /**
     * Confidence starts at 0.5 and gains 0.01 per call up to 1.0, so it reaches the cap after 50
     * calls. reset puts it back at 0.5.
     */
    public void update(Player player) {
        Vec3 currentPos = player.m_20182_();
        boolean isAttacking = player.f_20913_ > 0;
        boolean isBlocking = player.m_21254_();
        boolean isJumping = !player.m_20096_();

        // 每次观察都小幅提高信心
        confidence = Math.min(1.0f, confidence + 0.01f);
        
        // 更新状态
        lastPlayerPos = currentPos;
        wasAttacking = isAttacking;
        wasBlocking = isBlocking;
        wasJumping = isJumping;
    }

    public boolean shouldCounter(Player player) {
        // 玩家正在攻击时反击
        return player.f_20913_ > 0;
    }

    public float getConfidence() {
        return confidence;
    }

    public void reset() {
        confidence = 0.5f;
        lastPlayerPos = null;
    }
}
