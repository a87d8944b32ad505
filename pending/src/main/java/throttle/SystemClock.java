package throttle;

/**
 * Системное время в секундах.
 */
public final class SystemClock implements TimeSource {

    @Override
    public long currentSeconds() {
        // Integer division truncates, so 1999 ms becomes 1 second.
        return System.currentTimeMillis() / 1000;
    }
}
