/*
 * The permissions that a filesystem call needs, by the alias the plugin declares them under.
 */
package concurrent;

public enum PermissionScope {
    PUBLIC_STORAGE("publicStorage");

    public final String alias;

    PermissionScope(String alias) {
        this.alias = alias;
    }
}
