package com.dratelor.xunwei.precaution;

import com.dratelor.xunwei.precaution.activity.SplashActivity;
import com.dratelor.xunwei.precaution.activity.StartPageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {

    @Test
    public void splashShowsItsLinesThenTheStartPage() {
        SplashActivity splash = start(SplashActivity.class, null);
        later(2000);
        assertEquals("平  安  哈  密", text(splash, R.id.text2));
        assertEquals("百  姓  无  忧", text(splash, R.id.text3));
        later(1100);
        StartPageActivity page = next(splash, StartPageActivity.class);
        assertEquals(true, page.findViewById(R.id.login_confirm).isShown());
    }
}
