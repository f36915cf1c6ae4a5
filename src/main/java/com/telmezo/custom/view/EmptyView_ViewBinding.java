/*
 * Connects an EmptyView to its title, image and message child views by looking each one up by id
 * in source and storing it in the matching field. unbind clears those fields and drops the target,
 * so a second call throws IllegalStateException.
 */
package com.telmezo.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  public EmptyView_ViewBinding(EmptyView target, View source) {
    this.target = target;

    target._titleView = Utils.findRequiredViewAsType(source, R.id.empty_view_title, "field '_titleView'", TextView.class);
    target._imageView = Utils.findRequiredViewAsType(source, R.id.empty_view_image, "field '_imageView'", ImageView.class);
    target._messageView = Utils.findRequiredViewAsType(source, R.id.empty_view_message, "field '_messageView'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields so that a repeated unbind hits the exception above.
    this.target = null;

    target._titleView = null;
    target._imageView = null;
    target._messageView = null;
  }
}
