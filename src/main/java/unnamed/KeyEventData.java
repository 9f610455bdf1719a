package unnamed;

/**
 * One key event handed from the service to the controller and on to the router.
 */
public final class KeyEventData {
    /**
     * Carries only the code, with no coordinates or timing.
     */
    public final int keyCode;

    public KeyEventData(final int keyCode) {
        this.keyCode = keyCode;
    }
}
