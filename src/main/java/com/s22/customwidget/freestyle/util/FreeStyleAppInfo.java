/*
 * A Parcelable pair of a slot position and an app component. It is written as an int followed by
 * the component's flattened string. The Parcel constructor and CREATOR read these back in the same
 * order.
 */
package com.s22.customwidget.freestyle.util;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

public class FreeStyleAppInfo implements Parcelable {
    int position = -1;
    ComponentName componentName;

    public FreeStyleAppInfo(int position, ComponentName componentName) {
        this.position = position;
        this.componentName = componentName;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public int getPosition() {
        return position;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The component must not be null here, because flattenToString is called on it directly.
        dest.writeInt(position);

        dest.writeString(componentName.flattenToString());
    }

    public FreeStyleAppInfo(Parcel source) {
        // The position is read first to match the write order in writeToParcel.
        position = source.readInt();
        // the component is written as its flattened string
        componentName = ComponentName.unflattenFromString(source.readString());
    }

    public static final Creator<FreeStyleAppInfo> CREATOR = new Creator<FreeStyleAppInfo>() {
        @Override
        public FreeStyleAppInfo createFromParcel(Parcel source) {
            return new FreeStyleAppInfo(source);
        }

        @Override
        public FreeStyleAppInfo[] newArray(int size) {
            return new FreeStyleAppInfo[size];
        }
    };

}
