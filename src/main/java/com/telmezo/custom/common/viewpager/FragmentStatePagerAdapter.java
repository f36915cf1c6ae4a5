package com.telmezo.custom.common.viewpager;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Implementation of {@link PagerAdapter} that
 * represents each page as a {@link Fragment}.
 *
 * <p>When pages are not visible to the user, their entire fragment may be
 * destroyed, only keeping the saved state of that fragment in a bounded cache.</p>
 *
 * <p>When using FragmentStatePagerAdapter the host ViewPager must have a
 * valid ID set.</p>
 *
 * <p>Subclasses need to implement {@link #createFragment(int)},
 * {@link #reuseFragment(int, Fragment)}, {@link #getItemId(int)}
 * and {@link #getCount()} to have a working adapter.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private static final String TAG = "FragmentStatePA";

    private LruCache<String, Fragment.SavedState> mSavedState;
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;

    private Fragment mCurrentPrimaryItem;

    /**
     * Default instance will cache the saved state of no more than 10 fragments.
     * @param fm Fragment Manager for this adapter to use.
     */
    public FragmentStatePagerAdapter(FragmentManager fm) {
        this(fm, 10);
    }

    /**
     * @param fm Fragment Manager for this adapter to use.
     * @param maxFragments number of fragment saved states kept in the cache.
     */
    public FragmentStatePagerAdapter(FragmentManager fm, int maxFragments) {
        mFragmentManager = fm;
        mSavedState = new LruCache<>(maxFragments);
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment createFragment(int position);
    public abstract void reuseFragment(int position, Fragment reuse);
    public abstract long getItemId(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            // The id is part of every fragment tag, so two pagers without an id could not keep
            // their fragments apart.
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @SuppressWarnings("ReferenceEquality")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If we already have this item instantiated, reuse it.  This can
        // happen when we are restoring the entire pager from its saved state,
        // where the fragment manager has already taken care of restoring
        // the fragments we previously had instantiated.
        final String tag = "vp:" + container.getId() +":item:" + getItemId(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            verboseLog("Reuse fragment", position, tag, fragment);
            // A fragment reused this way is not added to the transaction again, because the
            // fragment manager already holds it.
            reuseFragment(position, fragment);
            return fragment;
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        fragment = createFragment(position);

        verboseLog("Create fragment", position, tag, fragment);

        // A saved state is applied only once, because taking it removes it from the cache.
        Fragment.SavedState fss = mSavedState.remove(tag);
        if (fss != null) {
            verboseLog("Restore fragment state", position, tag, fragment);
            fragment.setInitialSavedState(fss);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        // The add is committed later in finishUpdate, together with every other change in the same
        // update pass.
        mCurTransaction.add(container.getId(), fragment, tag);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        final String tag = fragment.getTag();
        // A fragment without a tag was never added by this adapter, so there is nothing to remove.
        if (tag == null) {
            return;
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        verboseLog("Destroy fragment", position, tag, fragment);
        if (fragment.isAdded()) {
            // Only fragments that are still added can save their state. Otherwise any stale entry
            // is dropped. When the cache is full, the least recently used state is evicted.
            mSavedState.put(tag, mFragmentManager.saveFragmentInstanceState(fragment));
        } else {
            mSavedState.remove(tag);
        }
        mCurTransaction.remove(fragment);
    }

    public Object getPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls for the same page do nothing, so visibility hints are only updated when
        // the primary page changes.
        if (fragment == mCurrentPrimaryItem) {
            return;
        }
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.setMenuVisibility(false);
            mCurrentPrimaryItem.setUserVisibleHint(false);
        }
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        mCurrentPrimaryItem = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commit-now lets later lookups by tag find the fragments straight away. Allowing
            // state loss means a commit after saved state does not throw.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }

    private void verboseLog(String message, int position, String tag, Fragment fragment) {
        Log.v(TAG, message + " ( position=" + position + " tag=" + tag
                + " cacheSize=" + mSavedState.size() + " f=" + fragment + ")");
    }
}
