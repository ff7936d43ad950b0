/*
 * Declares the native side of a particle object: createParticle returns a long handle, and every
 * other per-particle method takes that handle to update, destroy, read or set the values its
 * getters and setters name.
 */
package com.example.chaoswitchsorigingrimoire.hotload;

public class ParticleNative {
    
    static {
        bindFunctions();
    }
    
    public static native void bindFunctions();
    
    public static native long createParticle(double x, double y, double z);
    public static native void destroyParticle(long handle);
    public static native void updateParticle(long handle, int age);
    
    public static native double getX(long handle);
    public static native double getY(long handle);
    public static native double getZ(long handle);
    public static native void setX(long handle, double x);
    public static native void setY(long handle, double y);
    public static native void setZ(long handle, double z);
    
    public static native float getRed(long handle);
    public static native float getGreen(long handle);
    public static native float getBlue(long handle);
    public static native float getAlpha(long handle);
}
