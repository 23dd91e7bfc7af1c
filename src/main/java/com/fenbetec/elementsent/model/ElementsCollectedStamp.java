/*
 * Serializable pair of a user stamp ID and a stamp position, both kept as strings, with getters,
 * setters and a toString that prints both quoted.
 */
package com.fenbetec.elementsent.model;

import java.io.Serializable;

public class ElementsCollectedStamp implements Serializable
{
    private String userstampid;
    private String stampposition;

    public String getUserstampid()
    {
        return userstampid;
    }

    public void setUserstampid(String userstampid)
    {
        this.userstampid = userstampid;
    }

    public String getStampposition()
    {
        return stampposition;
    }

    public void setStampposition(String stampposition)
    {
        this.stampposition = stampposition;
    }
    /**
     * Null fields print as null inside the quotes, since string concatenation turns null into that
     * text.
     */
    @Override
    public String toString()
    {
        return "ElementsCollectedStamp{" +
                "userstampid='" + userstampid + '\'' +
                ", stampposition='" + stampposition + '\'' +
                '}';
    }
}
