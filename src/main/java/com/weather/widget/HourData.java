package com.weather.widget;

/**
 * One hour of the forecast. toString gives the form the widgets parse back from the stored
 * hourData text: HourData{code='..', icon='..', temp='..', dateTimes='..'}.
 */
public class HourData {
    public String code;
    public String icon;
    public String temp;
    public String dateTimes;

    @Override
    public String toString() {
        // Values are inserted as they are, with no escaping; a null field prints as null.
        return "HourData{code='" + code + "', icon='" + icon + "', temp='" + temp + "', dateTimes='" + dateTimes + "'}";
    }
}
