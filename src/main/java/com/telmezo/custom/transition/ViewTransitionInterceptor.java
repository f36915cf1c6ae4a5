/*
 * Lets a TouchInterceptionFrameLayout take vertical drags and flings from its children and share
 * their distance between a ViewTransition, the card, and a scrollable list. Intercepted events go
 * to a GestureDetector; onScroll and a Scroller-driven fling loop both feed _scrollYByDelta, which
 * moves card and list in an order set by Mode. On release, and when a fling ends, the transition
 * snaps to its nearest anchor. The list is the view tagged "scrollable" inside the current pager
 * page, or inside the container when no pager is given.
 */
package com.telmezo.custom.transition;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmezo.custom.common.viewpager.FragmentStatePagerAdapter;
import com.telmezo.custom.view.TouchInterceptionFrameLayout;

public class ViewTransitionInterceptor implements TouchInterceptionFrameLayout.TouchInterceptionListener, GestureDetector.OnGestureListener {
	private final View _container;
	private final String _scrollableTag;
	private final ViewTransition _transition;
	private final GestureDetector _gesture;
	private final int _touchSlop;
	private final int _maxFlingVelocity;
	private final Scroller _scroller;
	private final Runnable _scrollerAnim;
	private final ViewPager _pager;
	private final Mode _mode;

	/**
	 * Stays true from the first intercepted move until up or cancel, so a drag is not handed back
	 * to the children mid-gesture.
	 */
	private boolean _isIntercepting = false;
	private int _scrollerLastY;

	public ViewTransitionInterceptor(ViewTransition transition, View container, ViewPager pager) {
		this(transition, container, pager, Mode.LIST_FIRST);
	}

	public ViewTransitionInterceptor(ViewTransition transition, View container, ViewPager pager, Mode mode) {
		Context context = container.getContext();
		ViewConfiguration configuration = ViewConfiguration.get(context);

		_transition = transition;
		_container = container;
		_pager = pager;
		_touchSlop = configuration.getScaledTouchSlop();
		_maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		_gesture = new GestureDetector(context, this);
		_scroller = new Scroller(context);
		_scrollerAnim = new ScrollerAnimation();
		_scrollableTag = "scrollable";
		_mode = mode;

		if(_pager != null) {
			// Stops a running fling when another page is selected, so it does not carry on into
			// the new page.
			_pager.addOnPageChangeListener(new InterruptScrollerAnimationWhenPageChange());
		}
	}

	// ----------------------------------------------------------------
	// - TouchInterceptionListener
	// ----------------------------------------------------------------

	@Override
	public boolean shouldInterceptTouchEvent(MotionEvent m, boolean moving, float diffX, float diffY) {
		if(_isIntercepting) return true;

		// Figure out if we should intercept the touch event
		if(Math.abs(diffY) >= _touchSlop)  {
			// A move with positive diffY while the list is at its top and the transition at its
			// start is left to the children; any other vertical move past the touch slop is taken.
			if(diffY > 0 && _getScrollY(_getCurrScrollable()) == 0 && _transition.getCurrentAt() == _transition.getStartAt()) {
				return false;
			}

			_isIntercepting = true;
			return true;
		}

		// DO NOT intercept event
		return false;
	}

	@Override
	public void onDownMotionEvent(MotionEvent ev) {
		_gesture.onTouchEvent(ev);
	}

