package com.torlaza.mcandroid.other;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fractions for ingredient amounts and the date forms shown in lists.
 */
public class Utils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * The closest fraction to value whose denominator is at most maxDenominator, as "n/d" in
     * lowest terms (continued-fraction convergents, then the best semiconvergent).
     */
    public static String floatToFraction(double value, int maxDenominator) {
        long p0 = 0, q0 = 1, p1 = 1, q1 = 0;
        double x = value;
        while (true) {
            long a = (long) Math.floor(x);
            long q2 = q0 + a * q1;
            if (q2 > maxDenominator) {
                break;
            }
            long p2 = p0 + a * p1;
            p0 = p1;
            q0 = q1;
            p1 = p2;
            q1 = q2;
            double rest = x - a;
            if (rest < 1e-9) {
                break;
            }
            x = 1 / rest;
        }
        long k = (maxDenominator - q0) / q1;
        long ps = p0 + k * p1, qs = q0 + k * q1;
        if (Math.abs(value - (double) ps / qs) < Math.abs(value - (double) p1 / q1)) {
            p1 = ps;
            q1 = qs;
        }
        return p1 + "/" + q1;
    }

    /**
     * Server UTC time (yyyy-MM-dd'T'HH:mm:ss, trailing fraction or zone ignored) to the same shape
     * in the device's time zone. Text that does not parse is returned unchanged.
     */
    public static String convertToLocalTimeFromUTC(String utcTime) {
        SimpleDateFormat utc = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.US).format(utc.parse(utcTime));
        } catch (ParseException e) {
            return utcTime;
        }
    }

    /**
     * yyyy-MM-dd to the list display form, e.g. "03 MAY 14". Text that does not parse is returned
     * unchanged.
     */
    public static String convertDateFormat(String date) {
        try {
            return new SimpleDateFormat("dd MMM yy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date))
                    .toUpperCase(Locale.US);
        } catch (ParseException e) {
            return date;
        }
    }
}
