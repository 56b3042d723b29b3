/*
 * Declares realmGet$ and realmSet$ accessor pairs for seven fields: an int codeId, four strings
 * and two floats for repair cost.
 */
package io.realm;

public interface ObdTroubleCodeRealmProxyInterface {
    public int realmGet$codeId();
    public void realmSet$codeId(int value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * Repair cost is held as two separate floats, a low and a high value, each with its own getter
     * and setter.
     */
    public float realmGet$repairCostLow();
    public void realmSet$repairCostLow(float value);
    public float realmGet$repairCostHigh();
    public void realmSet$repairCostHigh(float value);
    public String realmGet$severity();
    public void realmSet$severity(String value);
    public String realmGet$detailedDescription();
    public void realmSet$detailedDescription(String value);
}
