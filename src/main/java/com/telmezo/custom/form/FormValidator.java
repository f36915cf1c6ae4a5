/*
 * Contract for a single input check together with its user-facing error text.
 */
package com.telmezo.custom.form;

public interface FormValidator
{
  public boolean validate(CharSequence input);
  public String getErrorMessage();
}
