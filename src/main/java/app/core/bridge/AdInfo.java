/*
 * Holds a timer string and a start time as plain fields, set and read through getters and setters.
 */
package app.core.bridge;

public class AdInfo {
    public String timer;
    public long started;

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setStarted(long started) {
        this.started = started;
    }

    public String getTimer() {
        return timer;
    }

    public long getStarted() {
        return started;
    }
}
