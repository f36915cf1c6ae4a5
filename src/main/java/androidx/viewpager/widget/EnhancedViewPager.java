package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ViewPager variant; it lives in the ViewPager package so that subclasses can reach its
 * package-private state.
 */
public class EnhancedViewPager extends ViewPager {

    public EnhancedViewPager(Context context) {
        super(context);
    }

    public EnhancedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
