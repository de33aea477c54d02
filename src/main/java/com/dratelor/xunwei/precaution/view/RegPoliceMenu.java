/*
 * Reuses the area dialog for police stations: it lists their names and passes the tapped index
 * with the matching station to the listener.
 */
package com.dratelor.xunwei.precaution.view;

import android.content.Context;

import com.dratelor.xunwei.precaution.bean.PoliceStation;
import com.dratelor.xunwei.precaution.listener.PoliceListListener;

import java.util.List;

/**
 * 注册时选择派出所的菜单
 */
public class RegPoliceMenu extends RegAreaMenu {

    public RegPoliceMenu(Context context, final List<PoliceStation> list, final PoliceListListener listener) {
        super(context, names(list, PoliceStation::getName),
                (dialog, which) -> listener.OnPoliceItemClieked(which, list.get(which)));
    }
}
