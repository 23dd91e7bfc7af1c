/*
 * ORMLite-mapped row of the "messages" table holding a message ID, a publish date and the message
 * text in three language variants. getMessage picks one variant from a language code, and the
 * static getMessageIds collects the IDs from a list of rows.
 */
package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "messages")
public class ElementsMessage
{

    /**
     * Used as the table's ID column because of id = true.
     */
    @DatabaseField(id = true)
    private Integer messageid;
    @DatabaseField
    private String publishdate;
    @DatabaseField
    private String message_en;
    @DatabaseField
    private String message_hant;
    @DatabaseField
    private String message_hans;

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public Integer getMessageid()
    {
        return messageid;
    }

    /**
     * The pushdate and publishdate getters and setters all read or write the same publishdate
     * field.
     */
    public String getPushdate()
    {
        return publishdate;
    }

    public String getPublishdate()
    {
        return publishdate;
    }

    public void setPublishdate(String publishdate)
    {
        this.publishdate = publishdate;
    }

    public String getMessageen()
    {
        return message_en;
    }

    public String getMessagehant()
    {
        return message_hant;
    }

    public String getMessagehans()
    {
        return message_hans;
    }

    /**
     * Maps "en_us" to the English text and "zh_cn" to the hans text, and every other code,
     * including an unknown one, gets the hant text. language must be non-null, since equals is
     * called on it.
     */
    public String getMessage(String language)
    {
        if (language.equals("en_us"))
            return message_en;
        else if (language.equals("zh_cn"))
            return message_hans;
        else
            return message_hant;
    }

    public void setMessageid(Integer messageid)
    {
        this.messageid = messageid;
    }

    public void setPushdate(String publishdate)
    {
        this.publishdate = publishdate;
    }

    public void setMessageen(String message)
    {
        this.message_en = message;
    }

    public void setMessagehant(String message)
    {
        this.message_hant = message;
    }

    public void setMessagehans(String message)
    {
        this.message_hans = message;
    }

    @Override
    public String toString()
    {
        return "ElementsMessage{" +
                "messageid=" + messageid +
                ", publishdate='" + publishdate + '\'' +
                ", message_en='" + message_en + '\'' +
                ", message_hant='" + message_hant + '\'' +
                ", message_hans='" + message_hans + '\'' +
                '}';
    }

    /**
     * Returns IDs in list order and keeps duplicates and null IDs. An empty list gives an empty
     * result, and messages itself must be non-null.
     */
    public static List<Integer> getMessageIds(List<ElementsMessage> messages)
    {
        List<Integer> retList = new ArrayList<Integer>();
        for (ElementsMessage msg : messages)
        {
            retList.add(msg.getMessageid());
        }
        return retList;
    }

}
