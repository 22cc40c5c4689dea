/*
 * Maps exceptions to Error values for the example app and sits at order 0 among the handlers.
 */
package com.talvofen.example;

import com.talvofen.core.ExceptionHandler;
import com.talvofen.supports.lib.Error;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.MissingServletRequestParameterException;

/**
 * Example handler for GlobalExceptionHandler: a missing request parameter is a request error with
 * the exception's message, anything else an internal error.
 */
@Component
public class ExampleExceptionHandler implements ExceptionHandler {

    @Override
    public Error handle(Throwable throwable) {
        // Spring raises this when a required @RequestParam is absent, such as key on /download;
        // its message is passed on unchanged.
        if (throwable instanceof MissingServletRequestParameterException) {
            return new Error(Error.REQUEST_PARAM_ERROR._1, throwable.getMessage());
        }
        return Error.INTERNAL_SERVER_ERROR;
    }

    @Override
    public int getOrder() {
        // GlobalExceptionHandler prefers the highest order, so any handler with an order above 0
        // would take over from this one.
        return 0;
    }
}
