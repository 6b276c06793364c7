/*
 * Click handler for the second index: indexes 1 and 3 to 6 are unchecked on the owning group, then
 * the clicked view is checked.
 */
package com.pd.plugin.pd.led.control;

import android.view.View;

import com.pd.plugin.pd.led.view.LightSetIndexView;

class Index2ClickListener implements View.OnClickListener {

	final LightSetIndexGroup owner;

	Index2ClickListener(LightSetIndexGroup lightSetIndexGroup) {
		this.owner = lightSetIndexGroup;
	}

	@Override
	public void onClick(View view) {
		this.owner.index1.setIsChecked(false);
		this.owner.index3.setIsChecked(false);
		this.owner.index4.setIsChecked(false);
		this.owner.index5.setIsChecked(false);
		this.owner.index6.setIsChecked(false);
		// The cast requires this listener to sit on a LightSetIndexView.
		LightSetIndexView clickView = (LightSetIndexView)view; 
		clickView.setIsChecked(true);
	}
}
