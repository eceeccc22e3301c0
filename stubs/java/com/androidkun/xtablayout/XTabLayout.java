// Stand-in for XTabLayout (com.androidkun:XTabLayout), which no registry reached here serves: a tab
// strip tied to a ViewPager. Hands the work on to Material's TabLayout.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
