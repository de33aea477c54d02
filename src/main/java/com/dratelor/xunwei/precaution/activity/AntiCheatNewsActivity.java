/*
 * Screen that supplies only its title, R.string.anti_cheat_news, to TitleOnlyActivity.
 */
package com.dratelor.xunwei.precaution.activity;

import com.dratelor.xunwei.precaution.R;

/**
 * 防骗资讯
 */
public class AntiCheatNewsActivity extends TitleOnlyActivity {

    @Override
    protected int getTitleRes() {
        return R.string.anti_cheat_news;
    }
}
