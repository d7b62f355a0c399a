/*
 * Click listener for the teaching overlay whose behaviour is fixed by an action code given at
 * construction: 0 posts the owner's start task while teaching is active, 1 dismisses the overlay,
 * and any other value opens HelpActivity from the owner's launcher with two display extras.
 */
package app.launcher.teaching;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.s22.blurfilter.TeachingView;
import com.s22.launcher.Launcher;
import com.s22.launcher.util.HelpActivity;

public final class TeachingClickHandler implements View.OnClickListener {
      private final int action;
      private final TeachingView owner;

      public TeachingClickHandler(TeachingView view, int action) {
          this.action = action;
          owner = view;
      }

      @Override
      public void onClick(View v) {
            final TeachingView owner = this.owner;
          switch (action) {
              case 0:
                  // With teaching off, a tap on this button does nothing.
                  if (Launcher.isTeaching) {
                      owner.post(owner.startTask);
                  }
                  break;
              case 1:
                  owner.dismiss();
                  break;
              default:
                  Context context = owner.launcher;
                  Intent intent = new Intent(context, HelpActivity.class);
                  intent.putExtra("show_or_hide_title", 101);
                  intent.putExtra("switch_webview_select", 201);
                  context.startActivity(intent);
                  break;
          }
      }
  }
