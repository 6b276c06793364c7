/*
 * Makes the index views act as a radio group: a click clears index1 to index5, then checks the
 * clicked view, and leaves index6 untouched.
 */
package com.pd.plugin.pd.led.control;

import android.view.View;

import com.pd.plugin.pd.led.view.LightSetIndexView;

class IndexClickListenerG implements View.OnClickListener{

    final LightSetIndexGroup owner;

    IndexClickListenerG(LightSetIndexGroup in){
        owner=in;
    }

    @Override
    public void onClick(View view) {
        owner.index1.setIsChecked(false);
        owner.index2.setIsChecked(false);
        owner.index3.setIsChecked(false);
        owner.index4.setIsChecked(false);
        owner.index5.setIsChecked(false);


        // The clicked view must be a LightSetIndexView, or this cast throws.
        LightSetIndexView badgeView=(LightSetIndexView)view;

        badgeView.setIsChecked(true);
    }
}
