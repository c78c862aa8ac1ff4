package amazon.fluid.widget;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import amazon.fluid.alexa.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalSwipeUtilityTest {

    @Test
    public void rowSwipedPastHalfItsWidthReportsItsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ContextThemeWrapper context = new ContextThemeWrapper(activity, R.style.Theme_Fluid_Dark);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                HorizontalSwipeLayout row = new HorizontalSwipeLayout(context);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                View content = new View(context);
                content.setId(R.id.f_list_content);
                row.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 600));
        ShadowLooper.idleMainLooper();
        final View[] acted = {null};
        SwipeAction delete = new SwipeAction().setText("Delete").setSwipeActionListener(new SwipeAction.SwipeActionListener() {
            @Override
            public void onAction(View view) {
                acted[0] = view;
            }
        });
        new HorizontalSwipeUtility().setup(list, new SwipeStrategy().addAction(delete), null);

        long down = SystemClock.uptimeMillis();
        touch(list, down, down, MotionEvent.ACTION_DOWN, 50);
        touch(list, down, down + 20, MotionEvent.ACTION_MOVE, 90);
        touch(list, down, down + 40, MotionEvent.ACTION_MOVE, 200);
        touch(list, down, down + 60, MotionEvent.ACTION_MOVE, 330);
        touch(list, down, down + 80, MotionEvent.ACTION_UP, 350);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertSame(list.getChildAt(1), acted[0]);
    }

    private static void touch(View view, long downTime, long time, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 150, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
