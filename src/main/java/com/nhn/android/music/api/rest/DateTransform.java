/*
 * Adapts a DateFormat to Simple XML's Transform, so that Date values are read and written through
 * the single pattern supplied by the registering factory.
 */
package com.nhn.android.music.api.rest;

import java.text.DateFormat;
import java.util.Date;

import org.simpleframework.xml.transform.Transform;

class DateTransform implements Transform {

    private DateFormat dateFormat;

    @Override
    public Object read(String s) throws Exception {
        return parseDate(s);
    }

    @Override
    public String write(Object o) throws Exception {
        // The cast throws ClassCastException for any non-Date value.
        return formatDate((Date) o);
    }

    DateTransform(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public Date parseDate(String s) throws Exception {
        // Text that doesn't match the pattern makes DateFormat.parse throw ParseException, which
        // reaches the XML deserializer.
        return this.dateFormat.parse(s);
    }

    public String formatDate(Date date) throws Exception {
        return this.dateFormat.format(date);
    }

}
