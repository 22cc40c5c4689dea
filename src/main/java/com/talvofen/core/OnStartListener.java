/*
 * Startup callback that is given an ApplicationContext through setCtx and run by excute; compareTo
 * ranks lower getOrder first and never returns 0.
 */
package com.talvofen.core;

import org.springframework.context.ApplicationContext;
import org.springframework.core.Ordered;

public interface OnStartListener extends Comparable<OnStartListener>, Ordered {
    void excute();

    void setCtx(ApplicationContext ctx);

    public default int compareTo(OnStartListener o) {
        if (this.getOrder() < o.getOrder()) {
            return -1;
        }
        return 1;
    }
}
