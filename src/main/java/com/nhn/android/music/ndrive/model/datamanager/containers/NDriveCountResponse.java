/*
 * Holds a link and a file count, both as plain strings, with simple getters and setters.
 */
package com.nhn.android.music.ndrive.model.datamanager.containers;

public class NDriveCountResponse {

    private String href;
    /**
     * Kept as text, not a number; it stays null until it is set.
     */
    private String filecount;

    public String getHref() {
        return href;
    }

    public String getFilecount() {
        return filecount;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setFilecount(String filecount) {
        this.filecount = filecount;
    }

}
