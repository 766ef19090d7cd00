/*
 * Checks the MVVM base classes under Robolectric with minimal subclasses: a view model that
 * records its lifecycle and event calls, a binding that keeps the one variable it is given, and an
 * activity and a lazy fragment over two of the library's layouts. No generated binding exists for
 * these classes, so a mapper is added to DataBindingUtil's shared mapper once before the tests,
 * and inflating those layouts then yields a TestBinding. The activity test follows the view
 * model's LiveData, event bus, throttling and disposal through to destroy. The fragment test
 * covers lazy loading, loading states, result callbacks and observer removal.
 */
package com.sollelix.android.mvvm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.sollelix.android.R;
import com.sollelix.android.eventbus.EventWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MvvmBaseTest {

    public static class TestModel implements BaseModel {
    }

    /**
     * Records each lifecycle and event hook in order in calls, so tests can check which ones the
     * base class invoked.
     */
    public static class TestViewModel extends BaseViewModel<TestModel> {
        final List<String> calls = new ArrayList<>();

        public TestViewModel(Application application) {
            super(application);
        }

        @Override
        public void onCreate() {
            calls.add("create");
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        protected void onEventReceived(EventWrapper event) {
            calls.add("event " + event.getEventCode());
        }
    }

    static class TestBinding extends ViewDataBinding {
        Object variable;

        TestBinding(View root) {
            // No binding component and no observable local fields to track.
            super(null, root, 0);
        }

        public boolean setVariable(int variableId, Object value) {
            // Keeps the value only for id 7, the id TestActivity reports from getVariableId, so
            // the test can see which object the base class bound; any other id clears it.
            variable = variableId == 7 ? value : null;
            return true;
        }

        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        protected void executeBindings() {
        }

        public void invalidateAll() {
        }

        public boolean hasPendingBindings() {
            return false;
        }
    }

    public static class TestActivity extends BaseActivity<TestBinding, TestViewModel> {
        public int getLayoutId() {
            return R.layout.base_empty;
        }

        public int getVariableId() {
            return 7;
        }
    }

    public static class TestFragment extends BaseLazyFragment<TestBinding, TestViewModel> {
        /**
         * Counts onLazyLoad calls so the test can check that loading happens once.
         */
        int lazyLoads;

        public int getLayoutId() {
            return R.layout.base_loading;
        }

        @Override
        protected void onLazyLoad() {
            lazyLoads++;
        }
    }

    @BeforeClass
    public static void registerTestBinding() throws Exception {
        // sMapper is DataBindingUtil's non-public static mapper; it is reached by reflection
        // because the test bindings have no generated mapper of their own.
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        ((MergedDataBinderMapper) field.get(null)).addMapper(new DataBinderMapper() {
            public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
                // Answers only for the two layouts the test classes use; null for any other layout
                // leaves it to the other mappers.
                return layoutId == R.layout.base_empty || layoutId == R.layout.base_loading ? new TestBinding(view) : null;
            }

            public ViewDataBinding getDataBinder(DataBindingComponent c, View[] views, int layoutId) {
                return null;
            }

            public int getLayoutId(String tag) {
                return 0;
            }

            public String convertBrIdToString(int id) {
                return null;
            }
        });
    }

    @Test
    public void activityBindsViewModelAndFollowsItsLiveData() throws Exception {
        // setup runs create, start and resume, so the view model's calls read create then resume,
        // and the binding holds that view model.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        TestViewModel vm = activity.viewModel;
        assertSame(vm, activity.binding.variable);
        assertTrue(vm.model instanceof TestModel);
        assertEquals(List.of("create", "resume"), vm.calls);

        // The message shows only after the main looper is idled; setting loadingLiveData to false
        // on the main thread closes the dialog at once.
        vm.postMessage("Please wait");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        vm.loadingLiveData.setValue(false);
        assertFalse(progress.isShowing());

        vm.postToast("Saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // The view model is registered on the default EventBus while the activity lives, and the
        // event reaches it before post returns.
        EventBus.getDefault().post(new EventWrapper(77));
        assertTrue(vm.calls.contains("event 77"));

        // A one-element array lets the lambdas change the count.
        int[] runs = new int[1];
        vm.runThrottled("like", () -> runs[0]++);
        vm.runThrottled("like", () -> runs[0]++);
        // Throttling is per key: the repeat of "like" is dropped while "follow" runs, giving 2.
        vm.runThrottled("follow", () -> runs[0]++);
        assertEquals("second call within 5 s skipped", 2, runs[0]);

        // accept puts the disposable in the view model's keeping; destroy clears the view model,
        // which disposes it and unregisters from the bus.
        Disposable disposable = Disposables.empty();
        vm.accept(disposable);
        // Setting finishLiveData to true makes the activity call finish.
        vm.finishLiveData.setValue(true);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue("disposed in onCleared", disposable.isDisposed());
        EventBus.getDefault().post(new EventWrapper(78));
        assertFalse("unregistered", vm.calls.contains("event 78"));
    }

    @Test
    public void lazyFragmentLoadsOnceAfterActivityCreatedAndFirstVisible() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        // commitNow attaches the fragment at once, yet it loads nothing until it is marked
        // visible.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, fragment.lazyLoads);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.lazyLoads);
        // Hiding and showing it again does not reload: onLazyLoad runs only for the first visible
        // time.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.lazyLoads);
        assertNotNull(fragment.viewModel);

        fragment.attachLoadingManager(fragment.binding.getRoot(), null);
        // The error state shows the retry button; the empty state then shows its text and hides
        // the retry button.
        fragment.showError();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retry).getVisibility());
        fragment.showEmpty();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_retry).isShown());

        // The fragment starts the activity for a result and routes the result the shadow delivers
        // back to this callback, which stores the data.
        Intent[] result = new Intent[1];
        fragment.startActivityWithCallback(new Intent(activity, Activity.class), (requestCode, resultCode, data) -> result[0] = data);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent("done"));
        assertEquals("done", result[0].getAction());
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertFalse("the view's observers go with it", fragment.viewModel.messageLiveData.hasObservers());
    }
}
