/*
 * Checked exception that Badger.executeBadge declares, optionally wrapping a cause.
 */
package cn.talvetra.myweixin.badges;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }

    public ShortcutBadgeException(String message) {
        super(message);
    }
}
