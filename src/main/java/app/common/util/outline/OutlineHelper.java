package app.common.util.outline;

/**
 * Arithmetic for the effect sprites.
 */
public final class OutlineHelper {
    private OutlineHelper() {
    }

    /**
     * Scales a fraction of span by 1/divisor and adds offset: 0.5 of 1400 over 70 plus 1 is 11.
     */
    public static float scaleAndOffset(float fraction, float span, float divisor, float offset) {
        return fraction * span / divisor + offset;
    }
}
