/*
 * Fans one presenter's lifecycle, menu, activity-result and login-result callbacks out to a fixed
 * array of child presenters, so that several presenters act as one. Setup-style calls (create,
 * view created, save state, start, resume and both result callbacks) run this presenter's own base
 * logic first and then each child in array order. Pause, stop, destroy view and destroy run the
 * children first and the base class last. Each child gets this composite as its listener, so a
 * child that asks to finish finishes the composite.
 */
package com.telmezo.custom.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telmezo.custom.BaseActivity;
import com.telmezo.data.models.User;

public class CompositeArrayPresenter extends Presenter implements Presenter.PresenterListener
{
	/**
	 * Children in the order they were passed to the constructor; an empty argument list leaves
	 * only the base behaviour.
	 */
	private final Presenter[] _presenters;
	
	public CompositeArrayPresenter(Presenter... presenters)
	{
		_presenters = presenters;
	}
	
	@Override
	public void onCreate(BaseActivity activity, Bundle savedInstanceState)
	{
		super.onCreate(activity, savedInstanceState);
		
		for (Presenter presenter : _presenters)
		{
			presenter.onCreate(activity, savedInstanceState);
			// Registering the composite as listener routes each child's finish request through
			// onPresenterFinish below.
			presenter.setListener(this);
		}
	}

	@Override
	public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState)
	{
		super.onViewCreated(activity, view, savedInstanceState);
		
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
		for (Presenter presenter : _presenters)
		{
			presenter.onDestroy();
		}
		
		super.onDestroy();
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
			// The child is called on the left of the || so every child still adds its menu items
			// after ret has already become true.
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
		
		// The search stops at the first handler, with the composite's own base class asked before
		// any child; later children never see the item.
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

	@Override
	public void onPresenterFinish()
	{
		// A finish request from any single child finishes the whole composite.
		finish();		
	}
}
