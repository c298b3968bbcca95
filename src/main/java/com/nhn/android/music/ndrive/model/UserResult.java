/*
 * Holds a reply's status fields; the date setters convert incoming text from the pattern
 * yyyy-MM-dd'T'HH:mm:ss to yyyy.MM.dd HH:mm before storing it. Parse and format failures are
 * logged, never thrown to the caller.
 */
package com.nhn.android.music.ndrive.model;

import com.nhn.android.music.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserResult {

    private static final String TAG = "UserResult";

    /**
     * The result code is kept as text here, unlike the int code in NCloudResult.Result.
     */
    private String resultcode;

    private String message;

    private String reservedid;

    private String startDate;

    private String endDate;

    public UserResult() {

    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReservedid() {
        return reservedid;
    }

    public void setReservedid(String reservedid) {
        this.reservedid = reservedid;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        // Parsing uses the default time zone and locale; the output pattern drops the seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date formatDate = null;

        try {
            if (startDate != null) {
                formatDate = format.parse(startDate);
            }
        } catch (Exception e) {
            // ParseException
            Logger2.error(TAG, "Date Object Failed");
        }

        // If the input was null or failed to parse, formatDate stays null, format throws, the
        // error is logged and the previous startDate is kept.
        format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        try {
            this.startDate = format.format(formatDate);
        } catch (Exception e) {
            // NPE
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        // Same two-step conversion and failure handling as setStartDate, applied to endDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date formatDate = null;

        try {
            if (endDate != null) {
                formatDate = format.parse(endDate);
            }
        } catch (Exception e) {
            // ParseException
            Logger2.error(TAG, "Date Object Failed");
        }

        format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        try {
            this.endDate = format.format(formatDate);
        } catch (Exception e) {
            // NPE
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }
}
