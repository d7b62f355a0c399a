// Stand-in for the Taboola news SDK's session holder (com.cyratra.android), not the real library: no session is opened.
package com.cyratra.android.global_components.session;

public class TBLSessionHolder {
}
