/*
 * Stores each photo widget's settings as one delimited string in a shared preferences file, keyed
 * by the widget id as text. saveWidgetInfo encodes the paths and name, getPhotoWidgetInfo decodes
 * them into a PhotoWidgetInfo, and deleteWidgetInfo removes the entry and passes each stored path
 * to FileUtil.deleteRahmenImage.
 */
package com.s22.customwidget.rahmen.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PhotoWidgetFactory {

    private static String RAHMEN_SHARE_PRE = "rahmen_share_pre";
    private SharedPreferences shared;

    public PhotoWidgetFactory(Context context){
        shared = context.getSharedPreferences(RAHMEN_SHARE_PRE, Context.MODE_MULTI_PROCESS);
    }
    public void saveWidgetInfo(PhotoWidgetInfo info){
        List<String> paths = info.getFilePathList();
        String name = info.getWidgetName();
        int widgetId = info.getWidgetId();

        // Example: paths [a, b] with name n give "|a|b|n", and no paths give "|n".
        String temp = "|";
                     //|pic1|pic2|...|name, stored under the widget id
        for(int i=0; i<paths.size(); i++){
            temp += paths.get(i) + "|";
        }

        temp+=name;

        shared.edit().putString(""+widgetId ,temp).commit();
    }

    public PhotoWidgetInfo getPhotoWidgetInfo(int wid){
        String temp = shared.getString("" + wid, "");
        PhotoWidgetInfo info = null;
        if(temp.equals("")){
            return null;
        }else{
            info = new PhotoWidgetInfo();
            info.setWidgetId(wid);
            String name = "";
            // The last separator marks where the name starts; for "|n" it is at index 0, so only
            // the name is set and the path list keeps its empty default.
            int i = temp.lastIndexOf("|");
            if(i<=0){
                name = temp.substring(i+1);
            }else{
                name = temp.substring(i+1);
                temp = temp.substring(0, i);
                String[] str = temp.split("\\|");
                List<String> paths =new ArrayList<>();
                // Starts at 1 because the leading separator makes str[0] empty, e.g. "|a|b" splits
                // to ["", "a", "b"].
                for(int j=1; j<str.length; j++){
                    paths.add(str[j]);
                }
                info.setFilePathList(paths);
            }
            info.setWidgetName(name);
        }

        return info;
    }

    public void deleteWidgetInfo(Context context, int wid){

        // Read before the key is removed, since afterwards the stored paths could no longer be
        // found.
        PhotoWidgetInfo info = getPhotoWidgetInfo(wid);
        shared.edit().remove(""+wid).commit();

        if(info != null){
            List<String> paths = info.getFilePathList();
            if(paths!=null){
                for(int i=0; i<paths.size(); i++){
                    FileUtil.deleteRahmenImage(context, paths.get(i));
                }
            }
        }
    }
}
