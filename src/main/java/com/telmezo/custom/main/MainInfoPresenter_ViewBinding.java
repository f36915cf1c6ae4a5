/*
 * Links MainInfoPresenter to its layout. The constructor looks up each view by id, stores it in
 * the presenter's field, and attaches a click listener that forwards to the matching presenter
 * method. References to the clickable views are kept here so unbind can detach their listeners.
 * unbind nulls every presenter view field and every kept reference, and a second call is rejected.
 */
package com.telmezo.custom.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class MainInfoPresenter_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null value marks the binding as released.
   */
  private MainInfoPresenter target;

  /**
   * Only clickable views are kept, for unbind to remove their listeners. The description and the
   * label views have no listener and are not stored.
   */
  private View showImageView;

  private View showNameView;

  private View authorNameView;

  private View promoButtonView;

  private View emailValueView;

  private View facebookValueView;

  private View twitterValueView;

  private View webValueView;

  private View phoneValueView;

  private View smsValueView;

  private View skypeValueView;

  @UiThread
  public MainInfoPresenter_ViewBinding(final MainInfoPresenter target, View source) {
    this.target = target;

    View view;
    // The image and the title both forward to onShowNameClick, so tapping either opens the show.
    view = Utils.findRequiredView(source, R.id.main_info_show_image, "field '_showImage' and method 'onShowNameClick'");
    target._showImage = Utils.castView(view, R.id.main_info_show_image, "field '_showImage'", ImageView.class);
    showImageView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a fast
    // double tap triggers a single navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_info_show_name, "field '_showName' and method 'onShowNameClick'");
    target._showName = Utils.castView(view, R.id.main_info_show_name, "field '_showName'", TextView.class);
    showNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_info_author_name, "field '_authorName' and method 'onAuthorNameClick'");
    target._authorName = Utils.castView(view, R.id.main_info_author_name, "field '_authorName'", TextView.class);
    authorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAuthorNameClick();
      }
    });
    // The description has no handler, so a typed lookup is enough and no view reference is kept.
    target._description = Utils.findRequiredViewAsType(source, R.id.main_info_description, "field '_description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_info_promo_button, "field '_promoButton' and method 'onPromoButtonClick'");
    target._promoButton = Utils.castView(view, R.id.main_info_promo_button, "field '_promoButton'", Button.class);
    promoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is cast to Button for the method's parameter. The indices name
        // parameter 0 of doClick and of onPromoButtonClick in any cast error.
        target.onPromoButtonClick(Utils.castParam(clicked, "doClick", 0, "onPromoButtonClick", 0, Button.class));
      }
    });
    // Each contact row binds its label without a listener and its value with one. The same pattern
    // repeats for facebook, twitter, web, phone, sms and skype.
    target._contactEmailLabel = Utils.findRequiredViewAsType(source, R.id.main_info_email_label, "field '_contactEmailLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_info_email_value, "field '_contactEmailValue' and method 'onContactEmailClick'");
    target._contactEmailValue = Utils.castView(view, R.id.main_info_email_value, "field '_contactEmailValue'", TextView.class);
    emailValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactEmailClick();
      }
    });
    target._contactFacebookLabel = Utils.findRequiredViewAsType(source, R.id.main_info_facebook_label, "field '_contactFacebookLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_info_facebook_value, "field '_contactFacebookValue' and method 'onContactFacebookClick'");
    target._contactFacebookValue = Utils.castView(view, R.id.main_info_facebook_value, "field '_contactFacebookValue'", TextView.class);
    facebookValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactFacebookClick();
      }
    });
    target._contactTwitterLabel = Utils.findRequiredViewAsType(source, R.id.main_info_twitter_label, "field '_contactTwitterLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_info_twitter_value, "field '_contactTwitterValue' and method 'onContactTwitterClick'");
    target._contactTwitterValue = Utils.castView(view, R.id.main_info_twitter_value, "field '_contactTwitterValue'", TextView.class);
    twitterValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactTwitterClick();
      }
    });
    target._contactWebLabel = Utils.findRequiredViewAsType(source, R.id.main_info_web_label, "field '_contactWebLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_info_web_value, "field '_contactWebValue' and method 'onContactWebClick'");
    target._contactWebValue = Utils.castView(view, R.id.main_info_web_value, "field '_contactWebValue'", TextView.class);
    webValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactWebClick();
      }
    });
    target._contactPhoneLabel = Utils.findRequiredViewAsType(source, R.id.main_info_phone_label, "field '_contactPhoneLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_info_phone_value, "field '_contactPhoneValue' and method 'onContactPhoneClick'");
    target._contactPhoneValue = Utils.castView(view, R.id.main_info_phone_value, "field '_contactPhoneValue'", TextView.class);
    phoneValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactPhoneClick();
      }
    });
    target._contactSmsLabel = Utils.findRequiredViewAsType(source, R.id.main_info_sms_label, "field '_contactSmsLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_info_sms_value, "field '_contactSmsValue' and method 'onContactSmsClick'");
    target._contactSmsValue = Utils.castView(view, R.id.main_info_sms_value, "field '_contactSmsValue'", TextView.class);
    smsValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactSmsClick();
      }
    });
    target._contactSkypeLabel = Utils.findRequiredViewAsType(source, R.id.main_info_skype_label, "field '_contactSkypeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_info_skype_value, "field '_contactSkypeValue' and method 'onContactSkypeClick'");
    target._contactSkypeValue = Utils.castView(view, R.id.main_info_skype_value, "field '_contactSkypeValue'", TextView.class);
    skypeValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContactSkypeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets the check and the clearing below use the same reference
    // after the field is nulled.
    MainInfoPresenter target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field on the presenter so it no longer holds any view after release.
    target._showImage = null;
    target._showName = null;
    target._authorName = null;
    target._description = null;
    target._promoButton = null;
    target._contactEmailLabel = null;
    target._contactEmailValue = null;
    target._contactFacebookLabel = null;
    target._contactFacebookValue = null;
    target._contactTwitterLabel = null;
    target._contactTwitterValue = null;
    target._contactWebLabel = null;
    target._contactWebValue = null;
    target._contactPhoneLabel = null;
    target._contactPhoneValue = null;
    target._contactSmsLabel = null;
    target._contactSmsValue = null;
    target._contactSkypeLabel = null;
    target._contactSkypeValue = null;

    // The anonymous listeners capture target, so removing them cuts the link from each view back
    // to the presenter.
    showImageView.setOnClickListener(null);
    showImageView = null;
    showNameView.setOnClickListener(null);
    showNameView = null;
    authorNameView.setOnClickListener(null);
    authorNameView = null;
    promoButtonView.setOnClickListener(null);
    promoButtonView = null;
    emailValueView.setOnClickListener(null);
    emailValueView = null;
    facebookValueView.setOnClickListener(null);
    facebookValueView = null;
    twitterValueView.setOnClickListener(null);
    twitterValueView = null;
    webValueView.setOnClickListener(null);
    webValueView = null;
    phoneValueView.setOnClickListener(null);
    phoneValueView = null;
    smsValueView.setOnClickListener(null);
    smsValueView = null;
    skypeValueView.setOnClickListener(null);
    skypeValueView = null;
  }
}
