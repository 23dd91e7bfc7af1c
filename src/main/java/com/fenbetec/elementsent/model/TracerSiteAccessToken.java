package com.fenbetec.elementsent.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the getTracerSiteAccessToken reply; the token is sent as
 * "Authorization: Bearer <token>" by the news web page.
 */
public class TracerSiteAccessToken {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
