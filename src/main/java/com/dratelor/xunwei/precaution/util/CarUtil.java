/*
 * Trims and upper-cases the text, then matches it against PLATE; for example " 京a12345 " becomes
 * "京A12345": the province, then A, then 1234 for the {4,5} run, then 5.
 */
package com.dratelor.xunwei.precaution.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 车牌号校验
 */
public class CarUtil {
    /**
     * 省份简称 + 发牌机关字母 + 5 位（新能源 6 位）字母或数字，末位也可是挂、学、警、港、澳；字母不含 I 和 O
     */
    private static final Pattern PLATE = Pattern.compile(
            "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]");

    /**
     * 是否是车牌号；输入框只把显示转成大写，所以小写字母按大写算
     */
    public static boolean isCar(String text) {
        return PLATE.matcher(text.trim().toUpperCase(Locale.ROOT)).matches();
    }
}
