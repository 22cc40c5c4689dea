/*
 * Catches exceptions that escape Spring MVC controllers, logs them with request details, and
 * answers with a failure Result. The Error comes from one ExceptionHandler bean fetched through
 * Boot's context, or a default failure is used when none is registered or the lookup fails.
 */
package com.talvofen.core;

import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;

import java.util.Comparator;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class GlobalExceptionHandler extends Control {

    private Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @org.springframework.web.bind.annotation.ExceptionHandler(value = Exception.class)
    @ResponseBody
    public Result jsonErrorHandler(HttpServletRequest req, Exception e) {
        try {
            logger.error(String.format("Handle Exception,cause %s,serverName %s ,servletPath %s,method %s,contentType %s",
                    e.getMessage(),
                    req.getServerName(),
                    req.getServletPath(),
                    req.getMethod(),
                    req.getContentType()
            ), e);
            // Sorting by getOrder in descending order picks the highest order value; for example,
            // of orders 1 and 5 the handler with 5 is used, and no other handler is tried.
            Optional<ExceptionHandler> handle = Boot.context()
                    .getBeansOfType(ExceptionHandler.class)
                    .values()
                    .stream()
                    .sorted(Comparator.comparing(Ordered::getOrder).reversed()).findFirst();
            if (handle.isPresent()) {
                return failure(handle.get().handle(e));
            }
        } catch (Exception e1) {
            // This also covers Boot holding no context yet, whose null makes the lookup above
            // throw.
            logger.error("Handle Exception error", e1);
            return failure();
        }
        return failure();
    }
}
