/*
 * Holds one of three kinds of state in the same four fields, with the final kind code fixed by the
 * constructor and read by the methods that follow. The int-array constructor builds a sorted color
 * histogram: distinct colors go in holder, their counts in payload, and the slot count in count.
 * The status-line factory and its constructor store protocol, code and reason for toString to
 * rebuild. The kind constructor's default branch sets up a 64-slot stack of objects guarded by a
 * lock object, which acquire and release share. showPicker reuses payload and holder for a Context
 * and inflater, and lists icon packs only when count is 1.
 */
package app.icontheme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;

import com.s22.draggablegridviewpager.DraggableGridAdapter;

import app.net.AppUtils;

import iconedit.ItemPickListener;
import iconedit.ItemCallback;
import iconedit.IconEntry;

import okhttp3.Protocol;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Multi-purpose holder whose fields are interpreted according to {@link #kind}:
 * a color histogram (4), an HTTP status line (3), or an object pool (default).
 */
public final class AdapterContext {
    /**
     * Chosen once by a constructor: 4 histogram, 3 status line, 1 and 2 set only count or nothing,
     * anything else pool.
     */
    public final int kind;
    public Object payload;
    public Object holder;
    public int count;

    /**
     * Sorts the caller's array in place, so the caller sees its order changed.
     */
    public AdapterContext(int[] colors) {
        kind = 4;
        Arrays.sort(colors);

        // First pass counts distinct raw values; adjacent equal entries after sorting count once,
        // so this sizes both output arrays.
        int count = 0;
        if (colors.length < 2) {
            count = colors.length;
        } else {
            int previous = colors[0];
            count += 1;

            for (int i = 1; i < colors.length; i++) {
                int current = colors[i];
                if (current != previous) {
                    count += 1;
                    previous = current;
                }
            }
        }
        this.count = count;

        int[] colorsArray = new int[count];
        holder = colorsArray;

        int[] freqArray = new int[count];
        payload = freqArray;

        // Second pass makes any color with alpha above 208 fully opaque and turns the rest into 0,
        // then merges runs of equal results. Example: {0xFF000010, 0x10FFFFFF, 0xFF000010} sorts
        // to two 0xFF000010 then 0x10FFFFFF; the result is colors {0xFF000010, 0}, counts {2, 1}.
        if (colors.length != 0) {
            int previous = colors[0];
            if (Color.alpha(previous) > 208) {
                // Keeps the RGB bits and forces the alpha byte to 0xFF.
                previous = previous & 0x00FFFFFF | 0xFF000000;
            } else {
                previous = 0;
            }

            colorsArray[0] = previous;
            freqArray[0] = 1;

            if (colors.length != 1) {
                int previousIndex = 0;
                for (int i = 1; i < colors.length; i++) {
                    int current = colors[i];
                    if (Color.alpha(current) > 208) {
                        current = current & 0x00FFFFFF | 0xFF000000;
                    } else {
                        current = 0;
                    }

                    // Only compares against the last stored value, which relies on equal results
                    // lying next to each other.
                    if (current == previous) {
                        freqArray[previousIndex] += 1;
                    } else {
                        previousIndex += 1;
                        colorsArray[previousIndex] = current;
                        freqArray[previousIndex] = 1;

                        previous = current;
                    }
                }
            }
        }
    }

    /**
     * Matches by package name only; TextUtils.equals also treats two null names as equal.
     */
    public static boolean containsPackage(ArrayList<IconEntry> source, IconEntry target) {
        for (IconEntry s : source) {
            if (TextUtils.equals(s.packageName, target.packageName))
                return true;
        }
        return false;
    }

    public AdapterContext(Protocol version, int code, String message) {
        this.kind = 3;
        this.payload = version;
        this.count = code;
        this.holder = message;
    }

    /**
     * Kind 1 starts with count 0, which makes showPicker skip the queries; kind 2 leaves every
     * field at its default.
     */
    public AdapterContext(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.count = 0;
                return;
            case 2:
                return;
            default:
                // Pool storage capped at 64 entries; count is the number in use and the stack top
                // is count - 1.
                this.payload = new Object[64];
                // Private lock object used by acquire and release instead of locking on this.
                this.holder = new Object();
                return;
        }
    }

    /**
     * Accepts "HTTP/1.x CODE[ REASON]" or "ICY CODE[ REASON]". Example: "HTTP/1.1 200 OK" reads
     * '1' at index 7, so HTTP_1_1, then code "200" from indices 9 to 11, a space at 12, and reason
     * "OK".
     */
    public static AdapterContext parseStatusLine(String statusLine) {
        try {
            Protocol httpVersion;
            int code;
            String reasonPhrase;
            int headerStart;
            if (statusLine.startsWith("HTTP/1.")) {
                // Index 8 must be the space after the version, so strings shorter than 9
                // characters are rejected.
                if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                    throw new ProtocolException("Unexpected status line: " + statusLine);
                }

                int httpMinorVersion = statusLine.charAt(7) - '0';
                headerStart = 9;
                if (httpMinorVersion == 0) {
                    httpVersion = Protocol.HTTP_1_0;
                } else if (httpMinorVersion == 1) {
                    httpVersion = Protocol.HTTP_1_1;
                } else {
                    throw new ProtocolException("Unexpected status line: " + statusLine);
                }
            } else if (statusLine.startsWith("ICY ")) {
                // ICY status lines are treated as HTTP/1.0.
                httpVersion = Protocol.HTTP_1_0;
                headerStart = 4;

            } else {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }

            // Three characters are needed for the status code after the version prefix.
            if (statusLine.length() < headerStart + 3) {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }

            try {
                code = Integer.parseInt(statusLine.substring(headerStart, headerStart + 3));
            } catch (NumberFormatException e) {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }

            // Parse optional response message.
            if (statusLine.length() > headerStart + 3) {
                // Anything after the code must start with a space; "HTTP/1.1 200OK" is rejected
                // here.
                if (statusLine.charAt(headerStart + 3) != ' ') {
                    throw new ProtocolException("Unexpected status line: " + statusLine);
                }
                reasonPhrase = statusLine.substring(headerStart + 4);
            } else {
                // A bare "HTTP/1.0 404" gets an empty reason rather than null.
                reasonPhrase = "";
            }

            return new AdapterContext(httpVersion, code, reasonPhrase);
        } catch (Throwable thrown) {
            // The checked ProtocolException passes through unchanged; the declared return type
            // lets the call sit in a throw statement so the method needs no return after it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pops the most recently released item, or returns null when the pool is empty.
     */
    public final Object acquire() {
        synchronized (this.holder) {
            if (this.count > 0) {
                int top = this.count - 1;
                Object[] items = (Object[]) this.payload;
                Object item = items[top];
                // Clears the slot so the pool no longer references the handed-out object.
                items[top] = null;
                this.count = top;
                return item;
            }
            return null;
        }
    }

    /**
     * Returns false and drops the item when all 64 slots are full; releasing an object already
     * present, compared by identity, throws instead.
     */
    public final boolean release(Object item) {
        synchronized (this.holder) {
            boolean released = true;
            for (int index = 0; index < this.count; index++) {
                if (((Object[]) this.payload)[index] == item) {
                    throw new IllegalStateException("Already in the pool!");
                }

            }
            int size = this.count;
            if (size >= ((Object[]) this.payload).length) {
                released = false;
            } else {
                ((Object[]) this.payload)[size] = item;
                this.count = size + 1;
            }
            return released;
        }
    }

    /**
     * Overwrites payload and holder with the context and inflater, so calling this on a pool or
     * histogram instance replaces that state.
     */
    public void showPicker(Context context, ItemCallback callback) {
        this.payload = context;
        this.holder = (LayoutInflater) context.getSystemService("layout_inflater");
        PackageManager packageManager = ((Context) this.payload).getPackageManager();
        ArrayList<IconEntry> packages = new ArrayList<>(5);

        ((Context) this.payload).getResources();

        // Only count 1 fills the list; any other count leaves it empty and the dialog shows the
        // no-icon-pack message.
        if (this.count != 0)
            if (this.count == 1) {
                Drawable icon;
                String label, packageName;
                int i, count;

                Intent intent;
                List<ResolveInfo> resolveInfo;

                // Five intent queries follow; the first list is taken whole, and later ones skip
                // packages already listed, so an app matching several queries appears once.
                intent = new Intent("com.gau.go.launcherex.theme");
                resolveInfo = packageManager.queryIntentActivities(intent, 0);
                count = resolveInfo.size();
                for (i = 0; i < count; i++) {
                    ResolveInfo ri = resolveInfo.get(i);

                    icon = ri.loadIcon(packageManager);
                    label = ri.loadLabel(packageManager).toString();
                    packageName = ri.activityInfo.packageName;
                    packages.add(new IconEntry(label, packageName, icon));
                }

                intent = new Intent("org.adw.launcher.THEMES");
                resolveInfo = packageManager.queryIntentActivities(intent, 0);
                count = resolveInfo.size();
                for (i = 0; i < count; i++) {
                    ResolveInfo ri = resolveInfo.get(i);

                    icon = ri.loadIcon(packageManager);
                    label = ri.loadLabel(packageManager).toString();
                    packageName = ri.activityInfo.packageName;
                    IconEntry newEntry = new IconEntry(label, packageName, icon);
                    if (!containsPackage(packages, newEntry))
                        packages.add(newEntry);
                }

                intent = new Intent("com.oplus.launcher.themes");
                resolveInfo = packageManager.queryIntentActivities(intent, 0);
                count = resolveInfo.size();
                for (i = 0; i < count; i++) {
                    ResolveInfo ri = resolveInfo.get(i);

                    icon = ri.loadIcon(packageManager);
                    label = ri.loadLabel(packageManager).toString();
                    packageName = ri.activityInfo.packageName;
                    IconEntry newEntry = new IconEntry(label, packageName, icon);
                    if (!containsPackage(packages, newEntry))
                        packages.add(newEntry);
                }

                intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("com.fede.launcher.THEME_ICONPACK");
                resolveInfo = packageManager.queryIntentActivities(intent, 0);
                count = resolveInfo.size();
                for (i = 0; i < count; i++) {
                    ResolveInfo ri = resolveInfo.get(i);

                    icon = ri.loadIcon(packageManager);
                    label = ri.loadLabel(packageManager).toString();
                    packageName = ri.activityInfo.packageName;
                    IconEntry newEntry = new IconEntry(label, packageName, icon);
                    if (!containsPackage(packages, newEntry))
                        packages.add(newEntry);
                }

                intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("com.anddoes.launcher.THEME");
                resolveInfo = packageManager.queryIntentActivities(intent, 0);
                count = resolveInfo.size();
                for (i = 0; i < count; i++) {
                    ResolveInfo ri = resolveInfo.get(i);

                    icon = ri.loadIcon(packageManager);
                    label = ri.loadLabel(packageManager).toString();
                    packageName = ri.activityInfo.packageName;
                    IconEntry newEntry = new IconEntry(label, packageName, icon);
                    if (!containsPackage(packages, newEntry))
                        packages.add(newEntry);
                }
            }

        // The adapter is built before the empty check but only attached when the list has entries.
        DraggableGridAdapter dataAdapter = new DraggableGridAdapter(this, ((Context) this.payload), packages);

        MaterialAlertDialogBuilder icmBuilder = new MaterialAlertDialogBuilder(
                context, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
        icmBuilder.setTitle(com.s22launcher.galaxy.launcher.R.string.pref_icon_theme_title);

        if (AppUtils.isCollectionEmpty(packages))
            icmBuilder.setMessage("You don't have any icon pack now");
        else
            icmBuilder.setAdapter(dataAdapter, null);

        // Rounds the dialog corners only when the builder's background is a MaterialShapeDrawable.
        Drawable background = icmBuilder.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            float corners = ((Context) this.payload).getResources().getDimension(
                    com.s22launcher.galaxy.launcher.R.dimen.material_dialog_corner);
            MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
            shapeDrawable.setCornerSize(corners);
        }

        // The list view comes from the created dialog, so the click listener is attached before
        // show.
        final AlertDialog dialog = icmBuilder.create();
        android.widget.ListView listView = dialog.getListView();
        if (listView != null)
            listView.setOnItemClickListener(
                    new ItemPickListener(dialog, callback, packages));
        dialog.show();
    }

    @Override
    public String toString() {
        Object version = this.payload;
        switch (this.kind) {
            case 3:
                StringBuilder builder = new StringBuilder();
                // Any protocol other than HTTP_1_0, including ICY lines, which were stored as
                // HTTP_1_0, prints accordingly; other values print "HTTP/1.1".
                builder.append((Protocol) version == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
                builder.append(' ');
                builder.append(this.count);
                String message = (String) holder;
                // A null reason adds no trailing space, but the parser's empty reason still adds
                // one.
                if (message != null) {
                    builder.append(' ');
                    builder.append(message);
                }
                return builder.toString();
            default:
                return super.toString();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable is
        // thrown as is, with no wrapping.
        throw (T) thrown;
    }
}
