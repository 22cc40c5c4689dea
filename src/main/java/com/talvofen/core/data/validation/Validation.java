/*
 * Builds one Bean Validation factory when the class loads and hands out a validator from it on
 * each call.
 */
package com.talvofen.core.data.validation;

import javax.validation.Validator;
import javax.validation.ValidatorFactory;

public class Validation {

  private static final ValidatorFactory factory = javax.validation.Validation.buildDefaultValidatorFactory();

  public static Validator getValidator() {
    return factory.getValidator();
  }

}
