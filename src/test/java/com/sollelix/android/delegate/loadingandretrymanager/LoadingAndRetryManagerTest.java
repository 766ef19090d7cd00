/*
 * Checks that attaching a LoadingAndRetryManager to a view puts a LoadingAndRetryLayout in that
 * view's place in its parent and starts in the loading state. The show methods are then called in
 * turn to confirm each one makes its view visible and hides the one shown before. Error and empty
 * views are taken from the LayoutCallback, which receives them during attach. The second test
 * attaches to a whole activity with the static emptyLayoutId set, so that static is reset after
 * every test.
 */
package com.sollelix.android.delegate.loadingandretrymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollelix.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingAndRetryManagerTest {

    @After
    public void tearDown() {
        // emptyLayoutId is static, so a value set by one test would carry into later tests in the
        // same JVM.
        LoadingAndRetryManager.emptyLayoutId = 0;
    }

    @Test
    public void wrapsAViewAndSwitchesItsStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // A sibling at index 0 puts content at index 1, so getChildAt(1) below checks that the
        // wrapper took the content's exact slot.
        parent.addView(new View(activity));
        TextView content = new TextView(activity);
        parent.addView(content);
        // An array so the anonymous callback can hand views back: slot 0 for the error view, slot
        // 1 for the empty view.
        View[] ready = new View[2];

        LoadingAndRetryManager manager = LoadingAndRetryManager.attach(content, new LayoutCallback() {
            public void onErrorViewReady(View errorView) {
                ready[0] = errorView;
            }

            public void onEmptyViewReady(View emptyView) {
                ready[1] = emptyView;
            }
        });
        ViewGroup wrapper = (ViewGroup) parent.getChildAt(1);
        assertTrue(wrapper instanceof LoadingAndRetryLayout);
        assertSame(wrapper, content.getParent());
        assertEquals("loading first", View.GONE, content.getVisibility());
        // The error view is already set before any show call, so the callback runs during attach,
        // and it holds the retry button.
        assertNotNull(ready[0].findViewById(R.id.btn_retry));

        manager.showRetry();
        assertEquals(View.VISIBLE, ready[0].getVisibility());
        manager.showEmpty();
        assertEquals(View.VISIBLE, ready[1].getVisibility());
        // Showing empty hides the retry view shown just before; likewise showContent hides empty.
        assertEquals(View.GONE, ready[0].getVisibility());
        manager.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, ready[1].getVisibility());
    }

    @Test
    public void wrapsAnActivityWithTheConfiguredLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new TextView(activity));
        // Set before attach; the assert below recognises base_retry in the empty view by its
        // btn_retry child.
        LoadingAndRetryManager.emptyLayoutId = R.layout.base_retry;
        // A null callback is accepted; the empty view is then read through getEmptyView.
        LoadingAndRetryManager manager = LoadingAndRetryManager.attach(activity, null);
        manager.showEmpty();
        assertNotNull("configured empty layout", manager.getEmptyView().findViewById(R.id.btn_retry));
        assertEquals(View.VISIBLE, manager.getEmptyView().getVisibility());
    }
}
