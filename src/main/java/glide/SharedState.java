package glide;

import okhttp3.OkHttpClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static state shared by the progress tracking classes.
 */
public abstract class SharedState {
	
	/**
	 * Synchronized because progress state is touched from network and main threads.
	 */
	public static final Map requestMap = Collections.synchronizedMap(new HashMap());
    /**
     * Shared listener handed to every wrapped body.
     */
    public static final Object pool = new Object();
    public static OkHttpClient diskCache;
    
}
