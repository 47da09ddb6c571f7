package com.obtenex.suspension_trainer.data.model;

/**
 * Outcome the backend reports in the "status" key of a response; Gson reads and writes the
 * constant's name ("SUCCESS" or "ERROR").
 */
public enum Status {
    SUCCESS,
    ERROR
}
