/*
 * Realm record for one trouble-code row, keyed by the integer codeId. The importer writes
 * whole-number costs into the float fields. Only the low cost is clamped on read; the high cost
 * comes back exactly as stored.
 */
package com.sellalia.android.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ObdTroubleCode extends RealmObject {

    /**
     * The primary key: saving another object with the same codeId through copyToRealmOrUpdate
     * replaces this one.
     */
    @PrimaryKey
    private int codeId;

    private String code;
    private String description;
    private float repairCostLow;
    private float repairCostHigh;
    private String severity;
    private String detailedDescription;

    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getRepairCostLow() {
        // NaN also fails the comparison and reads as 0.
        return repairCostLow > 0 ? repairCostLow : 0; // negative values and -0.0 become 0
    }

    public void setRepairCostLow(float repairCostLow) {
        this.repairCostLow = repairCostLow;
    }

    /**
     * Negative or NaN values pass through unchanged, unlike getRepairCostLow.
     */
    public float getRepairCostHigh() {
        return repairCostHigh;
    }

    public void setRepairCostHigh(float repairCostHigh) {
        this.repairCostHigh = repairCostHigh;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    public void setDetailedDescription(String detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

}
