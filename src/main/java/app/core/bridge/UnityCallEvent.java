/*
 * Holds an int event type and its arguments; args is the very array a caller passes, not a copy.
 */
package app.core.bridge;

public class UnityCallEvent {
    public int type;
    public Object[] args;

    public UnityCallEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
