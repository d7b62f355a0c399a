/*
 * Callback that receives a fetch outcome together with the key, the fetcher and an int source
 * code.
 */
package app.collections;

import com.bumptech.glide.load.data.DataFetcher;
import app.image.Key;

public interface FetchCallback {
   void onFailure(Key key, Exception error, DataFetcher fetcher, int source);

   void onSuccess(Key key, Object data, DataFetcher fetcher, int source, Key originalKey);
}
