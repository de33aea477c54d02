/*
 * Screen that supplies only its title, R.string.anti_cheat_video, to TitleOnlyActivity.
 */
package com.dratelor.xunwei.precaution.activity;

import com.dratelor.xunwei.precaution.R;

/**
 * 防骗视频
 */
public class AntiCheatVideoActivity extends TitleOnlyActivity {

    @Override
    protected int getTitleRes() {
        return R.string.anti_cheat_video;
    }
}
