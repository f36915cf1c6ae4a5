/*
 * Contract for a form input that can check its own content.
 */
package com.telmezo.custom.form;

public interface FormField
{
  boolean validate();
}
