/*
 * Holds the application's Spring ApplicationContext in one static instance so that code outside
 * Spring can fetch beans. setContext must run first; after that, context() and the Springs getBean
 * helpers delegate to the stored context. The instance is created eagerly when the class loads.
 */
package com.talvofen.core;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public final class Boot {

    private ApplicationContext ctx;

    private static Boot instance = new Boot();

    private Boot() {
    }

    private static Boot getInstance() {
        // The field is initialized eagerly, so this early return is the usual path.
        if (null != instance) {
            return instance;
        }
        try {
            if (null == instance) {
                synchronized (Boot.class) {
                    if (instance == null) {
                        instance = new Boot();
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Init Boot error", e);
        }
        return instance;
    }


    public synchronized void setCtx(ApplicationContext ctx) {
        this.ctx = ctx;

    }

    public static void setContext(ApplicationContext ctx) {
        getInstance().setCtx(ctx);
    }

    /**
     * Null until setContext is called.
     */
    public static ApplicationContext context() {
        return getInstance().ctx;
    }

    public static class Springs {

        /**
         * Each getBean throws from Spring's context when no matching bean exists, and throws a
         * NullPointerException if setContext has not run yet.
         */
        public static <T> T getBean(Class<T> c) throws BeansException {
            return context().getBean(c);
        }

        public static Object getBean(String name) throws BeansException {
            return context().getBean(name);
        }


        public static <T> T getBean(String name, Class<T> type) throws BeansException {
            return context().getBean(name, type);
        }


        public static Object getBean(String name, Object... args) throws BeansException {
            return context().getBean(name, args);

        }


        public static <T> T getBean(Class<T> type, Object... args) throws BeansException {
            return context().getBean(type, args);
        }
    }

}
