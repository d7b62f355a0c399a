package rounded.corners.roundcorner;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.s22launcher.galaxy.launcher.R;
import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;

import corner.overlay.CornerOverlay;
import corner.overlay.RadiusSeekBarListener;

/**
 * The rounded-corner screen: shows the corners when they are turned on and sets their size and colour.
 */
public class MainActivity extends AppCompatActivity {
    /** Read by the colour preference callback. */
    public static int mode;

    /** The overlay this screen drives. */
    public CornerOverlay cornerOverlay;
    /** The corners on/off switch and the service switch turned on with it. */
    public CompoundButton cornerSwitch;
    public CompoundButton serviceSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corner_main);
        cornerOverlay = CornerOverlay.getInstance(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SeekBar radiusBar = findViewById(R.id.sb_corner_radius);
        TextView radiusLabel = findViewById(R.id.tv_corner_radius);
        // A default of 30 is used until a radius has been saved.
        int radius = prefs.getInt("pref_corner_radius", 30);
        // Set before the listener is attached, so restoring the saved value does not trigger the
        // listener.
        radiusBar.setProgress(radius);
        radiusLabel.setText("" + radius);
        radiusBar.setOnSeekBarChangeListener(new RadiusSeekBarListener(this, radiusLabel));

        cornerSwitch = findViewById(R.id.sw_corner_enable);
        // Checked before the listener is attached, so restoring the state does not trigger the
        // switch listener.
        cornerSwitch.setChecked(prefs.getBoolean("pref_enable_corner", false));
        cornerSwitch.setOnCheckedChangeListener(new corner.overlay.SwitchCheckListener(this, 0));

        // The colour row opens the colour picker; the picked colour goes to ColorPreferenceListener.
        ColorPickerPreference colorPreference = new ColorPickerPreference(this);
        colorPreference.setOnPreferenceChangeListener(new corner.overlay.ColorPreferenceListener(this));
        findViewById(R.id.tv_corner_color).setOnClickListener(v -> {
            // Read on each click so the dialog opens on the colour currently in use.
            colorPreference.setInitialColor(app.proxy.AdRequestBuilder.getCornerColor(this));
            colorPreference.showDialog();
        });

        // corners turned on earlier are shown again
        if (prefs.getBoolean("pref_enable_corner", false)) {
            // Done last, after the controls reflect the saved settings.
            cornerOverlay.showCorners();
        }
    }
}
