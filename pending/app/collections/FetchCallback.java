package app.collections;

import app.data.Fetcher;
import app.image.Key;

/**
 * source is an integer origin code; originalKey is the cache key tried.
 */
public interface FetchCallback {
   void onFailure(Key key, Exception error, Fetcher fetcher, int source);

   void onSuccess(Key key, Object data, Fetcher fetcher, int source, Key originalKey);
}
