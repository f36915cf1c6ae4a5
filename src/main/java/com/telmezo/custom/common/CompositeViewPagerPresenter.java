/*
 * Abstract presenter that hosts child presenters behind a ViewPager, optionally linked to a
 * TabLayout, and forwards lifecycle, menu and result callbacks to them. Subclasses supply the
 * children, the pager, the tab bar and the pager adapter through the four abstract hooks. The
 * children array is built in onCreate, so onCreate must run before any other callback, because
 * they all iterate it. Setup calls run the base class before the children, while pause, stop and
 * destroy view run the children first. Destroy runs the base first and then detaches each child's
 * listener.
 */
package com.telmezo.custom.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.models.User;

public abstract class CompositeViewPagerPresenter extends Presenter implements Presenter.PresenterListener
{
	/**
	 * Null until onCreate fills it from _createPresenters.
	 */
	private Presenter[] _presenters;

	/**
	 * Both views are looked up again from the layout each time onViewCreated runs.
	 */
	ViewPager _viewPager;
	TabLayout _tabBar;
	
	@Override
	public void onCreate(BaseActivity activity, Bundle savedInstanceState)
	{
		super.onCreate(activity, savedInstanceState);
		
		_presenters = _createPresenters();
		
		for (Presenter presenter : _presenters)
		{
			presenter.onCreate(activity, savedInstanceState);
			presenter.setListener(this);
		}
	}

	@Override
	public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState)
	{
		super.onViewCreated(activity, view, savedInstanceState);
		
		_viewPager = _getViewPager(view);
		// The pager adapter is built anew from the activity's support fragment manager on every
		// view creation.
		_viewPager.setAdapter(_getViewPagerAdapter(activity.getSupportFragmentManager()));
		
		_tabBar = _getTabBar(view);
		
		// A subclass may return null for the tab bar; the pager then works without tabs or tab
		// colours.
		if (_tabBar != null)
		{
			_tabBar.setTabTextColors(
					ContextCompat.getColor(activity, R.color.tab_text_normal),
					ContextCompat.getColor(activity, R.color.tab_text_selected));

			// Linking the tab bar makes its tabs follow the adapter's pages and the pager's
			// current position.
			_tabBar.setupWithViewPager(_viewPager);
		}

		// Children receive the view only after the pager and tabs are wired, so they can rely on
		// both being set up.
		for (Presenter presenter : _presenters)
		{
			presenter.onViewCreated(activity, view, savedInstanceState);
		}
	}

	@Override
	public void onDestroyView(BaseActivity activity)
	{
		for (Presenter presenter : _presenters)
		{
			presenter.onDestroyView(activity);
		}
		
		super.onDestroyView(activity);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		for (Presenter presenter : _presenters)
		{
			presenter.onDestroy();
			// With the listener cleared, a child's later finish request no longer reaches this
			// composite.
			presenter.setListener(null);
		}
	}

	@Override
	public void onSaveInstanceState(BaseActivity activity, Bundle outState)
	{
		super.onSaveInstanceState(activity, outState);
		
		for (Presenter presenter : _presenters)
		{
			presenter.onSaveInstanceState(activity, outState);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean ret = super.onCreateOptionsMenu(menu);
		
		for (Presenter presenter : _presenters)
		{
			// The child is called on the left of the || so every child contributes its menu items.
			ret = presenter.onCreateOptionsMenu(menu) || ret;
		}
		
		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (super.onOptionsItemSelected(item))
		{
			return true;
		}
		
		// The first presenter that handles the item ends the search, with the base class asked
		// before the children.
		for (Presenter presenter : _presenters)
		{
			if (presenter.onOptionsItemSelected(item))
			{
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		for (Presenter presenter : _presenters)
		{
			presenter.onStart();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		for (Presenter presenter : _presenters)
		{
			presenter.onResume();
		}
	}

	@Override
	public void onPause()
	{
		for (Presenter presenter : _presenters)
		{
			presenter.onPause();
		}
		
		super.onPause();
	}

	@Override
	public void onStop()
	{
		for (Presenter presenter : _presenters)
		{
			presenter.onStop();
		}
		
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		for (Presenter presenter : _presenters)
		{
			presenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onEnsureLoginResult(int requestCode, Bundle args, boolean loggedIn, User user)
	{
		super.onEnsureLoginResult(requestCode, args, loggedIn, user);
		
		for (Presenter presenter : _presenters)
		{
			presenter.onEnsureLoginResult(requestCode, args, loggedIn, user);
		}
	}
	
	/**
	 * Called on each onCreate; its result replaces any earlier children array.
	 */
	protected abstract Presenter[] _createPresenters();
	protected abstract ViewPager _getViewPager(View view);
	/**
	 * May return null when the layout has no tab bar.
	 */
	protected abstract TabLayout _getTabBar(View view);
	protected abstract PagerAdapter _getViewPagerAdapter(FragmentManager manager);
	
	@Override
	public void onPresenterFinish()
	{
		// Any child's finish request finishes the whole pager presenter.
		finish();
	}
}
