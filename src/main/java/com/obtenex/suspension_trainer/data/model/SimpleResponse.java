package com.obtenex.suspension_trainer.data.model;

/**
 * Response carrying only a status and a message meant for the user, e.g. from a password reset.
 */
public class SimpleResponse {

    private Status status;
    private String message;

    public SimpleResponse() {
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
