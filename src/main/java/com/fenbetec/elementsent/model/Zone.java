/*
 * Maps one row of the ORMLite table "zones" to an object: the four @DatabaseField members are
 * stored columns, and selected is an in-memory flag.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "zones")
public class Zone {
    @DatabaseField
    private Integer zoneid;
    @DatabaseField
    private String zone_en;
    @DatabaseField
    private String zone_hant;
    @DatabaseField
    private String zone_hans;
    /**
     * Not annotated, so ORMLite neither stores nor loads it, and every object starts as false,
     * including rows read from the table.
     */
    private Boolean selected = false;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Integer getZoneid() {
        return zoneid;
    }

    public String getZone_en() {
        return zone_en;
    }

    public String getZone_hant() {
        return zone_hant;
    }

    public String getZone_hans() {
        return zone_hans;
    }

    public void setZoneid(Integer zoneid) {
        this.zoneid = zoneid;
    }

    public void setZone_en(String zone_en) {
        this.zone_en = zone_en;
    }

    public void setZone_hant(String zone_hant) {
        this.zone_hant = zone_hant;
    }

    public void setZone_hans(String zone_hans) {
        this.zone_hans = zone_hans;
    }

    /**
     * Lists only the four stored columns and leaves out selected. Null fields appear as the text
     * null.
     */
    @Override
    public String toString() {
        return "Zone{" +
                "zoneid=" + zoneid +
                ", zone_en=" + zone_en +
                ", zone_hant=" + zone_hant +
                ", zone_hans=" + zone_hans +
                '}';
    }
}
