/*
 * Loads a string array resource into the list dialog and maps each tap back to its index and the
 * name at that index; all the report type menus share this.
 */
package com.dratelor.xunwei.precaution.view;

import android.content.Context;

/**
 * 举报类型的菜单：列出一个类型数组，点一项即告诉调用者序号和名称
 */
class ReportTypeMenu extends RegAreaMenu {

    interface OnTypePicked {
        void picked(int index, String name);
    }

    ReportTypeMenu(Context context, int arrayId, OnTypePicked onPick) {
        this(context, context.getResources().getStringArray(arrayId), onPick);
    }

    private ReportTypeMenu(Context context, final String[] names, final OnTypePicked onPick) {
        super(context, names, (dialog, which) -> onPick.picked(which, names[which]));
    }
}
