/*
 * Carries the code, message and optional errors JSON of a response. It cannot be changed after
 * construction: the no-argument and code-only constructors leave message and errors null, and the
 * two-argument one leaves errors null.
 */
package com.talvofen.core.mvc;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Response body: a code, a message and, for failures with details, the errors JSON.
 */
public class BaseResult {
    private int code;
    private String message;
    private JsonNode errors;

    public BaseResult() {
    }

    public BaseResult(int code) {
        this.code = code;
    }

    public BaseResult(int code, String message) {
        this(code, message, null);
    }

    public BaseResult(int code, String message, JsonNode errors) {
        this.code = code;
        this.message = message;
        this.errors = errors;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonNode getErrors() {
        return errors;
    }
}
