/*
 * Orders AppInfo2 entries so that those whose package name is found in the activity's excludedApps
 * list come before every other entry, and each group is ordered by title. A title whose first
 * character is not an ASCII letter is replaced by WordLocaleUtils.getFirstLetter before a
 * default-locale Collator compares the two strings. Titles that still tie are ordered by
 * ComponentName, so only the same component yields 0. The activity's list is read on every call,
 * so it should not change while a sort is running.
 */
package app.ui;

import com.s22.launcher.AppInfo2;
import com.s22.launcher.setting.MoreAppsCountActivity;

import java.text.Collator;
import java.util.Comparator;

import app.iconpack2.WordLocaleUtils;

/**
 * 
 * Sorts apps whose packages are listed in the activity first, then by title.
 * 
 */
public final class AppNameComparator implements Comparator {

    public final MoreAppsCountActivity activity;

    /**
     * Alphabet comparator.
     */
    public final Collator collator;

    public AppNameComparator(MoreAppsCountActivity activity){
        this.activity=activity;
        // The Collator takes the default locale at construction, so a later locale change does not
        // affect an existing comparator.
        this.collator = Collator.getInstance();
    }
    @Override
    public int compare(final Object first, final Object second) {
        final AppInfo2 cellInfo1 = (AppInfo2)first;
        final AppInfo2 cellInfo2 = (AppInfo2)second;

        boolean inExclude1 = false;
        boolean inExclude2 = false;

        // A null or empty list leaves both flags false, so only the titles decide.
        if(activity.excludedApps!=null && !activity.excludedApps.isEmpty()){

            inExclude1 = activity.excludedApps.indexOf(cellInfo1.componentName.getPackageName())>-1;

            inExclude2 = activity.excludedApps.indexOf(cellInfo2.componentName.getPackageName())>-1;

        }


        // Example: only the first app listed gives -1, which places it earlier.
        if(inExclude1&&!inExclude2)
            return -1;
        else if(inExclude2&&!inExclude1)
            return 1;
        // A null title or one that is only whitespace ends up as "", which the collator sorts
        // before any non-empty title.
        String title1 = (cellInfo1.title != null) ? cellInfo1.title.toString().trim() : "";
        if (title1.length() == 0) {
            title1 = "";
        } else {
            // Titles that do not start with a Latin letter are converted before comparing.
            String gp1 = title1.substring(0, 1);
            // Only the first character is tested, so a title starting with a digit or a non-Latin
            // script is converted as a whole.
            if (!gp1.matches("[a-zA-Z]+"))
                title1 = WordLocaleUtils.getInstance().getFirstLetter(title1);
        }
        String title2 = (cellInfo2.title != null) ? cellInfo2.title.toString().trim() : "";
        if (title2.length() == 0) {
            title2 = "";
        } else {
            // Titles that do not start with a Latin letter are converted before comparing.
            String gp2 = title2.substring(0, 1);
            if (!gp2.matches("[a-zA-Z]+"))
                title2 = WordLocaleUtils.getInstance().getFirstLetter(title2);
        }
        int result = this.collator.compare(title1, title2);
        if (result == 0) {
            // This tie-breaker keeps equal titles in a stable, defined order instead of returning
            // 0.
            result = cellInfo1.componentName.compareTo(cellInfo2.componentName);
        }
        return result;
    }
}
