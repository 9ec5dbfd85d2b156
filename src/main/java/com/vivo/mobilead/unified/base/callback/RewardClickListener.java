package com.vivo.mobilead.unified.base.callback;

/**
 * The user's actions on a reward video's controls: close, mute, the "stay?" dialog's close and continue, and the
 * dialogs opening and closing over the video.
 */
public interface RewardClickListener {
    void playCloseClick();

    void muteClick();

    void interuptCloseClick();

    void interuptResumeClick();

    void dialogShow();

    void dialogHide();
}
