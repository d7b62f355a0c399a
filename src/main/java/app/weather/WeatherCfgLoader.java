/*
 * Loads the saved weather config for one widget id: it reads the JSON from the
 * widget_cfg_pref_name preferences and parses it with Gson. The config is returned only when a
 * directory named after it exists under the weather_cfg resource folder; otherwise the result is
 * null.
 */
package app.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lib.request.PrefUtils;
import com.s22.launcher.widget.weather.WeatherCfgBean;

import java.io.File;

public abstract class WeatherCfgLoader {

    /**
     * 加载天气配置，成功返回配置bean，失败返回null
     * @param widgetWid 天气组件widgetId
     * @param context 上下文
     */
    public static WeatherCfgBean loadConfig(int widgetWid, Context context) {

        SharedPreferences sp = context.getSharedPreferences("widget_cfg_pref_name", Context.MODE_PRIVATE);
        String spCfgKey = "weather_widget_json_" + widgetWid;
        String tarCfgJson = sp.getString(spCfgKey, "");
        Gson gson = new Gson();

        if(tarCfgJson == null){
            return null;
        }
        WeatherCfgBean configBean;
        // A missing key yields the empty default, which Gson parses to null; malformed JSON throws
        // JsonSyntaxException to the caller.
        configBean = gson.fromJson(tarCfgJson, WeatherCfgBean.class);
        if(configBean == null){
            return null;
        }

        String cfgBeanName = configBean.getName();

        var weaherResFile = new File(PrefUtils.Companion.getResFile(context, "weather_cfg"), cfgBeanName);


        if (weaherResFile.isDirectory() && weaherResFile.exists()){

            return configBean;
        }

        return null;
    }
}
