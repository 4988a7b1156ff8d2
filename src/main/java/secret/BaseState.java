package secret;

/**
 * The supertype of the editor's rectangle states (TwoRectState); it adds no state of its own.
 */
public class BaseState {
}
