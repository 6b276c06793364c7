/*
 * Bottom-anchored dialog for picking a light mode index, built through Builder. create inflates
 * the layout, wires the clear and confirm buttons to ClearClickListener and ConfirmClickListener,
 * and seeds a LightSetIndexGroup with the indexes already set. Those listeners read the builder's
 * package-visible dialog, indexView and listener fields. Because those fields are read only when a
 * button is clicked, the listener setters work whether they are called before or after create.
 */
package com.pd.plugin.pd.led.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.control.LightSetIndexGroup;
import com.pd.plugin.pd.led.util.ViewFinder;

public class IndexSetDialog extends Dialog {

    public IndexSetDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 清除后回调接口
     */
    public interface ClearListener {
        void onClear();
    }

    /**
     * 设置后回调接口
     */
    public interface ConfirmListener {
        void onConfirm(int index);
    }

    /**
     * Owns the one dialog it creates together with its callbacks, so each builder yields at most
     * one dialog.
     */
    public static class Builder {
        private Context context;
        IndexSetDialog dialog;
        private View clearView, confirmView;
        ClearListener clearListener;
        ConfirmListener confirmListener;
        LightSetIndexGroup indexView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 创建组件
         *
         * @param checkedIndex 已设置过的模式索引
         * @return dialog
         */
        @SuppressLint("InflateParams")
        public IndexSetDialog create(int[] checkedIndex) {
            // A second call returns the earlier dialog and ignores the new checkedIndex array.
            if (dialog != null) return dialog; // 确保仅创建一次组件
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new IndexSetDialog(context, R.style.BottomDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_light_set_index, null);
            bindButtons(layout);
            dialog.setContentView(layout);
            // Full screen width and content height, pinned to the screen bottom by the next line.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            // Wraps the inflated layout so ConfirmClickListener can read the checked index;
            // checkedIndex pre-marks modes that are already set.
            indexView = new LightSetIndexGroup(layout);
            indexView.setCheckedIndexes(checkedIndex);
            return dialog;
        }

        /**
         * 初始化按钮
         *
         * @param v 父组件
         */
        private void bindButtons(View v) {
            // 绑定清除和设置按钮
            clearView = ViewFinder.findView(v, R.id.tv_clear);
            confirmView = ViewFinder.findView(v, R.id.tv_confirm);
            // 清除按钮点击事件
            clearView.setOnClickListener(new ClearClickListener(this));
            // 设置按钮点击事件
            confirmView.setOnClickListener(new ConfirmClickListener(this));
        }

        /**
         * Read at click time, so setting it after create still takes effect.
         */
        public Builder setClearListener(ClearListener clearListener) {
            this.clearListener = clearListener;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }
    }
}
