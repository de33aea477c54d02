/*
 * Shows a list dialog of names and reports the tapped index. The public constructor maps a list of
 * areas to their names and passes the tapped index and the matching area to the listener. The
 * package constructor and names let subclasses reuse the same dialog for other lists.
 */
package com.dratelor.xunwei.precaution.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dratelor.xunwei.precaution.bean.RegArea;
import com.dratelor.xunwei.precaution.listener.AreaListListener;

import java.util.List;
import java.util.function.Function;

/**
 * 注册时选择区域的菜单（列表对话框）
 */
public class RegAreaMenu {
    private final AlertDialog mDialog;

    public RegAreaMenu(Context context, final List<RegArea> list, final AreaListListener listener) {
        this(context, names(list, RegArea::getName), (dialog, which) -> listener.OnAreaItemClieked(which, list.get(which)));
    }

    RegAreaMenu(Context context, String[] names, DialogInterface.OnClickListener onPick) {
        mDialog = new AlertDialog.Builder(context).setItems(names, onPick).create();
    }

    static <T> String[] names(List<T> list, Function<T, String> name) {
        // A null list gives an empty menu instead of failing.
        return list == null ? new String[0] : list.stream().map(name).toArray(String[]::new);
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.dismiss();
    }
}
