/*
 * Plain holder for one contact widget's id, display name, phone number and saved photo path,
 * filled by ContactWidgetFactory and ContactsSelectActivity.
 */
package com.s22.customwidget.contact;

public class ContactWidgetInfo {
    /**
     * Key under which the factory stores the entry, and the id matched against broadcast extras.
     */
    private int widgetId;
    private String widgetName;
    private String contactNum;
    private String filePath;//图片保存的地址


    public String getContactNum() {
        return contactNum;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }


}
