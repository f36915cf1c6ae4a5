/*
 * Shows a show's details on the main info screen, with image, title, author, description, promo
 * button and contact rows, and keeps them in step with application data updates. onCreate injects
 * dependencies. onViewCreated then binds views, reads the current show, applies theme colors and
 * fills the views. It also subscribes to the USER_APPLICATION_DATA_UPDATED bus queue, whose
 * handler replaces the shared _show field and repeats the theming and filling. Click handlers read
 * _show when they fire and hand paths or contact values to NavigationHelper. onDestroyView
 * disposes the subscription.
 */
package com.telmezo.custom.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Show;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.StringUtil;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MainInfoPresenter extends Presenter {

    /**
     * Injected in onCreate. _dataManager supplies both the show read in onViewCreated and the
     * UserApplication used by _updateTheme.
     */
    @Inject DataManager _dataManager;
    @Inject EventBus _bus;
    @Inject CustomAppConfig _config;

    @Inject ImageLoader _imageLoader;

    /**
     * Bound in onViewCreated. Each contact row is a label/value pair whose visibility
     * _hydrateContact sets together.
     */
    @BindView(R.id.main_info_show_image) ImageView _showImage;
    @BindView(R.id.main_info_show_name) TextView _showName;
    @BindView(R.id.main_info_author_name) TextView _authorName;

    @BindView(R.id.main_info_description) TextView _description;

    @BindView(R.id.main_info_promo_button) Button _promoButton;

    @BindView(R.id.main_info_email_label) TextView _contactEmailLabel;
    @BindView(R.id.main_info_email_value) TextView _contactEmailValue;

    @BindView(R.id.main_info_facebook_label) TextView _contactFacebookLabel;
    @BindView(R.id.main_info_facebook_value) TextView _contactFacebookValue;

    @BindView(R.id.main_info_twitter_label) TextView _contactTwitterLabel;
    @BindView(R.id.main_info_twitter_value) TextView _contactTwitterValue;

    @BindView(R.id.main_info_web_label) TextView _contactWebLabel;
    @BindView(R.id.main_info_web_value) TextView _contactWebValue;

    @BindView(R.id.main_info_phone_label) TextView _contactPhoneLabel;
    @BindView(R.id.main_info_phone_value) TextView _contactPhoneValue;

    @BindView(R.id.main_info_sms_label) TextView _contactSmsLabel;
    @BindView(R.id.main_info_sms_value) TextView _contactSmsValue;

    @BindView(R.id.main_info_skype_label) TextView _contactSkypeLabel;
    @BindView(R.id.main_info_skype_value) TextView _contactSkypeValue;

    /**
     * Replaced by each update event, and click handlers read it at click time, so they act on the
     * latest show.
     */
    private Show            _show;
    /**
     * Set in onViewCreated and nulled in onDestroyView.
     */
    private Disposable  _busSubscription;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedState) {
        super.onCreate(activity, savedState);
        // Injection must happen here, before onViewCreated reads _dataManager, _bus and
        // _imageLoader.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedState) {
        super.onViewCreated(activity, view, savedState);
        // Binding must come before _updateTheme and _hydrateView, which both write to the bound
        // views.
        ButterKnife.bind(this, view);

        // May be null; every read of _show in _hydrateView is null-guarded, the contact rows are
        // hidden, and the show, author and promo click handlers return early.
        _show = _dataManager.getShow();

        _updateTheme();
        _hydrateView();

        // Subscribe to events
        _busSubscription = new CompositeDisposable(
            _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUserApplicationDataUpdated())
        );
    }


    @Override
    public void onDestroyView(BaseActivity activity) {
        // Disposing before super.onDestroyView stops updates from reaching views being torn down.
        // Nulling the field makes a second call a no-op.
        if (_busSubscription != null) {
            _busSubscription.dispose();
            _busSubscription = null;
        }
        super.onDestroyView(activity);
    }

    /**
     * Unlike the other show links, this one passes two extra flags to openTelmezoUrl.
     */
    @OnClick(R.id.main_info_promo_button) void onPromoButtonClick(Button button) {
        if (_show == null) { return; }
        // The path is "/show/" plus the id, so id 42 gives "/show/42".
        NavigationHelper.openTelmezoUrl(getActivity(), _config, "/show/" + _show.getShowId(), false, true);
    }

    /**
     * Colors the promo button, the seven contact values and the description's links from the
     * current UserApplication, then underlines each contact value. OR-ing UNDERLINE_TEXT_FLAG
     * keeps the other paint flags, and setting it again is harmless, so reruns on every update
     * event change nothing further.
     */
    private void _updateTheme() {
        UserApplication application = _dataManager.getApplication();

        ViewUtil.applyColor(getActivity(), application, _promoButton);

        ViewUtil.applyColor(getActivity(), application, _contactEmailValue);
        ViewUtil.applyColor(getActivity(), application, _contactFacebookValue);
        ViewUtil.applyColor(getActivity(), application, _contactTwitterValue);
        ViewUtil.applyColor(getActivity(), application, _contactWebValue);
        ViewUtil.applyColor(getActivity(), application, _contactSmsValue);
        ViewUtil.applyColor(getActivity(), application, _contactPhoneValue);
        ViewUtil.applyColor(getActivity(), application, _contactSkypeValue);

        ViewUtil.applyLinksColor(getActivity(), application, _description);
        _contactEmailValue.setPaintFlags(_contactEmailValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        _contactFacebookValue.setPaintFlags(_contactFacebookValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        _contactTwitterValue.setPaintFlags(_contactTwitterValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        _contactWebValue.setPaintFlags(_contactWebValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        _contactSmsValue.setPaintFlags(_contactSmsValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        _contactSkypeValue.setPaintFlags(_contactSkypeValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        _contactPhoneValue.setPaintFlags(_contactPhoneValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Each value falls back to null when _show is null. The image loader then gets a null URL, the
     * title and description are cleared, and every contact row hides. The author line still goes
     * through the R.string.show_author format.
     */
    private void _hydrateView() {
        String imageUrl = (_show != null) ? _show.getImageOriginalUrl() : null;
        String showName = (_show != null) ? _show.getTitle() : null;
        String authorName = (_show != null && _show.getAuthor() != null) ? _show.getAuthor().getFullname() : null;

        _imageLoader.loadThumbnail(getActivity(), imageUrl, _showImage);
        _showName.setText(showName);
        _authorName.setText(getResources().getString(R.string.show_author, authorName));

        _description.setText((_show != null) ? _show.getDescription() : null);

        _hydrateContact(_contactEmailLabel, _contactEmailValue, (_show != null) ? _show.getEmail() : null);
        _hydrateContact(_contactFacebookLabel, _contactFacebookValue, (_show != null) ? _show.getFacebookUrl() : null);
        // Twitter is the one value built here rather than read directly: the name "abc" shows as
        // "@abc", while a null name stays null so the row hides.
        _hydrateContact(_contactTwitterLabel, _contactTwitterValue, (_show != null && _show.getTwitterName() != null) ? "@" + _show.getTwitterName() : null);
        _hydrateContact(_contactWebLabel, _contactWebValue, (_show != null) ? _show.getWebsiteUrl() : null);
        _hydrateContact(_contactSmsLabel, _contactSmsValue, (_show != null) ? _show.getSmsNumber() : null);
        _hydrateContact(_contactPhoneLabel, _contactPhoneValue, (_show != null) ? _show.getTelephoneNumber() : null);
        _hydrateContact(_contactSkypeLabel, _contactSkypeValue, (_show != null) ? _show.getSkypeName() : null);
    }

    /**
     * A row shows only when StringUtil.isEmpty rejects the text. Otherwise both views become GONE,
     * which also removes their space, and the value text is cleared so no stale contact stays in
     * the view. For example, a null or "" email hides both email views.
     */
    private void _hydrateContact(TextView contactLabel, TextView contactValue, String contactValueText) {
        boolean visible = ! StringUtil.isEmpty(contactValueText);

        contactLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        contactValue.setVisibility(visible ? View.VISIBLE : View.GONE);
        contactValue.setText(visible ? contactValueText : null);
    }

    /**
     * Bound to both the image and the title. It opens "/show/<id>" without the two extra flags the
     * promo button passes.
     */
    @OnClick({R.id.main_info_show_image, R.id.main_info_show_name}) void onShowNameClick() {
        if (_show == null) { return; }
        NavigationHelper.openTelmezoUrl(getActivity(), _config, "/show/" + _show.getShowId());
    }

    @OnClick(R.id.main_info_author_name) void onAuthorNameClick() {
        if (_show == null) { return; }
        // Uses the show's getAuthorId, not the author object _hydrateView reads for the name.
        NavigationHelper.openTelmezoUrl(getActivity(), _config, "/user/" + _show.getAuthorId());
    }

    /**
     * These contact handlers read _show directly. Each is attached to a value view that
     * _hydrateContact shows only for a non-empty value from a non-null show.
     */
    @OnClick(R.id.main_info_email_value) void onContactEmailClick() {
        NavigationHelper.openMail(getActivity(), _show.getEmail());
    }

    @OnClick(R.id.main_info_facebook_value) void onContactFacebookClick() {
        NavigationHelper.openUrl(getActivity(), _show.getFacebookUrl());
    }

    @OnClick(R.id.main_info_twitter_value) void onContactTwitterClick() {
        // Passes the raw name, not the "@"-prefixed text displayed in the view.
        NavigationHelper.openTwitterUserPage(getActivity(), _show.getTwitterName());
    }

    @OnClick(R.id.main_info_web_value) void onContactWebClick() {
        NavigationHelper.openUrl(getActivity(), _show.getWebsiteUrl());
    }

    @OnClick(R.id.main_info_phone_value) void onContactPhoneClick() {
        NavigationHelper.openTelephoneCall(getActivity(), _show.getTelephoneNumber());
    }

    @OnClick(R.id.main_info_sms_value) void onContactSmsClick() {
        NavigationHelper.openTelephoneSms(getActivity(), _show.getSmsNumber());
    }

    @OnClick(R.id.main_info_skype_value) void onContactSkypeClick() {
        NavigationHelper.openSkypeCall(getActivity(), _show.getSkypeName());
    }

    /**
     * Runs on the main thread because of the observeOn in onViewCreated. It takes the show from
     * the event's data and reruns theming and filling, so colors, text and contact rows all follow
     * each update.
     */
    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
        @Override protected void _accept(UserApplicationDataUpdatedEvent event) {
            _show = event.getData().getShow();
            _updateTheme();
            _hydrateView();
        }
    }
}
