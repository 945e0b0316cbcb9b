/*
 * Builds a two-wheel hour and minute picker from a Calendar that is read only at construction
 * time. init fills an hour list and a ten-minute list, starting from the first ten-minute mark at
 * or after that time. It wraps each list in a StringWheelAdapter and adds one wheel for each.
 * Turning the hour wheel rebuilds the minute list for the chosen hour, and either wheel then
 * reports the selection through OnChangeListener. clear widens both lists to the whole day, and
 * getCurrent restores the time-limited lists.
 */
package net.fenrito.app.view.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时间选择器
 */
public class TimePicker extends LinearLayout {

    private WheelView hours;
    private WheelView mins;
    private ArrayList<DateObject> hourList;
    private ArrayList<DateObject> minuteList;
    private DateObject dateObject;

    private OnChangeListener onChangeListener;

    /**
     * The time is fixed when the picker is created and is never reset in this class, so init,
     * getCurrent and the hour listener all read that same moment.
     */
    private final Calendar calendar = Calendar.getInstance();

    public TimePicker(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        float hour = calendar.get(Calendar.HOUR_OF_DAY);
        float min = calendar.get(Calendar.MINUTE);
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        // Rounds the minute up to a ten-minute index: minute 37 gives ceil(3.7)=4, so the list
        // holds 40 and 50; minute 0 gives 0, and minute 51 gives 6.
        int first=(int)Math.ceil(min/10.0);
        // past the last ten-minute slot of this hour
        if(first>5)
            while (hour<23){
                // Starts from the following hour, so 14:51 yields hours 15 through 23, while at
                // 23:51 the loop never runs and the hour list stays empty.
                int i=(int)hour;
                hour++;
                i+=1;
                dateObject=new DateObject(i,-1,true);
                hourList.add(dateObject);
            }
        else
            while (hour<24){
                // The current hour is kept, so 14:37 yields hours 14 through 23.
                dateObject=new DateObject((int)hour,-1,true);
                hourList.add(dateObject);
                hour+=1;
            }
        if(first>5)
            for (int i = 0; i < 6; i++) {
            // The first offered hour is a later one, so all six marks from 0 to 50 are listed.
            dateObject = new DateObject(-1, i*10, false);
            minuteList.add(dateObject);
        }
        else
            while (first<6){
                dateObject=new DateObject(-1,first*10,false);
                minuteList.add(dateObject);
                first+=1;
            }
        WindowManager manager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width=manager.getDefaultDisplay().getWidth()/4;
        hours=new WheelView(context);
        LayoutParams params=new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,0);
        hours.setLayoutParams(params);
        hours.setAdapter(new StringWheelAdapter(hourList,24));
        hours.setVisibleItems(3);
        hours.setCyclic(false);
        // The listener fields are already set here, because instance initializers run before the
        // constructor body calls init.
        hours.addChangingListener(onHoursChangedListener);
        addView(hours);
        mins=new WheelView(context);
        mins.setLayoutParams(new LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
        mins.setAdapter(new StringWheelAdapter(minuteList,60));
        mins.setVisibleItems(3);
        mins.setCyclic(false);
        mins.addChangingListener(onMinsChangedListener);
        addView(mins);
    }
    /**
     * Drops the time limit, listing hours 0 to 23 and minutes 0 to 50, and moves the minute wheel
     * back to its first item.
     */
    public void clear(){
        hourList.clear();
        minuteList.clear();
        float hour=0;
        while (hour<24){
            dateObject=new DateObject((int)hour,-1,true);
            hourList.add(dateObject);
            hour+=1;
        }
        hours.setAdapter(new StringWheelAdapter(hourList, 24));
        for (int i = 0; i < 6; i++) {
            dateObject = new DateObject(-1, i*10, false);
            minuteList.add(dateObject);
        }
        mins.setAdapter(new StringWheelAdapter(minuteList,60));
        mins.setCurrentItem(0);
    }
    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Rebuilds the same time-limited lists as init from the stored calendar, then swaps in new
     * adapters and moves both wheels to their first item.
     */
    public void getCurrent(){
        float hour = calendar.get(Calendar.HOUR_OF_DAY);
        float min = calendar.get(Calendar.MINUTE);
        hourList.clear();
        minuteList.clear();
        int first=(int)Math.ceil(min/10.0);
        if(first>5)
            while (hour<23){
                int i=(int)hour;
                hour++;
                i+=1;
                dateObject=new DateObject(i,-1,true);
                hourList.add(dateObject);
            }
        else
            while (hour<24){
                dateObject=new DateObject((int)hour,-1,true);
                hourList.add(dateObject);
                hour+=1;
            }
        if(first>5)
            for (int i = 0; i < 6; i++) {
                dateObject = new DateObject(-1, i*10, false);
                minuteList.add(dateObject);
            }
        else
            while (first<6){
                dateObject=new DateObject(-1,first*10,false);
                minuteList.add(dateObject);
                first+=1;
            }
        hours.setAdapter(new StringWheelAdapter(hourList,24));
        mins.setAdapter(new StringWheelAdapter(minuteList,60));
        hours.setCurrentItem(0);
        mins.setCurrentItem(0);
    }

    public interface OnChangeListener { void onChange(int hour, int minute); }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Reports the current selection of both wheels to the registered listener, if one is set.
     */
    private void change() {
        if (onChangeListener != null)
            onChangeListener.onChange(getHourOfDay(), getMinute());
    }


    private final OnWheelChangedListener onHoursChangedListener =new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            minuteList.clear();
            float hour = calendar.get(Calendar.HOUR_OF_DAY);
            float min = calendar.get(Calendar.MINUTE);
            int first=(int)Math.ceil(min/10.0);
            // the current hour only offers the remaining minutes
            if(!hourList.isEmpty() && hourList.get(wheel.getCurrentItem()).getHour()==hour)
                while (first<6) {
                    dateObject = new DateObject(-1, first * 10, false);
                    minuteList.add(dateObject);
                    first+=1;
                }
            else
                for (int i = 0; i < 6; i++) {
                    dateObject = new DateObject(-1, i*10, false);
                    minuteList.add(dateObject);
                }
            // A new adapter replaces the old one and the wheel returns to its first item, so the
            // reported minute is the earliest one allowed for that hour.
            mins.setAdapter(new StringWheelAdapter(minuteList, 60));
            mins.setCurrentItem(0);
            change();
        }
    };

    private final OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            change();
        }
    };

    public int getHourOfDay() {
        // The list is empty when the picker was created at 23:51 or later, so 0 is returned
        // instead of indexing.
        if (hourList.isEmpty()) {
            return 0;
        }
        return hourList.get(hours.getCurrentItem()).getHour();
    }

    public int getMinute() {
        if (!minuteList.isEmpty()) {
            // Reads the minute from the DateObject at the wheel's current index.
            return minuteList.get(mins.getCurrentItem()).getMinute();
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
