/*
 * Defines the error values that responses are built from. Each Error is a tuple whose _1 is the
 * code and _2 the message, with the message repeated as a named field and optional detail JSON.
 * Code elsewhere compares the constants' _1 and message with what responses carry.
 */
package com.talvofen.supports.lib;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An error code and message. The code is an HTTP status, which AuthAspect sends as the response
 * status.
 */
public class Error extends F.Tuple<Integer, String> {

    public static final Error OK = new Error(200, "OK");
    public static final Error REQUEST_PARAM_ERROR = new Error(400, "Request parameter error");
    public static final Error AUTH_AUTHENTICATION_FAILED = new Error(401, "Authentication failed");
    public static final Error AUTH_FAILURE = new Error(403, "Authorization failed");
    public static final Error INTERNAL_SERVER_ERROR = new Error(500, "Internal server error");

    public final String message;

    /**
     * Details of the error, such as validation errors by field; null unless given.
     */
    public final JsonNode errors;

    public Error(int code, String message) {
        this(code, message, null);
    }

    public Error(int code, String message, JsonNode errors) {
        super(code, message);
        this.message = message;
        this.errors = errors;
    }
}
