/*
 * Keeps the current rewarded video's show start time in one static field.
 */
package ad.core.base.state.shared;

/**
 * 激励视频的共享状态：当前视频开始展示的时间
 */
public class SharedState {
    public static long showStartTime;
}
