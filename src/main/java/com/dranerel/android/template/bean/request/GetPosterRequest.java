/*
 * Request body for fetching posters, carrying only the type set at construction.
 */
package com.dranerel.android.template.bean.request;

public class GetPosterRequest {
    public String type;

    public GetPosterRequest(String type) {
        this.type = type;
    }
}
