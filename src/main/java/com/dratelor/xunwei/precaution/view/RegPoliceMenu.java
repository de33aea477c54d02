package com.dratelor.xunwei.precaution.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dratelor.xunwei.precaution.bean.PoliceStation;
import com.dratelor.xunwei.precaution.listener.PoliceListListener;

import java.util.List;

/**
 * 注册时选择派出所的菜单
 */
public class RegPoliceMenu {
    private final AlertDialog mDialog;

    public RegPoliceMenu(Context context, final List<PoliceStation> list, final PoliceListListener listener) {
        int count = list == null ? 0 : list.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = list.get(i).getName();
        }
        mDialog = new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.OnPoliceItemClieked(which, list.get(which));
            }
        }).create();
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.dismiss();
    }
}
