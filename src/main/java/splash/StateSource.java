package splash;

/**
 * A screen that reports a state value.
 */
public interface StateSource {
    int getState();
}
