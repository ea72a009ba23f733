/*
 * Stand-in for the ResideMenu library's menu item (the library is not served by Maven Central):
 * a row with an icon, a title and an optional subtitle. Only what the app calls is here.
 */
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title) {
        this(context, icon, title, null);
    }

    public ResideMenuItem(Context context, int icon, String title, String subtitle) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setClickable(true);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        iconView.setPadding(0, 0, pad, 0);
        addView(iconView);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        texts.addView(titleView);
        if (subtitle != null) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(subtitle);
            subtitleView.setTextColor(Color.LTGRAY);
            texts.addView(subtitleView);
        }
        addView(texts);
    }
}
