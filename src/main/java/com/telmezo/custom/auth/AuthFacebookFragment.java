/*
 * Fragment for Facebook login that carries required and optional permission names through its
 * arguments bundle. newInstance stores the two arrays; onCreatePresenter reads them back and
 * builds the presenter with them, and onCreateView inflates the fragment's layout.
 */
package com.telmezo.custom.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_53403.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthFacebookFragment extends BaseFragment {

  /**
   * Either array may be null; the presenter factory then falls back to an empty list for it.
   */
  public static BaseFragment newInstance(
      String[] requiredPermissions,
      String[] optionalPermissions
  ) {
    BaseFragment fragment = new AuthFacebookFragment();
    Bundle arguments = new Bundle();
    arguments.putStringArray("required_permissions", requiredPermissions);
    arguments.putStringArray("optional_permissions", optionalPermissions);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  protected Presenter onCreatePresenter() {
    // Defaults used when arguments are missing, lack the key or hold a null array, so the
    // presenter always gets non-null lists.
    List<String> requiredPermissions = new ArrayList<>();
    List<String> optionalPermissions = new ArrayList<>();

    if (getArguments() != null
        && getArguments().containsKey("required_permissions")
        && getArguments().getStringArray("required_permissions") != null) {
      // Arrays.asList returns a fixed-size list backed by the array, unlike the growable default,
      // so adding to it throws.
      requiredPermissions = Arrays.asList(getArguments().getStringArray("required_permissions"));
    }

    if (getArguments() != null
        && getArguments().containsKey("optional_permissions")
        && getArguments().getStringArray("optional_permissions") != null) {
      optionalPermissions = Arrays.asList(getArguments().getStringArray("optional_permissions"));
    }

    return new AuthFacebookPresenter(requiredPermissions, optionalPermissions);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    // Not attached to the container here because the fragment manager adds the returned view
    // itself.
    View view = inflater.inflate(R.layout.fragment_auth_facebook, container, false);
    return view;
  }

  @Override
  protected String _getAnalyticsScreenName() {
    return "/login/facebook";
  }

}
