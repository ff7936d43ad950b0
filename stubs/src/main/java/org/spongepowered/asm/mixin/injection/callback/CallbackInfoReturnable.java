// Stand-in for the Mixin annotations: the callback object an @Inject handler receives (no Mixin runtime here).
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    /**
     * Does nothing; Mixin's sets the return value and cancels.
     */
    public void setReturnValue(R returnValue) {
    }
}
