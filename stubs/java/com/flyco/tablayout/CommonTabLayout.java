// Replacement for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout): a row of icon+title tabs that switches fragments in a container.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * One tab per entity, equally wide: its icon (selected or unselected) over its title. The selected
 * tab's fragment is shown in the container; a fragment is added (hidden) the first time its tab is
 * selected and shown or hidden after that.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_UNSELECTED = Color.rgb(0x75, 0x75, 0x75);

    private ArrayList<CustomTabEntity> mTabs = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /** Fragments given to a transaction already; isAdded() stays false until it has run. */
    private final Set<Fragment> mAdded = new HashSet<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs and shows the first one. */
    public void setTabData(ArrayList<CustomTabEntity> tabs, FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        mTabs = tabs;
        mFragmentManager = activity.getSupportFragmentManager();
        mContainerId = containerId;
        mFragments = fragments;
        mAdded.clear();
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            tab.setOnClickListener(v -> setCurrentTab(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(0);
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == index;
            CustomTabEntity entity = mTabs.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
        if (mFragmentManager == null)
            return;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (i == index) {
                // added hidden first, so that showing it calls onHiddenChanged(false) (lazy fragments load on it)
                if (mAdded.add(f))
                    mFragmentManager.beginTransaction().add(mContainerId, f).hide(f).commit();
                ft.show(f);
            } else if (mAdded.contains(f)) {
                ft.hide(f);
            }
        }
        ft.commit();
    }
}
