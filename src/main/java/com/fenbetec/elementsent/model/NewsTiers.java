/*
 * Maps rows of the ORMLite table "news_tiers", each pairing an intnewsid with a strtiercode under
 * its own intnewstierid, with plain accessors.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_tiers")
public class NewsTiers implements Serializable {

    public static String Col_strtiercode = "strtiercode";

    @DatabaseField
    private Integer intnewstierid;

    @DatabaseField
    private Integer intnewsid;

    @DatabaseField
    private String strtiercode;

    public Integer getIntnewstierid() {
        return intnewstierid;
    }

    public void setIntnewstierid(Integer intnewstierid) {
        this.intnewstierid = intnewstierid;
    }

    public Integer getIntnewsid() {
        return intnewsid;
    }

    public void setIntnewsid(Integer intnewsid) {
        this.intnewsid = intnewsid;
    }

    public String getStrtiercode() {
        return strtiercode;
    }

    public void setStrtiercode(String strtiercode) {
        this.strtiercode = strtiercode;
    }
}
