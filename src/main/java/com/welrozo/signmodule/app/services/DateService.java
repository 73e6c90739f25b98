/*
 * Converts between epoch milliseconds, day/month/year numbers and "yyyy-MM-dd" strings, and checks
 * that a start date string falls before an end date. One lazily created instance is shared through
 * getInstance, and isDateValid parses both strings with getMillis before comparing them.
 */
package com.welrozo.signmodule.app.services;

import com.welrozo.signmodule.app.models.util.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateService {
    private final String TAG= "DateService";
    private static DateService instance;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static DateService getInstance()
    {
        if(instance==null)
        {
            instance=new DateService();
        }

        return  instance;
    }
    /**
     * The Calendar value is formatted in the device's default time zone, so the same millis can
     * give a different day on devices in other zones.
     */
    public String getDate(long timemillis)
    {
        L.e(TAG,"date timemilis");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timemillis);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd");

        return  formatter.format(calendar.getTime());
    }
    /**
     * Day and month are zero-padded to two digits and the year is used as given; for example, day
     * 5 and month 3 become "05" and "03". The month is used exactly as passed, with no +1 applied.
     */
    public String getDate(int day,int month,int year)
    {
        String monthString = String.valueOf(month);
        if(month<10)
        {
            monthString="0"+monthString;
        }
        String dayString=String.valueOf(day);
        if(day<10)
        {
            dayString="0"+dayString;
        }
        return  year+"-"+monthString+"-"+dayString;

    }
    /**
     * The string is read as midnight in the default time zone with an English locale. A string
     * that does not parse returns -1 after printing the stack trace.
     */
    public  long getMillis(String date)
    {  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" , Locale.ENGLISH);
        long millisecond=-1;
        try {
            Date date1 = sdf.parse(date);
            millisecond = date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

       return millisecond;
    }

    /**
     * If either date is missing, the pair counts as valid. Otherwise the result is true only when
     * start is strictly earlier, so equal dates give false. An unparseable string becomes -1, so a
     * bad start date compared with a good end date still counts as earlier.
     */
    public  boolean isDateValid(String startDate,String endDate)
    {  if(startDate==null ||endDate==null)
      {
          return  true;
      }
     long startMillis =getMillis(startDate);
     long endMillis =getMillis(endDate);
     if(startMillis<endMillis)
     {
         return  true ;
     }

    return false;
    }

}
