/*
 * Fails only on input that StringUtil.isEmpty reports as empty, and supplies a localized error
 * string.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;

import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.util.StringUtil;

/**
 * Validate if the string is non-empty.
 */
public class FormValidatorRequired implements FormValidator
{
  private final Context _context;
  
  public FormValidatorRequired(Context context)
  {
    _context = context;
  }

  @Override
  public boolean validate(CharSequence input)
  {
    // Because the widget checks this validator first, its message wins over the others when the
    // input is empty.
    return !StringUtil.isEmpty(input);
  }

  @Override
  public String getErrorMessage()
  {
    return _context.getResources().getString(R.string.form_validator_required_error);
  }

}
