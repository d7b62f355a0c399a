/*
 * Holds one contact's name, number and photo as plain mutable fields with no checks, each null
 * until its setter runs. Every getter carries an m prefix that its setter lacks, so each pair is
 * not named to match.
 */
package com.s22.customwidget.contact;

import android.graphics.Bitmap;

/**
 * One row of the contact picker: the contact's name, number and photo.
 */
public class ContactSelectInfo {
    private String mContactsName;
    private String mContactsNumber;
    private Bitmap mContactsPhonto;

    public String getmContactsName() {
        return mContactsName;
    }

    public void setContactsName(String name) {
        mContactsName = name;
    }

    public String getmContactsNumber() {
        return mContactsNumber;
    }

    public void setContactsNumber(String number) {
        mContactsNumber = number;
    }

    public Bitmap getmContactsPhonto() {
        return mContactsPhonto;
    }

    public void setContactsPhonto(Bitmap photo) {
        mContactsPhonto = photo;
    }
}
