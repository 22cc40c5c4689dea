/*
 * Empty base type for form classes; it declares no members.
 */
package com.talvofen.core.mvc;

public class BaseForm {
}
