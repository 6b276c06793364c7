/*
 * Lets at most one entry in the follow-control list be checked. The tapped entry flips its state,
 * every other entry is cleared, and the completion button is enabled only while some entry is
 * still checked.
 */
package com.pd.plugin.pd.led.activity;

import com.pd.plugin.pd.led.entity.CenterControl;

import java.util.List;

class AddFollowCentrolItemClickListener implements com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener {

    final AddFollowCentrolActivity activity;

    AddFollowCentrolItemClickListener(AddFollowCentrolActivity addFollowCentrolActivity) {
        this.activity = addFollowCentrolActivity;
    }

    @Override
    public void onItemClick(int position) {
        List<CenterControl> followCentrols = activity.adapter.getAllData();
        //点击 取反
        boolean checked = !followCentrols.get(position).isChecked();
        //先全部置为false
        for (CenterControl centralControl : followCentrols) {
            // Clearing runs after the flipped value is read, so tapping the entry that is already
            // checked leaves nothing checked. For example, with entry 2 checked, tapping 2 gives
            // all false.
            centralControl.setChecked(false);
        }
        followCentrols.get(position).setChecked(checked);
        //更新按钮
        boolean somethingChecked = false;
        for (CenterControl centralControl : followCentrols) {
            if (centralControl.isChecked()) {
                somethingChecked = true;
                break;
            }
        }
        activity.completeButton.setEnabled(somethingChecked);

        // Redraws every row, because the clearing loop may have changed rows other than the tapped
        // one.
        activity.adapter.notifyDataSetChanged();
    }

}
