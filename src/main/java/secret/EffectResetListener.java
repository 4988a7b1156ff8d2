package secret;

/** Marks the screen that EffectFragment hands its reset on to (the camera resets its effects). */
public interface EffectResetListener {
}
