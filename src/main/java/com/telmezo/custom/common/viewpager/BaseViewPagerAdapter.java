package com.telmezo.custom.common.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telmezo.custom.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * View pager adapter having fragments as children, where the items = fragments one by one.
 *
 * Default implementation based on {@link FragmentStatePagerAdapter} that destroys fragments
 * as they are scrolled off screen, keeping their saved state.
 */
abstract public class BaseViewPagerAdapter<T> extends FragmentStatePagerAdapter {
	
  private final ArrayList<T> _items = new ArrayList<>();
	
	/**
	 * Map of instantiated fragments by item, used to quickly get the
	 * fragment of a given item.
	 */
	private final HashMap<T, Fragment> _fragmentsMap = new HashMap<>();
	
  /**
   * Map of pending position changes for fragments, tracked while items are
   * added or removed. The key of the map is the fragment, while the value
   * is its new position (or POSITION_NONE when its item was removed).
   */
  private final HashMap<Fragment, Integer> _changes = new HashMap<>();
	
	/**
	 * Use public constructor for derivative classes.
	 */
	public BaseViewPagerAdapter (FragmentManager fm) {
		super(fm);
	}
	
	// ------------------------------------------------------------------
	// Managing items
	// ------------------------------------------------------------------
	
	public int getCount () {
		// The _items list is final and never null, so this check never yields 0 just because the
		// list is missing.
		return (_items == null ? 0 : _items.size());
	}
	
	/**
	 * Get item at given index or null.
	 */
	public T get (int index) {
		if (index >= 0 && index < _items.size()) {
			return _items.get(index);
		}
		
		return null;
	}
	
	/**
	 * Append items to the fragments list.
	 */
	public void add (List<T> items) {
		// New items are appended at the end.
		add(_items.size(), items);
	}
	
	/**
	 * Insert item at the specified index.
	 */
	public void add (int index, List<T> newItems) {
		
		// Skip items already in the pager
    List<T> trueNewItems = new LinkedList<>();
    for (T item : newItems) {
      // Items are matched with equals. Duplicates inside newItems itself are not removed, because
      // the check only looks at items already in the pager.
      if (!_items.contains(item)) {
        trueNewItems.add(item);
      }
    }
    
    if (trueNewItems.isEmpty()) {
      return;
    }
		
		// Prevent index out of bounds
		index = Math.max(0, index);
		// The index is clamped to the range 0 to size. For example, -3 becomes 0, and 99 with 5
		// items becomes 5.
		index = Math.min(index, _items.size());
		
		// Per item to add, update all items greater than the destination index
		for (int i = index; i < _items.size(); i++) {
			Fragment fragment = _fragmentsMap.get(_items.get(i));
			if (fragment != null) {
				// Each existing fragment at or after the index moves right by the number of
				// inserted items. With 2 new items, the item at index 3 moves to 5.
				_changes.put(fragment, i + trueNewItems.size()); // Item is moving upward - we move to the right
			}
		}
		
		// Add items to the children list
		_items.addAll(index, trueNewItems);
		notifyDataSetChanged();
	}
	
	/**
	 * Remove items from the pager.
	 */
	public void remove (List<T> items) {
		for (T item : items) {
			
			// When items are not in the pager, skip processing
			int i = _items.indexOf(item);
			if (i == -1) {
				// Items that are not in the pager are ignored, so removing the same item twice is
				// harmless.
				continue;
			}
			
			// Per item to remove, update all items greater than the destination index
			for (i++; i < _items.size(); i++) {
				Fragment fragment = _fragmentsMap.get(_items.get(i));
				if (fragment != null) {
					// Every item after the removed one moves left by one position.
					_changes.put(fragment, i -1); // Item is moving downward - we move to the left
				}
			}
			
			// Remove the item from pager
			_items.remove(item);
			
			// The fragment of the removed item has no position anymore
			Fragment fragment = _fragmentsMap.get(item);
			if (fragment != null) {
				// The removed item's fragment is marked POSITION_NONE, so the ViewPager destroys
				// it.
				_changes.put(fragment, POSITION_NONE);
			}
		}
		
		// Require an update to all the items
		notifyDataSetChanged();
	}
	
	/**
	 * Update given item on the pager.
	 */
	public void update (T item) {
		update (Collections.singletonList(item));
	}
	
	/**
	 * Update given items on the pager.
	 */
	public void update (List<T> items) {
		for (T item : items) {
			Fragment rawHolder = _fragmentsMap.get(item);
			// Only BaseFragment instances are refreshed. Items whose fragment has not been created
			// are skipped.
			if (rawHolder != null && rawHolder instanceof BaseFragment) {
				((BaseFragment)rawHolder).updateUI();
			}
		}
	}
	
	// ------------------------------------------------------------------
	// FragmentStatePagerAdapter
	// ------------------------------------------------------------------
	
	@Override
	public Fragment createFragment (int position) {
	  T item = _items.get(position);
		
		// We need to instance a new fragment
		Fragment instance = _instanceFragment(item);
		
		// Map fragment instance to item
		_fragmentsMap.put(item, instance);
		
		return instance;
	}
  
  @Override
  public void reuseFragment (int position, Fragment instance) {
    T item = _items.get(position);
    
    // Map fragment instance to item
    _fragmentsMap.put(item, instance);
  }
  
	public int getItemIndex (T item) { return _items.indexOf(item);}
	
	@Override
	public void destroyItem (ViewGroup container, int position, Object object) {
		
		// Remove the item from the map of fragment instances
		Fragment fragment = (Fragment)object;
		T item = null;
		// The fragment is found by reference with a linear scan, since the map is keyed by item
		// rather than by fragment.
		for (T tmp : _fragmentsMap.keySet()) {
			if (_fragmentsMap.get(tmp) == fragment) {
				item = tmp;
				break;
			}
		}
		
		if (item != null) {
			_fragmentsMap.remove(item);
		}
		
		super.destroyItem(container, position, object);
	}
  
	@Override
	public int getItemPosition (Object object) {
		Fragment fragment = (Fragment)object;
		
		// Fragments without a pending change keep their position
		if (!_changes.containsKey(fragment)) {
			return POSITION_UNCHANGED;
		}
		
		// Each pending change is consumed once, so later queries report the fragment as unchanged
		// until the next add or remove.
		return _changes.remove(fragment);
	}
  
	/**
	 * Create an instance of the fragment to render as a view pager item.
	 */
	abstract protected Fragment _instanceFragment (T item);
}
