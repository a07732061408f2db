/*
 * Adds a round, draggable text button to the Activity's decor view and keeps it GONE until show.
 * DragListener tells a drag from a tap using the touch slop; a tap builds a PopupMenu from the
 * current init params. That menu is held in mMenu so that hide can dismiss it. destroy hides the
 * button and detaches it, and must follow the constructor, which does the attach.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfInitParam;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.utils.WFLogUtil;

/**
 * Floating SDK button over the game Activity (added to its decor view, hidden until show()).
 * It can be dragged; a tap opens a menu: account center, the user center when openUserCenter
 * is 1 and customer service when openService is 1.
 */
public class AcWfFloatView {
    private static final String TAG = AcWfFloatView.class.getSimpleName();
    /**
     * Menu item ids; onMenuItemClick dispatches on them, and the customer service id is reached
     * through the final else branch.
     */
    private static final int ITEM_ACCOUNT_CENTER = 1;
    private static final int ITEM_USER_CENTER = 2;
    private static final int ITEM_CUSTOMER_SERVICE = 3;

    private Activity mActivity;
    private View mButton;
    /**
     * Only the menu from the latest tap; each tap replaces it.
     */
    private PopupMenu mMenu;

    public AcWfFloatView(Activity activity) {
        mActivity = activity;
        // dp rounds to the nearest pixel, so at density 2.75 the button is 48 * 2.75 + 0.5 =
        // 132.5, truncated to 132 px square.
        int size = dp(48);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xCC2D7DF6);
        background.setStroke(dp(3), 0xFFFFFFFF);
        TextView button = new TextView(activity);
        button.setText(getString("acwf_float_button"));
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        mButton = button;
        mButton.setBackground(background);
        // The button is attached but not shown; show must be called before it can be tapped.
        mButton.setVisibility(View.GONE);
        mButton.setOnTouchListener(new DragListener());
        // Pinned to the top-left corner 100 dp down; later drags move it through setX and setY,
        // not through these params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        params.topMargin = dp(100);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mButton, params);
    }

    public void show() {
        mButton.setVisibility(View.VISIBLE);
    }

    /**
     * The menu is dismissed first so it does not stay open anchored to a hidden button.
     */
    public void hide() {
        if (mMenu != null) {
            mMenu.dismiss();
        }
        mButton.setVisibility(View.GONE);
    }

    public void destroy() {
        // hide runs first so an open menu is closed before the button leaves the view tree.
        hide();
        ((ViewGroup) mButton.getParent()).removeView(mButton);
    }

    private void showMenu() {
        AcWfInitParam initParam = AccountWfCenter.getInstance().getInitParam();
        // A new PopupMenu is anchored to the button on each tap, so a change to the init params
        // shows on the next tap.
        mMenu = new PopupMenu(mActivity, mButton);
        Menu menu = mMenu.getMenu();
        menu.add(0, ITEM_ACCOUNT_CENTER, 0, getString("acwf_float_account_center"));
        // Items appear only when the flag is exactly 1; any other value leaves the item out. The
        // order values 0, 1 and 2 keep the items in a fixed sequence.
        if (initParam.openUserCenter == 1) {
            menu.add(0, ITEM_USER_CENTER, 1, getString("acwf_float_user_center"));
        }
        if (initParam.openService == 1) {
            menu.add(0, ITEM_CUSTOMER_SERVICE, 2, getString("acwf_float_customer_service"));
        }
        mMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                WFLogUtil.iT(TAG, "menu item:" + item.getItemId());
                if (item.getItemId() == ITEM_ACCOUNT_CENTER) {
                    AccountWfCenter.getInstance().showAccountCenter();
                } else if (item.getItemId() == ITEM_USER_CENTER) {
                    AccountWfCenter.getInstance().showPopupWindow(mActivity, null);
                } else {
                    new AcWfCustomerServiceDialog(mActivity).show();
                }
                return true;
            }
        });
        mMenu.show();
    }

    private String getString(String name) {
        return mActivity.getString(AcWfResourceUtils.getStringId(mActivity, name));
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds instead of truncating: 3 dp at density 2.75 is
        // 8.25 + 0.5 = 8.75, which gives 8 px.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Moves the button with the finger; a touch that does not move past the touch slop is a tap.
     */
    private class DragListener implements View.OnTouchListener {
        /**
         * Finger position and button position at ACTION_DOWN. Each move sets the button to its
         * start plus the finger's total travel, so errors do not add up from event to event.
         */
        private float downRawX;
        private float downRawY;
        private float downX;
        private float downY;
        /**
         * Set once the slop is passed and kept until the next ACTION_DOWN, so ACTION_UP opens the
         * menu only for touches that never moved far.
         */
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves, which would
                    // shift view-relative coordinates.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = v.getX();
                    downY = v.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    int slop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
                    // With a slop of 8 px, a move of dx 5 is ignored, while dx 12 starts the drag.
                    // After that, every move follows the finger even back inside the slop.
                    if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        dragging = true;
                        v.setX(downX + dx);
                        v.setY(downY + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        showMenu();
                    }
                    break;
            }
            // Every event is consumed, so the view gets no click events and the tap is handled
            // here at ACTION_UP.
            return true;
        }
    }
}
