/*
 * Checks that the input equals the text of another form field, found by resource id in the same
 * view hierarchy. That field is looked up on the first validation and cached for later calls.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;
import android.view.View;

import com.telmezo.custom.form.EditText;
import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.util.StringUtil;

/**
 * Check if 2 passwords are identical.
 */
public class FormValidatorPasswordRepeat implements FormValidator
{
  private final Context _context;
  private final View _source;
  private final int _otherResourceId;
  private EditText _other;
  
  public FormValidatorPasswordRepeat(Context context, View source, int otherResourceId)
  {
    _context = context;
    _source = source;
    _otherResourceId = otherResourceId;
    _other = null;
  }

  @Override
  public boolean validate(CharSequence input)
  {
    // The lookup is deferred because at construction the owning widget is still being built and
    // not yet attached, so its root view is searched only when validation first runs.
    if (_other == null)
      _other = (EditText)_source.getRootView().findViewById(_otherResourceId);
      
    // Compares the two values using StringUtil's equivalence rule.
    return StringUtil.areEquivalentsStrings(input, _other.getText());
  }

  @Override
  public String getErrorMessage()
  {
    return _context.getResources().getString(R.string.form_validator_password_repeat);
  }

}
