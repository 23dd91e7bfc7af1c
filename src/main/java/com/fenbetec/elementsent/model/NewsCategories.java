/*
 * Maps one news category onto the ORMLite table "news_categories". Each holds an id, a name in
 * three language variants (en, hant, hans) and a display order, with plain accessors and a
 * toString of every field.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_categories")
public class NewsCategories implements Serializable {

    @DatabaseField
    private Integer id;

    /**
     * Columns are named after these fields, since no columnName is given, so renaming a field
     * changes the column it maps to.
     */
    @DatabaseField
    private String name_en;

    @DatabaseField
    private String name_hant;

    @DatabaseField
    private String name_hans;


    /**
     * Stored as text, so sorting on this column compares strings: "10" sorts before "2" unless
     * values share a fixed width.
     */
    @DatabaseField
    private String display_order;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_hant() {
        return name_hant;
    }

    public void setName_hant(String name_hant) {
        this.name_hant = name_hant;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getName_hans() {
        return name_hans;
    }

    public void setName_hans(String name_hans) {
        this.name_hans = name_hans;
    }

    @Override
    public String toString() {
        return "NewsCategories{" +
                "id=" + id +
                ", name_en='" + name_en + '\'' +
                ", name_hant='" + name_hant + '\'' +
                ", name_hans='" + name_hans + '\'' +
                ", display_order='" + display_order + '\'' +
                '}';
    }
}
