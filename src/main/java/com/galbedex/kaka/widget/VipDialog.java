/*
 * Builds a membership-choice dialog from an inflated layout and reports the user's choice to a
 * listener. The constructor finds the radio group and two buttons, wires their handlers, then
 * creates the AlertDialog and attaches the view. Checking a radio button records an index from 0
 * to 2 in selected. OK shows a toast while nothing is chosen; otherwise it passes the index to the
 * listener and dismisses only if the listener returns true. The OK handler reads the listener
 * field at click time, so setListener may be called after construction.
 */
package com.galbedex.kaka.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galbedex.kaka.R;

/**
 * 会员引导选择对话框
 *
 */
public class VipDialog {

    public VipDialog(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.vip_dialog, null, false);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.vip_radiogroup);
        cancleBtn = (Button) rootView.findViewById(R.id.dialog_cancel);
        okBtn = (Button) rootView.findViewById(R.id.dialog_ok);
        builder = new AlertDialog.Builder(context, R.style.vip_Dialog);
        new Dialog(context);
        initEvent();

        alertDialog = builder.create();
        // The view is attached to the already-created dialog rather than through the builder.
        alertDialog.setView(rootView);
    }

    /**
     * Returns the same dialog built in the constructor on every call; the caller still has to show
     * it.
     */
    public AlertDialog create() {
        return this.alertDialog;
    }

    /**
     * Returns this so calls chain, e.g. new VipDialog(ctx).setListener(l).create().
     */
    public VipDialog setListener(OnPrepareToVipListener listener) {
        this.listener = listener;
        return this;
    }

    private Context mContext;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private View rootView;
    private RadioGroup radioGroup;
    private Button cancleBtn;
    private Button okBtn;
    private OnPrepareToVipListener listener;

    /**
     * -1 means no type chosen yet; the OK handler relies on this value to refuse a click.
     */
    private int selected = -1;

    private void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, including -1 when the group is cleared, leaves selected at
                // its previous value.
                switch (checkedId) {
                    case R.id.vip_btn0:
                        selected = 0;
                        break;
                    case R.id.vip_btn1:
                        selected = 1;
                        break;
                    case R.id.vip_btn2:
                        selected = 2;
                        break;
                }
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected == -1) {
                    Toast.makeText(mContext, "请选择需要订购的会员。", Toast.LENGTH_SHORT).show();
                } else {
                    // With no listener set, a valid choice does nothing and the dialog stays open.
                    if (listener != null && listener.onSelected(selected)) {
                        alertDialog.dismiss();
                    }
                }
            }
        });
    }

    public interface OnPrepareToVipListener {
        /**
         * 用户选择了会员类型
         *
         * @param position
         * @return 是否要关掉对话框
         */
        public boolean onSelected(int position);
    }
}
