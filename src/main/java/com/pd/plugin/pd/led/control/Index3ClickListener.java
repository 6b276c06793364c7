/*
 * Click handler for the third index: indexes 1, 2 and 4 to 6 are unchecked on the owning group,
 * then the clicked view is checked.
 */
package com.pd.plugin.pd.led.control;

import android.view.View;

import com.pd.plugin.pd.led.view.LightSetIndexView;

class Index3ClickListener implements View.OnClickListener {

	final LightSetIndexGroup owner;

	Index3ClickListener(LightSetIndexGroup lightSetIndexGroup) {
		this.owner = lightSetIndexGroup;
	}

	@Override
	public void onClick(View view) {
		this.owner.index1.setIsChecked(false);
		this.owner.index2.setIsChecked(false);
		this.owner.index4.setIsChecked(false);
		this.owner.index5.setIsChecked(false);
		this.owner.index6.setIsChecked(false);
		// The cast requires this listener to sit on a LightSetIndexView.
		LightSetIndexView clickView = (LightSetIndexView)view; 
		clickView.setIsChecked(true);
	}
}
