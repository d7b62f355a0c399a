/*
 * Handler callback whose behaviour is fixed by kind: kind 0 recycles the Resource carried by
 * message 1, and kind 1, for a fixed set of message codes, moves Android's pending QueuedWork
 * finisher runnables onto a background SidebarTask. The finisher collection is found by reflection
 * and cached in the static AppUtils.collection, while AppUtils.enabled stops further lookups once
 * one has failed.
 */
package app.collections;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import app.blur.SidebarTask;
import app.common.AppUtils;
import app.ui.layout.ThreadPoolManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Behaviour is fixed by kind: 0 recycles a resource, 1 moves queued finishers to a background
 * task, any other value leaves the message to the Handler.
 */
public final class MessageHandler implements Handler.Callback
{
    public final int kind;
    public MessageHandler(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        switch (kind)
        {
            case 0:// recycles the resource carried by the message
                // Only message code 1 carries a Resource; any other code is left unhandled.
                if (msg.what != 1) {
                    return false;
                }
                Resource resource = (Resource) msg.obj;
                resource.recycle();
                return true;
            case 1:// drains the pending QueuedWork finishers
                // Only act on these message codes
                switch (msg.what) {
                    case 101: case 102: case 103: case 104:
                    case 115: case 116: case 137: case 159: break;
                    default: return false;
                }
                // Look up the finisher queue once via reflection
                if (AppUtils.collection == null && AppUtils.enabled)
                    try {
                        // The field name and collection type differ by API level: sFinishers as a
                        // LinkedList from Android O on, sPendingWorkFinishers as a
                        // ConcurrentLinkedQueue before it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
                            Field finishersField = queuedWorkClass.getDeclaredField("sFinishers");
                            finishersField.setAccessible(true);
                            AppUtils.collection = (LinkedList<Runnable>) finishersField.get(queuedWorkClass);
                        } else {
                            Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
                            Field finishersField = queuedWorkClass.getDeclaredField("sPendingWorkFinishers");
                            finishersField.setAccessible(true);
                            AppUtils.collection = (ConcurrentLinkedQueue<Runnable>) finishersField.get(queuedWorkClass);
                        }
                    }
                    catch (Exception e) {
                        // Clearing enabled keeps the failing reflective lookup from being retried
                        // on every later message.
                        AppUtils.enabled = false;
                    }
                // Move the queued finishers to a background task
                if (AppUtils.collection != null && AppUtils.collection.size() > 0) {
                    try {
                        // The runnables are copied before the clear so they can still run on the
                        // background task after being removed from the queue.
                        ArrayList<Runnable> items = new ArrayList(AppUtils.collection);
                        AppUtils.collection.size();
                        AppUtils.collection.clear();
                        if (items.size() > 0)
                            ThreadPoolManager.execute(new SidebarTask(items, 10));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler process the message itself after the finishers
                // have been moved.
                return false;
        }
        return false;
    }
}
