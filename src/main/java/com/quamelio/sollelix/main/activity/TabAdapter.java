/*
 * Adapter for the bottom tab bar. It remembers the selected row and the row selected before it.
 * setSelectedPosition moves the selection and rebinds both rows. bindItem then picks the selected
 * or normal icon, plays a short scale bounce on the newly selected row, and on the MessageFragment
 * tab shows the red badge when the user is logged in and the count is above zero. Changing the
 * selection through setSelectedPosition is what makes the bounce play, because that is the only
 * place the two positions are made to differ.
 */
package com.quamelio.sollelix.main.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.BaseAdapterHelper;
import com.sollelix.android.common.helper.redpoint.RedPointManager;
import com.sollelix.android.common.helper.redpoint.RedPointNode;
import com.sollelix.android.global.user.UserHelper;
import com.module.message.msg_tab.fragment.MessageFragment;
import com.shiny.android.R;

/**
 * 负责菜单类型Adapter
 */

public class TabAdapter extends AbsRecyclerAdapter<TabItem> {

    private int currentPosition = 0;
    private int previousPosition = 0;

    /**
     * Both positions start equal, so the first bind of the initial tab shows its selected icon
     * without bouncing.
     */
    public TabAdapter(Context context, int initialSelectedPosition) {
        super(context);
        setHasStableIds(true);
        this.previousPosition = initialSelectedPosition;
        this.currentPosition = initialSelectedPosition;
    }

    /**
     * 获取我们设置好的位置的元素
     */
    public final TabItem getSelectedItem() {
        return getItem(currentPosition);
    }

    /**
     * Example: the current tab is 0 and the user selects 2. previous becomes 0, current becomes 2,
     * and rows 0 and 2 rebind. Row 0 switches to its normal icon. Row 2 sees previous differ from
     * current, so it bounces.
     */
    public final void setSelectedPosition(int selectedPosition) {
        previousPosition = currentPosition;
        currentPosition = selectedPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(currentPosition);
    }

    @Override
    public final int getItemLayout(TabItem item) {
        return R.layout.jj;
    }

    @Override
    public final void bindItem(BaseAdapterHelper holder, TabItem item, int position) {
        //判断下，是否为当前选中的tab
        boolean isCurrent = currentPosition == position;
        holder.setImageResource(R.id.v1,
                isCurrent ? item.selectedIcon : item.normalIcon);

        if (isCurrent) {
            // previous is reset before the animation starts. Later rebinds of the same row, such
            // as another notifyItemChanged, then find the two equal and do not bounce again.
            if (previousPosition != currentPosition) {
                previousPosition = currentPosition;
                View v = holder.getView();
                try {
                    // Create 4 keyframes
                    Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
                    // Over 250 ms the scale rises to 1.15 at 100 ms, dips to 0.9 at 175 ms and
                    // settles at 1 at 250 ms. The linear interpolator keeps the time between
                    // keyframes linear.
                    Keyframe kf1 = Keyframe.ofFloat(0.4f, 1.15f);
                    Keyframe kf2 = Keyframe.ofFloat(0.7f, 0.9f);
                    Keyframe kf3 = Keyframe.ofFloat(1f, 1f);
                    // Pack the Keyframes into a PropertyValuesHolder object
                    PropertyValuesHolder scaleX =
                            PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3);
                    PropertyValuesHolder scaleY =
                            PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3);
                    // Use the PropertyValuesHolder object in the ObjectAnimator
                    ObjectAnimator bounceAnimator =
                            ObjectAnimator.ofPropertyValuesHolder(v, scaleX, scaleY);
                    bounceAnimator.setInterpolator(new LinearInterpolator());
                    bounceAnimator.setDuration(250L);
                    bounceAnimator.start();
                } catch (Exception ignored) {

                }
            }
        }
        // 判断图标是否消息数
        if (item.fragmentClass == MessageFragment.class) {
            // If the node is null, the badge visibility is left as it was. Otherwise it is shown
            // only for a logged-in user with a count above zero.
            RedPointNode rpNode = RedPointManager.getInstance().getNode();
            if (rpNode != null) {
                holder.setVisible(R.id.rb, UserHelper.isLoggedIn() && rpNode.getNumber() > 0);
            }
        }
    }
}
