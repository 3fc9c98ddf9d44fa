/*
 * Adds to the status the server-side path of an uploaded file, which is null until set.
 */
package org.zenvavel.gpstore;

/**
 * Reply to a file upload: the path the server keeps the file under.
 */
public class UploadResult extends Result {

    private String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
