/*
 * Implements StartupManager.Hook and adds no members of its own.
 */
package app.startup;

public class StartupManager$3 implements StartupManager.Hook {
}
