/*
 * Base for start listeners that keeps the ApplicationContext passed to setCtx in a protected
 * field, so subclasses can use it in excute.
 */
package com.talvofen.core;

import org.springframework.context.ApplicationContext;

public abstract class AbstractStartListener implements OnStartListener {

    protected ApplicationContext ctx;

    public ApplicationContext getCtx() {
        return ctx;
    }

    @Override
    public void setCtx(ApplicationContext ctx) {
        this.ctx = ctx;
    }
}
