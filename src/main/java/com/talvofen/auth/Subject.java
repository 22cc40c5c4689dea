/*
 * Contract for a logged-in subject; SUBJECT is the session attribute key that AuthAspect checks.
 */
package com.talvofen.auth;

public interface Subject {
    public static final String SUBJECT = "Subject";

    boolean login(Token token);
}
