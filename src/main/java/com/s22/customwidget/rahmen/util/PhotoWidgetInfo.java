/*
 * Carries one widget's id, name and image file paths between PhotoWidgetFactory and its callers,
 * with plain getters and setters.
 */
package com.s22.customwidget.rahmen.util;

import java.util.ArrayList;
import java.util.List;

public class PhotoWidgetInfo {

    private int widgetId;
    private String widgetName;
    /**
     * Starts empty so a decoded record without paths still returns a non-null list;
     * setFilePathList keeps the given list object itself.
     */
    private List<String> filePathList = new ArrayList<>();


    public List<String> getFilePathList() {
        return filePathList;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public String getWidgetName() {
        return widgetName;
    }


    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }


}
