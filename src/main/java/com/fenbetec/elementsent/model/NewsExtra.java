/*
 * Maps rows of the ORMLite table "news_extra", each holding an id and an integer
 * native_browser_show, with equality and hashing based on both values.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

@DatabaseTable(tableName = "news_extra")
public class NewsExtra implements Serializable {

    @DatabaseField
    private Integer id;

    @DatabaseField
    private Integer native_browser_show;

    @Override
    public boolean equals(Object obj) {
        // Both fields are compared with Objects.equals, so two nulls match, and the getClass check
        // means a subclass instance never equals a NewsExtra.
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        NewsExtra newsExtra = (NewsExtra) obj;
        return Objects.equals(id, newsExtra.id) && Objects.equals(native_browser_show, newsExtra.native_browser_show);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hashes;
        // changing a field while the object is a HashMap key or in a HashSet makes it unfindable.
        return Objects.hash(id, native_browser_show);
    }

    @Override
    public String toString() {
        return "NewsExtra{" +
                "id=" + id +
                ", native_browser_show=" + native_browser_show +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNative_browser_show() {
        return native_browser_show;
    }

    public void setNative_browser_show(Integer native_browser_show) {
        this.native_browser_show = native_browser_show;
    }
}
