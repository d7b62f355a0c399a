// Stand-in for the Taboola news SDK's publisher info (com.cyratra.android), not the real library: holds the name it was given.
package com.cyratra.android;

public class TBLPublisherInfo {

    private final String mPublisherName;

    public TBLPublisherInfo(String publisherName) {
        mPublisherName = publisherName;
    }

    public String getPublisherName() {
        return mPublisherName;
    }
}
