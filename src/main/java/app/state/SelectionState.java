/*
 * Mutable holder that starts with index -1, disabled and no label.
 */
package app.state;

public final class SelectionState {
    public int index = -1;
    public boolean mEnabled = false;
    public String mLabel;
}
