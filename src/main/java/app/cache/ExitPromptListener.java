package app.cache;

/**
 * The exit prompt's answer: the player stays in the game (onDelayed) or leaves it (onExit).
 */
public interface ExitPromptListener {
    void onDelayed();

    void onExit();
}
