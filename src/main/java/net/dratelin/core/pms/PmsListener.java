package net.dratelin.core.pms;

/**
 * Answer to one PmsManager.request: onAccepted once every permission of the target is held,
 * onCancelled when any is refused.
 */
public abstract class PmsListener {
    final Target target;

    public PmsListener(Target target) {
        this.target = target;
    }

    public abstract void onAccepted();

    public abstract void onCancelled();
}
