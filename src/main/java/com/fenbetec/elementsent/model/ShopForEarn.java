/*
 * Persists a store record with an id, code, subcategory, status and a name in three variants, all
 * read and written through plain accessors; its string form is the store name alone.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Uses the same table name "shops" as Shop, so ORMLite DAOs for the two classes address one table
 * while mapping different columns.
 */
@DatabaseTable(tableName = "shops")
public class ShopForEarn implements Serializable, Cloneable {

    private static final long serialVersionUID = 7414618617533580907L;

    @DatabaseField
    private String store_id;
    @DatabaseField
    private String store_name;
    @DatabaseField
    private String store_name_tc;
    @DatabaseField
    private String store_name_sc;
    @DatabaseField
    private String store_code;
    @DatabaseField
    private String store_subcategory;
    /**
     * Integer rather than int, so an unset status is null instead of 0.
     */
    @DatabaseField
    private Integer status;

    /**
     * ORMLite creates objects through a no-argument constructor when reading rows, so this
     * constructor must remain if others are added.
     */
    public ShopForEarn() {
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_name_tc() {
        return store_name_tc;
    }

    public void setStore_name_tc(String store_name_tc) {
        this.store_name_tc = store_name_tc;
    }

    public String getStore_name_sc() {
        return store_name_sc;
    }

    public void setStore_name_sc(String store_name_sc) {
        this.store_name_sc = store_name_sc;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getStore_subcategory() {
        return store_subcategory;
    }

    public void setStore_subcategory(String store_subcategory) {
        this.store_subcategory = store_subcategory;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns store_name alone, so anything that shows a ShopForEarn through its string form shows
     * only that name, and this method returns null when no name is set.
     */
    @Override
    public String toString() {
        return getStore_name();
    }
}
