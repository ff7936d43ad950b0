package com.example.chaoswitchsorigingrimoire.particle;

import com.example.chaoswitchsorigingrimoire.hotload.ParticleNative;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;

public class HotParticle extends TextureSheetParticle {
    private final long nativeHandle;

    public HotParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z, vx, vy, vz);
        // The native handle lives until m_107274_ frees it, so every particle must reach that
        // call.
        this.nativeHandle = ParticleNative.createParticle(x, y, z);
        // The native library moves the particle, so it has no velocity of its own.
        this.f_107215_ = this.f_107216_ = this.f_107217_ = 0;
        // Lifetime is capped at 100 ticks.
        this.f_107225_ = 100;
    }

    @Override
    public void m_5989_() {
        // Native state is advanced with the current age first, so the position and color reads
        // below see this tick's values.
        ParticleNative.updateParticle(nativeHandle, this.f_107224_);
        
        // 同步坐标（连同碰撞箱）
        this.m_107264_(ParticleNative.getX(nativeHandle), ParticleNative.getY(nativeHandle), ParticleNative.getZ(nativeHandle));
        
        // 同步颜色
        this.f_107227_ = ParticleNative.getRed(nativeHandle);
        this.f_107228_ = ParticleNative.getGreen(nativeHandle);
        this.f_107229_ = ParticleNative.getBlue(nativeHandle);
        this.f_107230_ = ParticleNative.getAlpha(nativeHandle);
        
        // 如果透明度低到一定程度（例如为0），由Java端主动抛出移除请求
        if (this.f_107230_ <= 0.01f) {
            this.m_107274_();
        }
        
        // Called last, so the base tick acts on the synced position and color.
        super.m_5989_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_107274_() {
        // 释放本地端的粒子资源
        // Only the first removal frees it: the base tick removes again when the particle fades
        // out on the tick its lifetime ends.
        if (this.m_107276_()) ParticleNative.destroyParticle(nativeHandle);
        // Native resources are freed before the base removal is applied.
        super.m_107274_();
    }
}
