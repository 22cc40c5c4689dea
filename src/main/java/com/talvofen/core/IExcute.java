/*
 * Callback contract that receives the ApplicationContext as an argument to excute.
 */
package com.talvofen.core;

import org.springframework.context.ApplicationContext;

public interface IExcute {

    public void excute(ApplicationContext ctx);
}
