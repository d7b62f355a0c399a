package app.iconpack2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Unread counts of the mail apps that publish them: K-9 Mail through its message provider, the
 * system Email app through its message table. 0 when the app is missing or refuses the query.
 */
public final class BadgeCounter {

    private BadgeCounter() {
    }

    /** K-9 Mail's unread messages, summed over its accounts. */
    public static int getUnreadCount(Context context) {
        return sum(context, Uri.parse("content://com.fsck.k9.messageprovider/account_unread/0"),
                null, null, "unread");
    }

    /** The Email app's unread messages. */
    public static int getBadgeCount(Context context) {
        return sum(context, Uri.parse("content://com.android.email.provider/message"),
                "flagRead=?", new String[]{"0"}, null);
    }

    private static int sum(Context context, Uri uri, String selection, String[] args, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, args, null);
            if (cursor == null) {
                return 0;
            }
            if (column == null) {
                return cursor.getCount();
            }
            int index = cursor.getColumnIndex(column);
            int count = 0;
            while (index >= 0 && cursor.moveToNext()) {
                count += cursor.getInt(index);
            }
            return count;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
