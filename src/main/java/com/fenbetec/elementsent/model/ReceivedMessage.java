package com.fenbetec.elementsent.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite entity in message_local.db recording that a message reached this device and whether it
 * has been read. A server message has messageId set and keeweeMessageId -1; a Keewee message the
 * other way round.
 */
@DatabaseTable(tableName = "received_messages")
public class ReceivedMessage
{

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Date receiveDate;
    @DatabaseField
    private Integer messageId;
    @DatabaseField
    private int keeweeMessageId;
    @DatabaseField
    private boolean hasRead;

    /**
     * For ORMLite.
     */
    public ReceivedMessage()
    {
    }

    /**
     * A new entry starts unread.
     */
    public ReceivedMessage(Date receiveDate, Integer messageId, int keeweeMessageId)
    {
        this.receiveDate = receiveDate;
        this.messageId = messageId;
        this.keeweeMessageId = keeweeMessageId;
        this.hasRead = false;
    }

    public Integer getMessageId()
    {
        return messageId;
    }

    public void setHasRead(boolean hasRead)
    {
        this.hasRead = hasRead;
    }

    @Override
    public String toString()
    {
        return "ReceivedMessage{" +
                "id=" + id +
                ", receiveDate=" + receiveDate +
                ", messageId=" + messageId +
                ", keeweeMessageId=" + keeweeMessageId +
                ", hasRead=" + hasRead +
                '}';
    }
}
