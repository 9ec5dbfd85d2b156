package com.vivo.unionsdk.account.state;

// Told each state the game's activities go through (see ActivityStateNotifier).
public interface LoginStateListener {
    void setState(int state);
}
