/*
 * A form input widget that wraps an inner platform text field, a hint, an error line and a
 * character counter, all inflated from one layout. Layout attributes set the input type, the hint,
 * a length cap and which validators to attach. validate runs those validators in order and shows
 * the message of the first one that fails. Losing focus triggers validation, and after a failure
 * every text change revalidates, so the error clears as soon as the input passes. State saving
 * packs the last set text, the validation flag and the children's states into one parcel.
 */
package com.telmezo.custom.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmezo.custom.form.validators.FormValidatorEmail;
import com.telmezo.custom.form.validators.FormValidatorMinLength;
import com.telmezo.custom.form.validators.FormValidatorPasswordRepeat;
import com.telmezo.custom.form.validators.FormValidatorPattern;
import com.telmezo.custom.form.validators.FormValidatorRequired;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.util.StringUtil;

import java.util.ArrayList;

/**
 * Implements FormField so FormUtil.validate can check this widget alongside other fields.
 */
public class EditText extends FrameLayout implements FormField
{

  /**
   * Text element which we use to display the error message.
   */
  private TextView     _error;
  /**
   * Text element which we use to display characters counter.
   */
  private TextView     _chars;
  /**
   * Text element which we use as hint.
   */
  private TextView     _hint;
  /**
   * The field.
   */
  private android.widget.EditText _field;
  /** Max characters allowed (<= 0 means undefined/unlimited). */
  private int          _maxLength;

  /**
   * List of validators to apply.
   */
  private ArrayList<FormValidator> _validators;

  /**
   * Last validation state for visual feedback.
   */
  private boolean      _lastValidationResult;
  
  /**
   * Text last set through setText, kept across state save/restore.
   */
  private CharSequence _text;

