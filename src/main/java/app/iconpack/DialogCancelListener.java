/*
 * Stops the background work tied to a dialog when that dialog is cancelled, choosing the owner's
 * type from a number fixed at construction. The download and unpack tasks are cancelled with
 * interruption, while for the two other owners only their task is cancelled, and only while it
 * runs.
 */
package app.iconpack;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evmeria.store.DorvirixPreview;
import com.evmeria.store.dorvirixStoreMain;

/**
 * description  dialog 取消事件
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Object param2;
    public final int param1;

    /**
     * param1 picks the cast of param2: 0 FileChecksum, 1 FileUnpackTask, 2 DorvirixPreview, any
     * other value dorvirixStoreMain. A mismatched pair throws ClassCastException on cancel.
     */
    public DialogCancelListener(Object param2,int param1) {
        this.param1 = param1;
        this.param2=param2;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (param1) {
            case 0:
                ((FileChecksum) param2).cancel(true);
                break;
            case 1:
                ((FileUnpackTask) param2).cancel(true);
                break;
            case 2:{
                DorvirixPreview param=(DorvirixPreview)param2;
                AsyncTask kKApplyTask = param.downloadTask;

                // Acts only when the download task exists, is not already cancelled and is
                // running. Only then is it cancelled and the preview finished, so a cancel in any
                // other state leaves the preview open.
                if (!(kKApplyTask == null || kKApplyTask.isCancelled() || param.downloadTask.getStatus() != AsyncTask.Status.RUNNING)) {
                    param.downloadTask.cancel(true);
                    param.finish();
                }
            }
            break;
            default: {
                dorvirixStoreMain param3 = (dorvirixStoreMain) param2;
                AsyncTask kKLoadTask = param3.loadTask;
                // loadTask is cancelled only while it is running and not already cancelled;
                // otherwise the cancel has no effect on it.
                if (kKLoadTask != null && !kKLoadTask.isCancelled()) {
                    if (param3.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        param3.loadTask.cancel(true);
                    }
                }
            }
            break;
        }
    }
}
