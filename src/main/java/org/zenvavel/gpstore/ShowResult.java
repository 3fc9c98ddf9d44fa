/*
 * Puts the ShowDTO entries of a show reply next to the status; the list stays null until
 * setResponseBody runs.
 */
package org.zenvavel.gpstore;

import java.util.List;

import org.zenvavel.gpstore.meta.ShowDTO;

/**
 * Reply to show: every database with its status.
 */
public class ShowResult extends Result {

    private List<ShowDTO> responseBody;

    public List<ShowDTO> getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(List<ShowDTO> responseBody) {
        this.responseBody = responseBody;
    }
}
