/*
 * Builds a show body that holds the operation key alone.
 */
package org.zenvavel.gpstore.meta;

/**
 * Lists every database with its status.
 */
public class ShowRequest extends GpstoreRequest {

    public ShowRequest() {
        super("show");
    }
}
