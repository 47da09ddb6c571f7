package com.obtenex.suspension_trainer.data.model;

/**
 * Token the backend issues on log in; the access token authorizes the user's later calls.
 */
public class AuthToken {

    private String accessToken;

    public AuthToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }
}
