/*
 * Maps a throwable to an Error; compareTo ranks by getOrder and never returns 0, so equal orders
 * compare as greater.
 */
package com.talvofen.core;

import com.talvofen.supports.lib.Error;

import org.springframework.core.Ordered;

public interface ExceptionHandler extends Comparable<ExceptionHandler>, Ordered {

    public Error handle(Throwable throwable);

    @Override
    public default int compareTo(ExceptionHandler o) {
        if (this.getOrder() < o.getOrder()) {
            return -1;
        }
        return 1;
    }
}
