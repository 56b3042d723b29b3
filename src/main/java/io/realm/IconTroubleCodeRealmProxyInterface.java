/*
 * Declares paired string accessors, realmGet$ and realmSet$, for the code and icon fields.
 */
package io.realm;

public interface IconTroubleCodeRealmProxyInterface {
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
}
