/*
 * Listener bound to one gate. When its wait ends it marks the gate released, so later
 * runWhenReleased calls skip the delay, and then it runs the action.
 */
package throttle;

final class WaitGateReleaser implements WaitScheduler.WaitListener {
    final WaitScheduler.WaitGate gate;
    final Runnable action;

    WaitGateReleaser(WaitScheduler.WaitGate gate, Runnable action) {
        this.gate = gate;
        this.action = action;
    }

    @Override
    public void onWaitFinished() {
        gate.released = true;
        action.run();
    }
}
