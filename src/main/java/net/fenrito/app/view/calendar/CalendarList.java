/*
 * Builds a flat list of cells (for each month: a header, seven weekday titles, blank cells, then
 * the days) and shows it in a seven-column grid where a month header fills a whole row. The span
 * lookup and the adapter both read the shared cells list, which is filled once in the constructor
 * and never changed afterwards. A tap on a day runs onDayClick, which updates startDate and
 * endDate, redraws every cell and reports the range. During binding, isEdge and isInRange pick
 * each day's style from those two fields.
 */
package net.fenrito.app.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Scrolling month calendar (the last twelve months up to the current one, opened at the current
 * month) for picking a date range: the first tap sets the start day, a tap on the same or a later
 * day sets the end day, a tap on an earlier day starts again from that day, and a tap after a
 * complete range starts a new one. Every tap reports the range as "yyyy-MM-dd" texts (end "" while
 * only the start is chosen).
 */
public class CalendarList extends FrameLayout {

    /**
     * Number of months built, ending with the current month.
     */
    private static final int MONTHS = 12;
    private static final int SELECTED_COLOR = Color.parseColor("#ED870F");
    private static final int RANGE_COLOR = Color.parseColor("#FDEBD5");
    private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};

    private static final int TYPE_MONTH = 0;
    private static final int TYPE_WEEK = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_DAY = 3;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final List<Cell> cells = new ArrayList<>();
    private final CalendarAdapter adapter = new CalendarAdapter();
    private final RecyclerView recyclerView;
    private final float density;
    /**
     * endDate is set only while startDate is set, and it is never earlier than startDate, because
     * onDayClick sets the end only for a day that is not before the start.
     */
    private Calendar startDate;
    private Calendar endDate;
    private OnDateSelected onDateSelected;

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        recyclerView = new RecyclerView(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        // A header spans all 7 columns, so each month starts on a new row. The seven weekday
        // titles fill exactly one row, so the blanks and days below them line up with those
        // titles.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return cells.get(position).type == TYPE_MONTH ? 7 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The cells must be built before the adapter is attached and before lastMonthHeader scans
        // them.
        buildCells();
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Opens with the current month, the last one in the list, at the top.
        layoutManager.scrollToPositionWithOffset(lastMonthHeader(), 0);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    private void buildCells() {
        Calendar month = Calendar.getInstance();
        // Moves to day 1 at midnight, then back eleven months, so the loop covers twelve months
        // ending with the current one. Clearing the time makes before and after compare whole
        // days.
        month.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(month);
        month.add(Calendar.MONTH, -(MONTHS - 1));
        for (int m = 0; m < MONTHS; m++) {
            cells.add(new Cell(TYPE_MONTH, (Calendar) month.clone(),
                    month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月"));
            for (String title : WEEK_TITLES) {
                cells.add(new Cell(TYPE_WEEK, null, title));
            }
            // Blank cells push day 1 into its weekday column, with Sunday in the first column. For
            // example, a month that starts on a Wednesday gives DAY_OF_WEEK 4 minus SUNDAY 1,
            // which is 3 blanks.
            int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int i = 0; i < offset; i++) {
                cells.add(new Cell(TYPE_EMPTY, null, ""));
            }
            // Gives 28 to 31, including leap-year Februaries.
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                // Each day cell gets its own clone, because month keeps being changed by add.
                Calendar day = (Calendar) month.clone();
                day.set(Calendar.DAY_OF_MONTH, d);
                cells.add(new Cell(TYPE_DAY, day, String.valueOf(d)));
            }
            month.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Scans backwards for the final month header. It falls back to 0 only if the list holds no
     * header.
     */
    private int lastMonthHeader() {
        for (int i = cells.size() - 1; i >= 0; i--) {
            if (cells.get(i).type == TYPE_MONTH) {
                return i;
            }
        }
        return 0;
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private void onDayClick(Calendar day) {
        // Cases: with no start, the tap sets the start. With a complete range, or a day before the
        // start, it restarts from that day. Otherwise the tap sets the end; tapping the start day
        // again gives a one-day range where start equals end.
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
        } else {
            endDate = day;
        }
        // The old and the new range ends may be in any month, so every cell is rebound.
        adapter.notifyDataSetChanged();
        if (onDateSelected != null) {
            onDateSelected.selected(dateFormat.format(startDate.getTime()),
                    endDate == null ? "" : dateFormat.format(endDate.getTime()));
        }
    }

    private boolean isEdge(Calendar day) {
        return (startDate != null && startDate.equals(day)) || (endDate != null && endDate.equals(day));
    }

    private boolean isInRange(Calendar day) {
        // Only days strictly between the two ends count; the ends themselves are styled by isEdge.
        return startDate != null && endDate != null && day.after(startDate) && day.before(endDate);
    }

    private static final class Cell {
        final int type;
        final Calendar date;
        final String text;

        Cell(int type, Calendar date, String text) {
            this.type = type;
            this.date = date;
            this.text = text;
        }
    }

    private class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return cells.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            int height;
            if (viewType == TYPE_MONTH) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(Color.parseColor("#333333"));
                height = (int) (44 * density);
            } else if (viewType == TYPE_WEEK) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(Color.parseColor("#999999"));
                height = (int) (28 * density);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                height = (int) (44 * density);
            }
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // The anonymous subclass is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Cell cell = cells.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(cell.text);
            // Headers, weekday titles and blank cells only show their text; they get no styling or
            // click handling.
            if (cell.type != TYPE_DAY) {
                return;
            }
            // Every branch sets both the background and the text color, because holders are reused
            // across cells and would otherwise keep another day's look.
            if (isEdge(cell.date)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                textView.setBackground(circle);
                textView.setTextColor(Color.WHITE);
            } else if (isInRange(cell.date)) {
                textView.setBackgroundColor(RANGE_COLOR);
                textView.setTextColor(Color.parseColor("#333333"));
            } else {
                textView.setBackground(null);
                textView.setTextColor(Color.parseColor("#333333"));
            }
            // The listener is set again on each bind so that it captures this cell's date.
            textView.setOnClickListener(v -> onDayClick(cell.date));
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }

    public interface OnDateSelected {
        /**
         * endDate is "" while only the start is chosen.
         */
        void selected(String startDate, String endDate);
    }
}