	@Override
	public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
		_gesture.onTouchEvent(ev);
	}

	@Override
	public void onUpOrCancelMotionEvent(MotionEvent ev) {
		_gesture.onTouchEvent(ev);
		_isIntercepting = false;
		// A fling started by this same event cancels this snap as soon as one of its frames moves
		// the card through moveTo, and snaps again when its scroller finishes.
		_transition.anchorToNearest(true);
	}

	// ----------------------------------------------------------------
	// - GestureDetector.OnGestureListener
	// ----------------------------------------------------------------

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceY is the previous minus the current Y, positive when the finger moves up.
		_scrollYByDelta(distanceY);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		velocityY = Math.max(-_maxFlingVelocity, Math.min(_maxFlingVelocity, velocityY));
		_scrollerLastY = 0;
		// The fling starts at 0 with no Y bounds; ScrollerAnimation uses only the change in Y per
		// frame.
		_scroller.fling(0, 0, 0, (int)velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
		_container.postOnAnimation(_scrollerAnim);
		return true;
	}

	// ----------------------------------------------------------------
	// - Public
	// ----------------------------------------------------------------

	/**
	 * Interrupt current scroll animation.
	 */
	public void interruptScrollAnimation() {
		_scroller.forceFinished(true);
	}

	// ----------------------------------------------------------------
	// - Private
	// ----------------------------------------------------------------

	private void _scrollYByDelta(float delta) {
		int intDelta = Math.round(delta);
		View scrollable = _getCurrScrollable();
		int scrollableY = _getScrollY(scrollable);

		//
		// Scroll card and list
		//
		if(intDelta > 0) {
			// Scroll Card
			if(_transition.getCurrentAt() < _transition.getEndAt()) {
				// Positive deltas move the card toward its end first and give the rest to the
				// list: current 80, end 100 and delta 30 move the card 20 and scroll the list 10.
				int cardTranslateY = Math.min(intDelta, _transition.getEndAt() - _transition.getCurrentAt());
				_transition.moveBy(cardTranslateY);
				intDelta -= cardTranslateY;
			}

			// Scroll list
			if(scrollable != null && intDelta != 0) {
				scrollable.scrollBy(0, intDelta);
			}
		}

		//
		// Scroll list and card
		//
		else if(intDelta < 0) {
			if(_mode == Mode.TRANSITION_FIRST) {
				// Scroll Card
				if(_transition.getCurrentAt() > _transition.getStartAt()) {
					// In TRANSITION_FIRST the card returns toward its start first: current 10,
					// start 0 and delta -25 move the card -10 and leave -15 for the list.
					int cardTranslateY = Math.max(intDelta, -(_transition.getCurrentAt() - _transition.getStartAt()));
					_transition.moveBy(cardTranslateY);
					intDelta += -cardTranslateY;
				}

				// Scroll list
				if(scrollable != null && intDelta != 0) {
					scrollable.scrollBy(0, intDelta);
				}
			}
			else {
				// Scroll list
				if(scrollable != null && scrollableY > 0) {
					// In LIST_FIRST the list scrolls back to its top first, using the offset read
					// before any movement: offset 5 and delta -12 scroll the list -5 and move the
					// card -7, which moveBy clamps at the start.
					int listTranslateY = Math.max(intDelta, -scrollableY);
					scrollable.scrollBy(0, listTranslateY);
					intDelta -= listTranslateY;
				}

				// Scroll card
				if(intDelta != 0) {
					_transition.moveBy(intDelta);
				}
			}
		}
	}
	
	private View _getCurrScrollable() {
		View view = null;
		
		// Get view from pager (if any)
		if(_pager != null && _pager.getAdapter() instanceof FragmentStatePagerAdapter) {
			FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter)_pager.getAdapter();

			if(adapter.getPrimaryItem() instanceof Fragment) {
				view = ((Fragment)adapter.getPrimaryItem()).getView();
			}
			else {
				// A primary item that is not a Fragment is taken to be the page's View.
				view = (View)adapter.getPrimaryItem();
			}
		}

		// Get view from container (if no pager registered)
		else if(_pager == null) {
			view = _container;
		}
		
		// A null view, such as a Fragment without a view yet or a pager with another adapter type,
		// yields no scrollable, and only the card then moves.
		return view != null ? view.findViewWithTag(_scrollableTag) : null;				
	}
	
	private int _getScrollY(View view) {
		if(view == null) return 0;
		// RecyclerView reports its offset through computeVerticalScrollOffset rather than
		// getScrollY.
		if(view instanceof RecyclerView) return ((RecyclerView)view).computeVerticalScrollOffset();
		return view.getScrollY();
	}

	// ----------------------------------------------------------------
	// - ScrollerAnimation
	// ----------------------------------------------------------------

	private class ScrollerAnimation implements Runnable {
		public ScrollerAnimation() {}

		@Override
		public void run() {
			// A finished scroller, including one stopped by interruptScrollAnimation, ends the
			// loop with a snap to the nearest anchor.
			if(_scroller.isFinished()) {
				_transition.anchorToNearest(true);
				return;
			}

			_scroller.computeScrollOffset();
			// Last Y minus current Y matches the sign onScroll uses: last 0 and current 30 give
			// -30, the same as a 30 pixel drag downward.
			_scrollYByDelta(_scrollerLastY - _scroller.getCurrY());
			_scrollerLastY = _scroller.getCurrY();
			_container.postOnAnimation(this);
		}
	}

	// ----------------------------------------------------------------
	// - InterruptScrollerAnimationWhenPageChange
	// ----------------------------------------------------------------

	private class InterruptScrollerAnimationWhenPageChange implements ViewPager.OnPageChangeListener {
		public InterruptScrollerAnimationWhenPageChange() {}

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			interruptScrollAnimation();
		}
	}
	
	// ----------------------------------------------------------------
	// - Mode
	// ----------------------------------------------------------------
	
	public enum Mode {
		/**
		 * Decides only what negative deltas move first; positive deltas always move the card
		 * before the list.
		 */
		LIST_FIRST,
		TRANSITION_FIRST
	}
}
