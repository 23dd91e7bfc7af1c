/*
 * Describes a downloadable database file: its URL, last update time and size, all held as text.
 */
package com.fenbetec.elementsent.model;

public class DBState {
    private String url;
    private String last_update_datetime;
    private String fileSize;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLast_update_datetime() {
        return last_update_datetime;
    }

    public void setLast_update_datetime(String last_update_datetime) {
        this.last_update_datetime = last_update_datetime;
    }

    /**
     * Parses the stored text in base 10 on every call; "2048" yields 2048L. A null or non-numeric
     * size throws NumberFormatException.
     */
    public Long getFileSize() {
        return Long.parseLong(fileSize, 10);
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Debug text showing the raw size string.
     */
    public String display() {
        return "url: " +url+
                ", last_update_datetime: " + last_update_datetime +
                ", fileSize: " + fileSize;
    }
}
