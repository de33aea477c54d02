/*
 * Changes only what a TextView displays: ReplacementTransformationMethod maps each char in
 * getOriginal to the char at the same index in getReplacement, so the arrays must stay aligned and
 * equal in length.
 */
package com.dratelor.xunwei.precaution.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框的显示转为大写（输入的文字本身不变）
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
