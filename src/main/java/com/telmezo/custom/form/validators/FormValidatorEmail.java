/*
 * Accepts empty input, or input matching the platform's e-mail address pattern, and supplies a
 * localized error string.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;
import android.util.Patterns;

import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.util.StringUtil;

/**
 * Validate an e-mail address.
 * Validates an empty string as true.
 */
public class FormValidatorEmail implements FormValidator
{
  private final Context _context;
  
  public FormValidatorEmail(Context context)
  {
    _context = context;
  }

  @Override
  public boolean validate(CharSequence input)
  {
    // Empty input passes, so a separate required check decides presence; otherwise the pattern
    // must match the entire input.
    return StringUtil.isEmpty(input) || Patterns.EMAIL_ADDRESS.matcher(input).matches();
  }

  @Override
  public String getErrorMessage()
  {
    return _context.getResources().getString(R.string.form_validator_email_error);
  }

}
