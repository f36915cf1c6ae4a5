package com.telmezo.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telmezo.custom.analytics.AnalyticsScreenTracker;
import com.telmezo.custom.common.Presenter;
import com.telmezo.data.bus.EventBus;

import javax.inject.Inject;

/**
 * Base of the app's fragments: hosts the presenter returned by onCreatePresenter() and forwards the
 * fragment lifecycle and visibility to it. Subclasses only inflate their layout in onCreateView().
 */
public class BaseFragment extends Fragment implements Presenter.PresenterListener {
  @Inject EventBus _bus;

  private Presenter _presenter;
  private AnalyticsScreenTracker _tracker;

  /**
   * Create and return the Presenter driving this fragment, or null if no presenter is required.
   */
  protected Presenter onCreatePresenter() {
    return null;
  }

  /**
   * Defines the analytics screen name which will be used to track it, or null not to track it.
   */
  protected String _getAnalyticsScreenName() {
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Application.injector().inject(this);

    if (_getAnalyticsScreenName() != null) {
      _tracker = new AnalyticsScreenTracker(_getAnalyticsScreenName(), getUserVisibleHint());
    }

    _presenter = onCreatePresenter();
    if (_presenter != null) {
      _presenter.setUserVisibleHint(getUserVisibleHint());
      _presenter.setListener(this);
      _presenter.onCreate((BaseActivity) getActivity(), savedInstanceState);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (_presenter != null) {
      _presenter.onViewCreated((BaseActivity) getActivity(), view, savedInstanceState);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (_presenter != null) {
      _presenter.onStart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (_tracker != null) {
      _tracker.onResume();
    }
    if (_presenter != null) {
      _presenter.onResume();
    }
  }

  @Override
  public void onPause() {
    if (_presenter != null) {
      _presenter.onPause();
    }
    if (_tracker != null) {
      _tracker.onPause();
    }
    super.onPause();
  }

  @Override
  public void onStop() {
    if (_presenter != null) {
      _presenter.onStop();
    }
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    if (_presenter != null) {
      _presenter.onDestroyView((BaseActivity) getActivity());
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    if (_presenter != null) {
      _presenter.onDestroy();
      _presenter.setListener(null);
      _presenter = null;
    }
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (_presenter != null && getActivity() != null) {
      _presenter.onSaveInstanceState((BaseActivity) getActivity(), outState);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (_presenter != null) {
      _presenter.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (_tracker != null) {
      _tracker.setUserVisibleHint(isVisibleToUser);
    }
    if (_presenter != null) {
      _presenter.setUserVisibleHint(isVisibleToUser);
    }
  }

  public void updateUI() {
    if (_presenter != null) {
      _presenter.updateUI();
    }
  }

  @Override
  public void onPresenterFinish() {
    if (getActivity() != null) {
      getActivity().finish();
    }
  }
}
