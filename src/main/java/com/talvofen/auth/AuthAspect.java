/*
 * Refuses controller calls that lack a session login. The around advice lets methods or classes
 * marked with Cross run directly. For every other call it requires a value under the Subject key
 * in the current request's session, and returns an authentication-error Result in place of the
 * call when that value is missing. Any throwable from the target method is logged and turned into
 * an internal-server-error Result.
 */
package com.talvofen.auth;

import com.talvofen.auth.anatation.Cross;
import com.talvofen.core.mvc.Result;
import com.talvofen.core.mvc.SimpleResult;
import com.talvofen.supports.lib.Error;

import java.lang.reflect.Method;

import javax.servlet.http.HttpSession;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static com.talvofen.supports.lib.Error.AUTH_AUTHENTICATION_FAILED;
import static com.talvofen.supports.lib.Error.AUTH_FAILURE;
import static com.talvofen.supports.lib.Error.INTERNAL_SERVER_ERROR;

/**
 * Wraps controller methods under com.talvofen.action so that a request without a logged-in subject
 * gets an error result instead of reaching the method.
 */
@Aspect
@Component
public class AuthAspect {

    private static final Logger logger = LoggerFactory.getLogger(AuthAspect.class);

    /**
     * Matches any method in com.talvofen.action or its subpackages that carries a RequestMapping
     * annotation; the empty body only names the pointcut.
     */
    @Pointcut("execution(* com.talvofen.action..*(..)) and @annotation(RequestMapping)")
    public void joinPoint() {

    }

    @Around(value = "joinPoint()")
    public Object interceptor(ProceedingJoinPoint point) {
        try {
            Signature signature = point.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();

                // Cross on the class or on the method skips the check; only its presence counts,
                // and its value is not read.
                if (method.getDeclaringClass().isAnnotationPresent(Cross.class)) {
                    return point.proceed();
                }
                if (method.isAnnotationPresent(Cross.class)) {
                    return point.proceed();
                }
                // A failure inside the check, such as no request being bound to the thread, gives
                // an auth-failure result without logging.
                try {
                    Result refusal = authentication();
                    if (null != refusal) {
                        return refusal;
                    }
                } catch (Exception e) {
                    return fail(AUTH_FAILURE);
                }
            }
            return point.proceed();
        } catch (Exception e) {
            // Exceptions thrown by the target method end here too, so they never reach Spring's
            // exception handlers.
            logger.error(INTERNAL_SERVER_ERROR.message, e);
            return fail(INTERNAL_SERVER_ERROR);
        }catch (Throwable  throwable){
            logger.error(INTERNAL_SERVER_ERROR.message, throwable);
            return fail(INTERNAL_SERVER_ERROR);
        }
    }

    private ServletRequestAttributes servletCtx() {
        return (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
    }

    private Result authentication() {
        // getSession() creates a session when none exists, so a first request gets an empty one
        // and is refused at the attribute check below.
        HttpSession session = servletCtx().getRequest().getSession();
        if (null == session) {
            return fail(AUTH_AUTHENTICATION_FAILED);
        }
        // Any non-null value counts as logged in; its type is not checked.
        Object login = session.getAttribute(Subject.SUBJECT);
        if (null == login) {
            return fail(AUTH_AUTHENTICATION_FAILED);
        }

        return authorized();
    }

    private Result authorized() {
        // Null means no refusal, so every authenticated call proceeds.
        return null;
    }

    private Result fail(Error error) {
        return Result.status(error._1).body(new SimpleResult(error));
    }

}
