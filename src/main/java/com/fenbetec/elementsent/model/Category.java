/*
 * ORMLite entity for the categories table. It stores a category id, a maincategory_cid and names
 * in cat_en, cat_hant and cat_hans, plus a selected flag used only in memory. Only the
 * @DatabaseField members are persisted.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "categories")
public class Category {

    @DatabaseField
    private String maincategory_cid;

    @DatabaseField
    private Integer catid;

    @DatabaseField
    private String cat_en;

    @DatabaseField
    private String cat_hant;

    @DatabaseField
    private String cat_hans;

    /**
     * Not annotated, so ORMLite leaves it out of the table. Every row loaded from the database
     * starts unselected.
     */
    private Boolean selected = false;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * ORMLite creates rows through this no-argument constructor and then sets the annotated
     * fields.
     */
    public Category() {
        //needed by ORMlite
    }

    public String getMaincategory_cid() {
        return maincategory_cid;
    }

    public void setMaincategory_cid(String maincategory_cid) {
        this.maincategory_cid = maincategory_cid;
    }

    public Integer getCatid() {
        return catid;
    }

    public String getCat_en() {
        return cat_en;
    }

    public String getCat_hant() {
        return cat_hant;
    }

    public String getCat_hans() {
        return cat_hans;
    }

    public void setCatid(Integer catid) {
        this.catid = catid;
    }

    public void setCat_en(String cat_en) {
        this.cat_en = cat_en;
    }

    public void setCat_hant(String cat_hant) {
        this.cat_hant = cat_hant;
    }

    public void setCat_hans(String cat_hans) {
        this.cat_hans = cat_hans;
    }

    /**
     * maincategory_cid and selected are left out of this text.
     */
    @Override
    public String toString() {
        return "Category{" +
                "catid=" + catid +
                ", cat_en='" + cat_en + '\'' +
                ", cat_hant='" + cat_hant + '\'' +
                ", cat_hans='" + cat_hans + '\'' +
                '}';
    }
}
