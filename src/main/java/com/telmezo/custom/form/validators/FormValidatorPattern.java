/*
 * Accepts empty input, or input that fully matches a regular expression compiled once at
 * construction, and supplies a localized error string.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;

import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.util.StringUtil;

import java.util.regex.Pattern;

/**
 * Validate a pattern (uses regular expressions).
 * Validates an empty string as true.
 */
public class FormValidatorPattern implements FormValidator
{
  private final Context _context;
  private final Pattern _pattern;
  
  public FormValidatorPattern(Context context, CharSequence pattern)
  {
    _context = context;
    // An invalid expression throws here, while the owning widget is reading its attributes.
    _pattern = Pattern.compile(pattern.toString());
  }

  @Override
  public boolean validate(CharSequence input)
  {
    // matches requires the whole input to fit the pattern; with [0-9]+, "12" passes and "12a"
    // fails.
    return StringUtil.isEmpty(input) || _pattern.matcher(input).matches();
  }

  @Override
  public String getErrorMessage()
  {
    return _context.getResources().getString(R.string.form_validator_pattern_error);
  }

}
