/*
 * Draws one month as a square grid of seven columns: the first row holds the weekday names
 * starting on Sunday, and each later row holds one week, so six weeks always fit. Days are looked
 * up by their "yyyy-MM-dd" text in two maps, one for a background image and one for a mark.
 * Entries for other months therefore stay stored and reappear when those months are shown. Every
 * setter redraws the view.
 */
package com.dratelor.xunwei.precaution.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dratelor.xunwei.precaution.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 签到日历：一个月的日期（星期一行，最多六周），可给某天设背景图、给某些日子加标记
 */
public class SignCalendar extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Calendar mMonth = Calendar.getInstance(); // 所显示月份的 1 号
    /**
     * This date is fixed at construction and does not follow the clock afterwards.
     */
    private final Date mThisday = new Date();
    private final Map<String, Integer> mDayBg = new HashMap<>();
    private final Map<String, Integer> mMarks = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This keeps mMonth on day 1, which onDraw relies on to find the weekday of the first.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCalendarYear() {
        return mMonth.get(Calendar.YEAR);
    }

    /** 1 到 12 */
    public int getCalendarMonth() {
        return mMonth.get(Calendar.MONTH) + 1;
    }

    public Date getThisday() {
        return mThisday;
    }

    /** month 为 1 到 12 */
    public void showCalendar(int year, int month) {
        mMonth.set(year, month - 1, 1);
        invalidate();
    }

    /** 给某天（"yyyy-MM-dd"）设背景图 */
    public void setCalendarDayBgColor(String date, int resId) {
        mDayBg.put(date, resId);
        invalidate();
    }

    public void setCalendarDayBgColor(Date date, int resId) {
        setCalendarDayBgColor(mFormat.format(date), resId);
    }

    /** 给这些日子（"yyyy-MM-dd"）加标记：resId 为标记图，0 为圆点 */
    public void addMarks(List<String> dates, int resId) {
        for (String date : dates) {
            mMarks.put(date, resId);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height equals width, so the seven rows of cells, each width/7 high, fit exactly.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        // The text baseline sits a ninth of a cell below the middle, for text a third of a cell
        // high.
        float baseline = cell / 2 + cell / 9;
        mPaint.setTextSize(cell / 3);
        mPaint.setColor(getResources().getColor(R.color.gray));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, baseline, mPaint);
        }
        Calendar day = (Calendar) mMonth.clone();
        // offset is the column of day 1: a month starting on a Wednesday gives 4 - 1 = 3.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            String date = mFormat.format(day.getTime());
            float left = cell * ((offset + d - 1) % 7);
            // Continuing that example, day 10 has index 12, so it lands in column 5 of row 2; row
            // 0 is the weekday header. The largest possible index, 6 + 30 = 36, lands in row 6,
            // the last one.
            float top = cell * ((offset + d - 1) / 7 + 1);
            Integer bg = mDayBg.get(date);
            if (bg != null) {
                draw(canvas, bg, left + cell / 8, top + cell / 8, cell * 3 / 4);
            }
            mPaint.setColor(getResources().getColor(bg != null ? R.color.white : R.color.black));
            canvas.drawText(String.valueOf(d), left + cell / 2, top + baseline, mPaint);
            Integer mark = mMarks.get(date);
            // The dot has radius cell/16 and sits seven eighths of the way down; an image mark is
            // a cell/8 square, centred horizontally near the bottom.
            if (mark != null && mark == 0) {
                mPaint.setColor(getResources().getColor(R.color.main_color));
                canvas.drawCircle(left + cell / 2, top + cell * 7 / 8, cell / 16, mPaint);
            } else if (mark != null) {
                draw(canvas, mark, left + cell * 7 / 16, top + cell * 13 / 16, cell / 8);
            }
        }
    }

    private void draw(Canvas canvas, int resId, float left, float top, float size) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds((int) left, (int) top, (int) (left + size), (int) (top + size));
        drawable.draw(canvas);
    }
}
