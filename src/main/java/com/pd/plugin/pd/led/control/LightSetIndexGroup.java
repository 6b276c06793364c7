/*
 * Manages six LightSetIndexView cells found in a layout as one choice group: each cell's click
 * listener unchecks the others, getCheckedIndex reports the selection, and setCheckedIndexes
 * switches which cells are enabled. Checked state and enabled state are separate; the int array
 * only drives enabling.
 */
package com.pd.plugin.pd.led.control;

import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.ViewFinder;
import com.pd.plugin.pd.led.view.LightSetIndexView;

public class LightSetIndexGroup {
	
	private View view;
	/**
	 * 1-based cell numbers to enable; null means none are enabled.
	 */
	private int[] checkedIndexes;
	LightSetIndexView index1;
	LightSetIndexView index2;
	LightSetIndexView index3;
	LightSetIndexView index4;
	LightSetIndexView index5;
	LightSetIndexView index6;

	public LightSetIndexGroup(View view){
		this.view = view;
		this.index1 = (LightSetIndexView) ViewFinder.findView(view, R.id.index_1);
		this.index2 = (LightSetIndexView) ViewFinder.findView(view, R.id.index_2);
		this.index3 = (LightSetIndexView) ViewFinder.findView(view, R.id.index_3);
		this.index4 = (LightSetIndexView) ViewFinder.findView(view, R.id.index_4);
		this.index5 = (LightSetIndexView) ViewFinder.findView(view, R.id.index_5);
		this.index6 = (LightSetIndexView) ViewFinder.findView(view, R.id.index_6);
		
		this.index1.setOnClickListener(new Index1ClickListener(this));
		this.index2.setOnClickListener(new Index2ClickListener(this));
		this.index3.setOnClickListener(new Index3ClickListener(this));
		this.index4.setOnClickListener(new Index4ClickListener(this));
		this.index5.setOnClickListener(new IndexClickListenerH(this));
		this.index6.setOnClickListener(new IndexClickListenerG(this));
	}

	public int getCheckedIndex(){
		// Scans cells 1 to 6 and returns the lowest-numbered checked one, or 0 when none is
		// checked.
		int index = 0;
		if (this.index1.isChecked()){
			index = 1;
		}else if (this.index2.isChecked()){
			index = 2;
		}else if (this.index3.isChecked()){
			index = 3;
		}else if (this.index4.isChecked()){
			index = 4;
		}else if (this.index5.isChecked()){
			index = 5;
		}else if (this.index6.isChecked()){
			index = 6;
		}
		return index;
	}
	
	public void refreshChecked(){
		// Every cell is disabled first so cells missing from the array end up disabled; for
		// example {2, 5} leaves only cells 2 and 5 enabled, and values outside 1 to 6 or repeats
		// change nothing.
		for (int i = 1; i <= 6; i++){
			setIndexEnabled(i, false);
		}
		if (checkedIndexes != null){
			for (int i = 1; i <= 6; i++){
				for (int j = 0; j < checkedIndexes.length; j++){
					if (i == checkedIndexes[j]){
						setIndexEnabled(i, true);
						break;
					}
				}
			}
		}
	}
	
	public void setIndexEnabled(int index, boolean enabled){
		// Indexes other than 1 to 6 are ignored.
		switch(index){
			case 1:
				this.index1.setCustomEnabled(enabled);
				break;
			case 2:
				this.index2.setCustomEnabled(enabled);
				break;
			case 3:
				this.index3.setCustomEnabled(enabled);
				break;
			case 4:
				this.index4.setCustomEnabled(enabled);
				break;
			case 5:
				this.index5.setCustomEnabled(enabled);
				break;
			case 6:
				this.index6.setCustomEnabled(enabled);
				break;
		}
	}

	public void setCheckedIndexes(int[] checkedIndexes) {
		// The array is kept and applied at once, so later changes to it take effect only on the
		// next refreshChecked().
		this.checkedIndexes = checkedIndexes;
		this.refreshChecked();
	}
}
