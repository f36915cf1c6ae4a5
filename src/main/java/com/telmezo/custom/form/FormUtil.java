/*
 * Checks several form fields at once and reports whether all of them passed.
 */
package com.telmezo.custom.form;

public class FormUtil
{
  public static boolean validate(FormField ... fields)
  {
    boolean validated = true;
    
    for (FormField field: fields)
    {
      // Calls validate on every field even after a failure, so each field shows its own error.
      if (!field.validate() || !validated)
        validated = false;
    }
    
    return validated;
  }

}
