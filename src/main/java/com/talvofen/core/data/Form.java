/*
 * Validates a bean once, in the constructor, and keeps the violations that result. hasErrors and
 * errorsAsJson only read that saved set, so changes made to the bean later are not checked again.
 */
package com.talvofen.core.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.talvofen.core.data.validation.Validation;
import com.talvofen.supports.lib.Json;

import java.util.Set;

import javax.validation.ConstraintViolation;

/**
 * Wraps a bound bean and validates it with Validation.getValidator().
 */
public class Form<T> {

    private final Set<ConstraintViolation<T>> violations;

    public Form(T value) {
        this.violations = Validation.getValidator().validate(value);
    }

    public boolean hasErrors() {
        return !violations.isEmpty();
    }

    /**
     * The messages by field, as {"field": ["message", ...]}.
     */
    public JsonNode errorsAsJson() {
        ObjectNode errors = Json.newObject();
        for (ConstraintViolation<T> violation : violations) {
            // withArray creates the field's array the first time and appends to it after that, so
            // two violations on name give {"name": [first, second]}, with the key taken from the
            // property path.
            errors.withArray(violation.getPropertyPath().toString()).add(violation.getMessage());
        }
        return errors;
    }
}
