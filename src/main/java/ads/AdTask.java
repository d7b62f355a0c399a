/*
 * Runnable with the reverse mapping of ActivityAdTask: type 0 calls load and any other type calls
 * preload, both with a dorvirixStoreMain activity. An Exception thrown by either ad call is caught
 * and dropped.
 */
package ads;

import com.evmeria.store.dorvirixStoreMain;

public final class AdTask implements Runnable {

    public final dorvirixStoreMain context;
    public final AdManagerBase parent;
    public final int type;

    public AdTask(AdManagerBase parent, dorvirixStoreMain activity, int type) {
        this.type = type;
        this.parent = parent;
        this.context = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                try {
                    this.parent.load(context);
                } catch (Exception e) {
                }
                break;
            }
            default: {
                try {
                    this.parent.preload(context);
                } catch (Exception e) {
                }
                break;
            }
        }
    }

}
