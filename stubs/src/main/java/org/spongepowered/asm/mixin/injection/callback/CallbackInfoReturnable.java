// Stand-in for the Mixin annotations: the callback object an @Inject handler receives (no Mixin runtime here).
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    private R returnValue;
    private boolean cancelled;

    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
        cancelled = true;
    }

    public R getReturnValue() {
        return returnValue;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
