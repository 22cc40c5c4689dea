/*
 * Checks how GlobalExceptionHandler picks among ExceptionHandler beans. Each test puts a throwaway
 * context holding chosen handlers into Boot and calls jsonErrorHandler directly. Boot's running
 * context is captured when each test instance is made and put back after every test, so the Spring
 * tests still see the real application.
 */
package com.talvofen.core;

import com.talvofen.core.mvc.SimpleResult;
import com.talvofen.supports.lib.Error;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GlobalExceptionHandlerTest {

    private final ApplicationContext running = Boot.context();

    @AfterEach
    void restoreContext() {
        Boot.setContext(running);
    }

    /**
     * A null error makes handle throw instead of answering, which is how the tests get a failing
     * handler.
     */
    private static ExceptionHandler handler(int order, Error error) {
        return new ExceptionHandler() {
            @Override
            public Error handle(Throwable throwable) {
                if (null == error) {
                    throw new IllegalStateException("handler failed");
                }
                return error;
            }

            @Override
            public int getOrder() {
                return order;
            }
        };
    }

    private SimpleResult handleWith(ExceptionHandler... handlers) {
        GenericApplicationContext ctx = new GenericApplicationContext();
        for (int i = 0; i < handlers.length; i++) {
            ExceptionHandler handler = handlers[i];
            // The bean names handler0, handler1 and so on keep each registration unique; refresh
            // must follow before the context can be searched for beans.
            ctx.registerBean("handler" + i, ExceptionHandler.class, () -> handler);
        }
        ctx.refresh();
        Boot.setContext(ctx);
        return (SimpleResult) new GlobalExceptionHandler()
                .jsonErrorHandler(new MockHttpServletRequest(), new RuntimeException("thrown")).getBody();
    }

    @Test
    void theHandlerWithTheHighestOrderIsUsed() {
        Error high = new Error(409, "high");
        // The orders are 1, 5 and 3: the order-5 handler wins though it is registered second, so
        // the choice goes by order, not by registration.
        SimpleResult result = handleWith(handler(1, Error.AUTH_FAILURE), handler(5, high), handler(3, Error.OK));
        assertEquals(409, result.getCode());
        assertEquals("high", result.getMessage());
    }

    @Test
    void aHandlerThatThrowsGivesFailure() {
        // When the chosen handler throws, the result falls back to REQUEST_PARAM_ERROR, code 400.
        SimpleResult result = handleWith(handler(1, null));
        assertEquals(Error.REQUEST_PARAM_ERROR._1, result.getCode());
        assertEquals(Error.REQUEST_PARAM_ERROR.message, result.getMessage());
    }
}
