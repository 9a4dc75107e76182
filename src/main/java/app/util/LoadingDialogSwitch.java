/*
 * volatile makes a change on any thread visible to every reader at once.
 */
package app.util;

/**
 * Turns the shared loading dialog (DialogHelper) off while disabled is true.
 */
public class LoadingDialogSwitch {

    public static volatile boolean disabled;

    public static boolean isDisabled() {
        return disabled;
    }
}
