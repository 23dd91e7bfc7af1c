/*
 * Maps one main category to the main_categories table through ORMLite. Each row holds a numeric id
 * and the category name in en, hant and hans variants, each stored in a column named after its
 * field. The accessors only copy values, and toString renders all four fields.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "main_categories")
public class MainCategory {
    /**
     * Boxed Integer, so a row without an id reads back as null. The field is not marked id = true,
     * so ORMLite does not treat it as the primary key.
     */
    @DatabaseField
    private Integer maincategory_cid;
    @DatabaseField
    private String maincategory_name_en;
    @DatabaseField
    private String maincategory_name_hant;
    @DatabaseField
    private String maincategory_name_hans;

    public Integer getMaincategory_cid() {
        return maincategory_cid;
    }

    public void setMaincategory_cid(Integer maincategory_cid) {
        this.maincategory_cid = maincategory_cid;
    }

    public String getMaincategory_name_en() {
        return maincategory_name_en;
    }

    public void setMaincategory_name_en(String maincategory_name_en) {
        this.maincategory_name_en = maincategory_name_en;
    }

    public String getMaincategory_name_hant() {
        return maincategory_name_hant;
    }

    public void setMaincategory_name_hant(String maincategory_name_hant) {
        this.maincategory_name_hant = maincategory_name_hant;
    }

    public String getMaincategory_name_hans() {
        return maincategory_name_hans;
    }

    public void setMaincategory_name_hans(String maincategory_name_hans) {
        this.maincategory_name_hans = maincategory_name_hans;
    }

    @Override
    public String toString() {
        return "MainCategory{" +
                "maincategory_cid=" + maincategory_cid +
                ", maincategory_name_en='" + maincategory_name_en + '\'' +
                ", maincategory_name_hant='" + maincategory_name_hant + '\'' +
                ", maincategory_name_hans='" + maincategory_name_hans + '\'' +
                '}';
    }
}
