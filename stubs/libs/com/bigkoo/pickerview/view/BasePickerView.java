// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: what both pickers share.
// A bar with the cancel button ("取消"), the title and the confirm button ("确定") above the picker's columns, in a
// container tagged "pickerview". It is laid at the bottom over the activity's content (its decor view), or, when
// built with isDialog(true), shown in a Dialog (getDialog()).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    private final LinearLayout container;
    private final TextView titleView;
    private final FrameLayout overlay;
    private final Dialog dialog;
    private final boolean outSideCancelable;
    private final View.OnClickListener cancelListener;
    private View clickView;

    protected BasePickerView(Context context, boolean isDialog, boolean outSideCancelable,
                             View.OnClickListener cancelListener) {
        this.context = context;
        this.outSideCancelable = outSideCancelable;
        this.cancelListener = cancelListener;
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setClickable(true);
        container.setTag("pickerview");
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        TextView cancel = barText("取消", padding);
        // Here cancel dismisses first and then calls the cancel listener; the library calls the
        // listener first and dismisses afterwards.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (this.cancelListener != null) {
                this.cancelListener.onClick(v);
            }
        });
        titleView = barText("", padding);
        TextView submit = barText("确定", padding);
        submit.setOnClickListener(v -> {
            // 先关闭，回调里可以再打开新的选择器
            dismiss();
            // The library hands back the chosen data before it dismisses, so this order is the
            // reverse of the library's; a listener here finds the picker already closed.
            onSubmit(clickView);
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        container.addView(bar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        if (isDialog) {
            overlay = null;
            dialog = new Dialog(context);
            FrameLayout root = new FrameLayout(context);
            root.addView(container, params);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
        } else {
            dialog = null;
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setOnClickListener(v -> {
                if (this.outSideCancelable) {
                    dismiss();
                }
            });
            overlay.addView(container, params);
        }
    }

    private TextView barText(String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** 选择器的各列加在标题栏下面 */
    protected void addContent(View content) {
        container.addView(content);
    }

    /** 点了确定 */
    protected abstract void onSubmit(View clickView);

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        show(null);
    }

    public void show(View v) {
        clickView = v;
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (overlay.getParent() == null) {
            Context base = context;
            while (!(base instanceof Activity) && base instanceof ContextWrapper) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            ViewGroup decor = (ViewGroup) ((Activity) base).getWindow().getDecorView();
            decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Closes the dialog or removes the overlay at once; the library plays an exit animation before
     * the picker's view goes.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
