/*
 * Rejects input shorter than a configured length and supplies an error message that includes that
 * length.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;

import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.util.StringUtil;

/**
 * Validate minimum length.
 */
public class FormValidatorMinLength implements FormValidator
{
  private final Context _context;
  private final int _minLength;
  
  public FormValidatorMinLength(Context context, int minLength)
  {
    _context = context;
    _minLength = minLength;
  }

  @Override
  public boolean validate(CharSequence input)
  {
    // Empty input fails here even when the minimum is 0; with a minimum of 6, "abc" fails and
    // "abcdef" passes.
    return !StringUtil.isEmpty(input) && input.length() >= _minLength;
  }

  @Override
  public String getErrorMessage()
  {
    // The minimum is passed as a format argument to the string resource.
    return _context.getResources().getString(R.string.form_validator_min_length, _minLength);
  }
}
