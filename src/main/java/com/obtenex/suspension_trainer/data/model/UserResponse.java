package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend answer to log in, subscription check and purchase update: on SUCCESS the user and a
 * token, otherwise the error messages to show.
 */
public class UserResponse {

    private Status status;
    private User user;
    private AuthToken token;
    private List<String> errorMessages;

    public UserResponse() {
    }

    public Status getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    public AuthToken getToken() {
        return token;
    }

    /**
     * Never null, so callers can iterate a response that carries no messages.
     */
    public List<String> getErrorMessages() {
        return errorMessages != null ? errorMessages : new ArrayList<>();
    }
}
