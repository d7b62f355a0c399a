/*
 * Dialog that inflates like_rate_dialog and wires its two buttons to DialogClickListener. The like
 * button (mode 0) marks the app as rated and then closes; the close button (mode 1) only closes.
 * The button fields stay null until onCreate runs when the dialog is first created.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.s22launcher.galaxy.launcher.R;

public final class RateDialog extends Dialog {

    public View likeButton;
    public View closeButton;
    public RateDialog(Context context) {
        super(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_rate_dialog);

        likeButton = findViewById(R.id.like_go_to_rate);
        closeButton = findViewById(R.id.rate_close);

        likeButton.setOnClickListener(new DialogClickListener(this,0));
        closeButton.setOnClickListener(new DialogClickListener(this,1));
    }

}