  /**
   * This is the constructor used when the widget is inflated from XML; all setup is delegated to
   * _init.
   */
  public EditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    _init(context, attrs);
  }

  public CharSequence getText()
  {
    return _field.getText();
  }
  
  public void setText(CharSequence text)
  {
    // Records the value as the baseline for isDirty; user edits change only the inner field, never
    // this baseline.
    _text = text;
    _field.setText(text);
  }
  
  @Override
  public boolean isDirty()
  {
  	// True once the current content differs from the last setText value under StringUtil's
  	// equivalence rule; before any setText the baseline is null.
  	return !StringUtil.areEquivalentsStrings(_text, _field.getText());
  }

  private void _init(Context context, AttributeSet attrs)
  {
  	_text = null;
    // Starts as valid, so typing does not trigger revalidation until a check has actually failed.
    _lastValidationResult = true;

    /**
     * Inflate internal layout.
     */
    View view = LayoutInflater.from(context).inflate(R.layout.form_edit_text, this, true);

    // inflate attaches the layout to this view and returns this view, so these lookups search the
    // freshly inflated children.
    _error = (TextView)view.findViewById(R.id.form_edit_text_error);
    _chars = (TextView)view.findViewById(R.id.form_edit_text_chars);
    _hint  = (TextView)view.findViewById(R.id.form_edit_text_hint);
    _field = (android.widget.EditText)view.findViewById(R.id.form_edit_text_field);

    /**
     * Setup validators.
     */
    _validators = new ArrayList<FormValidator>();

    /**
     * Retrieve custom attributes.
     */
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.telmezo.custom.R.styleable.EditText, 0, 0);

    try
    {
      // Attributes are read by index in the styleable array: the int at index 1 becomes the input
      // type, and index 0 becomes the length cap, where 0 means no cap.
      _field.setInputType(a.getInt(1, 0));
      _hint.setHint(a.getString(2));
      _maxLength = a.getInt(0, 0);
      // The LengthFilter keeps only what fits under the cap; for example, with a cap of 20,
      // pasting 25 characters into an empty field keeps the first 20.
      if (_maxLength > 0)
        _field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(_maxLength)});

      // Validators are added in the order validate checks them: required, minimum length, e-mail,
      // pattern, then matching field; a missing, false or zero attribute adds nothing.
      if (a.getBoolean(8, false))
        _validators.add(new FormValidatorRequired(getContext()));

      if (a.getInteger(5, 0) != 0)
        _validators.add(new FormValidatorMinLength(getContext(), a.getInteger(5, 0)));

      if (a.getBoolean(4, false))
        _validators.add(new FormValidatorEmail(getContext()));

      if (a.getString(7) != null)
        _validators.add(new FormValidatorPattern(getContext(), a.getString(7)));

      // The resource id names another widget of this type whose text must match; that widget is
      // looked up later, at the first validation.
      if (a.getResourceId(6, 0) != 0)
        _validators.add(new FormValidatorPasswordRepeat(getContext(), this, a.getResourceId(6, 0)));
    }
    finally
    {
      // Recycling in finally releases the TypedArray even if building a validator throws, for
      // example on an invalid regular expression.
      a.recycle();
    }

    /**
     * Initialize char counter.
     */
    if (_maxLength > 0)
    {
      _chars.setVisibility(View.VISIBLE);
      // Shows a value such as 0/20 immediately instead of waiting for the first edit.
      _updateCharCounter();
    }
    else
    {
      _chars.setVisibility(View.GONE);      
    }

    /**
     * Ensures default font to be loaded.
     */
    _field.setTypeface(Typeface.DEFAULT);

    /**
     * Some listeners.
     */
    _field.addTextChangedListener(new TextChangeListener());
    _field.setOnFocusChangeListener(new FocusChangeListener());
  }

  /**
   * Forwards the enabled state to the inner field.
   */
  @Override
  public void setEnabled(boolean enabled)
  {
    _field.setEnabled(enabled);
  }

  /**
   * Public interface for validation.
   */
  @Override
  public boolean validate()
  {
    // Stops at the first failing validator; with both required and a minimum length set, an empty
    // field shows only the required message.
    for (FormValidator validator : _validators)
    {
      if (!validator.validate(_field.getText()))
      {
        _error.setText(validator.getErrorMessage());
        _lastValidationResult = false;
        return false;
      }
    }

    _error.setText("");
    // Assigns and returns true in one step, clearing the failed flag that drives revalidation on
    // each change.
    return _lastValidationResult = true;
  }

  /**
   * Exposes edit text methods.
   */
  public void setOnEditorActionListener(TextView.OnEditorActionListener listener)
  {
    _field.setOnEditorActionListener(listener);
  }

  /**
   * Listener to handle focus gain/lost.
   */
  private class FocusChangeListener implements View.OnFocusChangeListener
  {
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
      // Validation runs only when focus is lost, so the field is not flagged while the user is
      // still typing in it.
      if (hasFocus)
        return;

      validate();
    }
  }

  /**
   * Listener to handle text changed (used to update the character counter).
   */
  private class TextChangeListener implements TextWatcher
  {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
      // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      _updateCharCounter();

      // Revalidates on each change only after a failure, so the error disappears as soon as the
      // input passes.
      if (!_lastValidationResult)
        validate();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
      // Do nothing
    }
  }

  /**
   * Update the character counter.
   */
  @SuppressLint("SetTextI18n")
  private void _updateCharCounter()
  {
    // Shows the count against the cap; for example, 7 characters with a cap of 20 gives 7/20.
    _chars.setText(_field.getText().length() + "/" + _maxLength);
  }
  
  /**
   * Manually stores text, validation state and children states.
   */
  @Override
  protected Parcelable onSaveInstanceState()
  {
  	Parcelable parcelable = super.onSaveInstanceState();
  	
    SavedState state = new SavedState(parcelable);
    state.text = _text;
    state.lastValidationResult = _lastValidationResult;
    // Children are saved into this private array rather than the shared container; see
    // dispatchSaveInstanceState.
    state.childrenStates = new SparseArray<>();
    
    for (int i=0; i < getChildCount(); i++)
    {
      getChildAt(i).saveHierarchyState(state.childrenStates);
    }
    
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state)
  {
    // Assumes the parcelable came from onSaveInstanceState; any other type throws
    // ClassCastException.
    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    
    for (int i=0; i < getChildCount(); i++)
    {
      getChildAt(i).restoreHierarchyState(savedState.childrenStates);
    }

    _lastValidationResult = savedState.lastValidationResult;
    // Restores the isDirty baseline; the inner field's own text comes back through the restored
    // child state.
    _text = savedState.text;
    
    /**
     * Refresh validation status.
     */
    if (!_lastValidationResult)
    {
      // Reruns the validators so the error line matches the restored content.
      validate();      
    }
  }

  @Override
  protected void dispatchSaveInstanceState(SparseArray<Parcelable> container)
  {
    // Freezes only this view itself, so the children, which carry the same ids in every instance
    // of this widget, cannot overwrite one another in the id-keyed container.
    dispatchFreezeSelfOnly(container);
  }

  @Override
  protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container)
  {
    // Matches dispatchSaveInstanceState: the children are restored from the private array in
    // onRestoreInstanceState.
    dispatchThawSelfOnly(container);
  }
  
  /**
   * Parcel order is superclass state, children array, validation flag as 1 or 0, then text; the
   * reading constructor must follow the same order.
   */
  private static class SavedState extends BaseSavedState
  {
  	
  	SparseArray<Parcelable> childrenStates;
  	boolean lastValidationResult;
    CharSequence text;
  	
  	SavedState(Parcelable superState)
  	{
  		super(superState);
  	}
  	
  	private SavedState(Parcel in, ClassLoader classLoader)
  	{
  		super(in);
  		childrenStates = in.readSparseArray(classLoader);
  		lastValidationResult = in.readInt() == 1;
  		text = in.readString();
  	}
  	
  	@Override
  	public void writeToParcel(Parcel out, int flags)
  	{
  		super.writeToParcel(out, flags);
  		out.writeSparseArray(childrenStates);
  		out.writeInt(lastValidationResult ? 1 : 0);
  		// The text is flattened to a plain String, so any spans are dropped; null stays null.
  		out.writeString(text != null ? text.toString() : null);
  	}
  	
  	public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
  		
  	  @Override
  	  public SavedState createFromParcel(Parcel in) 
  	  {
  		  return new SavedState(in, null);
  	  }
  		
  	  @Override
  	  public SavedState[] newArray(int size) 
  	  {
  	    return new SavedState[size];
  	  }

      // This variant is used when the framework supplies a class loader, which is then passed on
      // for reading the children array.
      @Override
      public SavedState createFromParcel(Parcel in, ClassLoader loader) 
      {
        return new SavedState(in, loader);
      }
  	};
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) 
  {
    // Hands input method connections to the inner field, so the keyboard talks to it directly.
    return _field.onCreateInputConnection(editorInfo);
  }

}
