// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the builder that makes the popups the app
// shows (its own FullScreenPopupView subclasses, list popups and a loading popup) with the options it sets.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;
        private boolean darkTheme;
        private boolean destroyOnDismiss;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** 依附的控件：列表弹窗显示在它下方 */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        /** 这里的弹窗不支持拖动，此设置没有作用 */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        public Builder isDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        /** 列表弹窗选中一项后是否自动关闭 */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Only destroyOnDismiss reaches a custom or loading popup in this stub; XPopup hands such
         * a popup all of the builder's options, so dark theme, autoDismiss and atView have no
         * effect on asCustom or asLoading popups here.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setDestroyOnDismiss(destroyOnDismiss);
            return popupView;
        }

        public BasePopupView asCenterList(String title, String[] data, OnSelectListener listener) {
            return list(ListPopupView.CENTER, title, data, null, listener);
        }

        public BasePopupView asBottomList(String title, String[] data, OnSelectListener listener) {
            return list(ListPopupView.BOTTOM, title, data, null, listener);
        }

        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            return list(ListPopupView.ATTACH, null, data, iconIds, listener);
        }

        public BasePopupView asLoading(CharSequence title) {
            return asCustom(new LoadingPopupView(context, title));
        }

        private BasePopupView list(int position, String title, String[] data, int[] iconIds, OnSelectListener listener) {
            ListPopupView popupView = new ListPopupView(context, position, title, data, iconIds, listener);
            popupView.setDarkTheme(darkTheme);
            popupView.setAutoDismiss(autoDismiss);
            popupView.setAtView(atView);
            return asCustom(popupView);
        }
    }
}
