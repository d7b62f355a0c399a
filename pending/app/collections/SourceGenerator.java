/*
 * Walks a grid of disk-cache candidates for one load request and starts a fetch from the first
 * cached file that some loader can handle. Each candidate pairs a source key from the helper's
 * cache-key list with a resource class derived from the model, resource and transcode classes. The
 * fields sourceIndex, pathIndex, loadDataList and loadDataIndex persist between startNext calls,
 * so a later call resumes where the previous one stopped. Once a fetch starts, this object is its
 * callback and forwards the outcome to the DecodeRunner with the current keys; cancel stops
 * whichever fetcher is active.
 */
package app.collections;

import androidx.collection.ArrayMap;

import app.core.TaskHolder;
import app.data.DataCallback;
import app.image.Key;
import app.image.Transformation2;
import app.keys.ClassTripleKey;
import app.loading.LoadData;
import app.loading.ModelLoader;

import j$.util.DesugarCollections;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class SourceGenerator implements DataGenerator, DataCallback {
   /**
    * Position of the next loader to try in loadDataList; reset to 0 whenever a new cache file is
    * found.
    */
   public int loadDataIndex;
   /**
    * Starts at -1 so that the first increment in startNext selects resource class 0.
    */
   public int sourceIndex = -1;
   public List loadDataList;
   public final SidebarToggle helper;
   public final DecodeRunner callback;
   public ResourceCacheKey cacheKey;
   /**
    * Volatile so that a cancel call on another thread sees the most recently assigned load data.
    */
   public volatile LoadData loadData;
   public File cacheFile;
   public Key currentKey;
   public int pathIndex;

   public SourceGenerator(SidebarToggle helper, DecodeRunner callback) {
      this.helper = helper;
      this.callback = callback;
   }

   @Override
   public final void onDataFetcherFailed(Exception error) {
      // Reports the failure under the resource cache key, not under the source key that
      // onDataFetcherReady uses.
      this.callback.onFailure(this.cacheKey, error, this.loadData.fetcher, 4);
   }

   @Override
   public final void cancel() {
      // Read once into a local so that a concurrent reassignment cannot swap the object between
      // the null check and the cancel call.
      LoadData current = this.loadData;
      if (current != null) {
         current.fetcher.cancel();
      }

   }

   @Override
   public final boolean startNext() {
      ArrayList cacheKeys = this.helper.getCacheKeys();
      if (!cacheKeys.isEmpty()) {
         SidebarToggle toggle = this.helper;
         com.bumptech.glide.f registry = toggle.glideContext.b;
         Class modelClass = toggle.model.getClass();
         Class resourceClass = toggle.resourceClass;
         Class transcodeClass = toggle.transcodeClass;
         TaskHolder classCache = registry.h;
         // The reusable key is borrowed by swapping null into the shared AtomicReference. If
         // another caller already holds it, a fresh key is built instead, and the key is put back
         // after the lookup below.
         ClassTripleKey classKey = (ClassTripleKey) ((AtomicReference) classCache.data).getAndSet(null);
         if (classKey == null) {
            classKey = new ClassTripleKey(modelClass, resourceClass, transcodeClass);
         } else {
            classKey.first = modelClass;
            classKey.second = resourceClass;
            classKey.third = transcodeClass;
         }

         List resourceClasses;
         // The ArrayMap is shared, so the read happens under its own lock.
         synchronized ((ArrayMap) classCache.target) {
            resourceClasses = (List) ((ArrayMap) classCache.target).get(classKey);
         }

         ((AtomicReference) classCache.data).set(classKey);
         boolean started;
         // On a cache miss the candidate list is built from scratch. A class is kept only when the
         // transcode query for it returns a non-empty list, and contains() keeps each class once,
         // in discovery order. The result is registered as an unmodifiable list so that later
         // calls with the same three classes skip this work.
         if (resourceClasses == null) {
            ArrayList found = new ArrayList();
            resourceClasses = found;
            ArrayList dataClasses = registry.a.a(modelClass);
            int dataCount = dataClasses.size();
            int dataIndex = 0;
            while (dataIndex < dataCount) {
               Object dataEntry = dataClasses.get(dataIndex);
               dataIndex++;
               Class dataClass = (Class) dataEntry;
               ArrayList candidates = registry.c.n(dataClass, resourceClass);
               int candidateCount = candidates.size();
               int candidateIndex = 0;
               while (candidateIndex < candidateCount) {
                  Object candidateEntry = candidates.get(candidateIndex);
                  candidateIndex++;
                  Class candidate = (Class) candidateEntry;
                  if (!registry.f.i(candidate, transcodeClass).isEmpty() && !found.contains(candidate)) {
                     found.add(candidate);
                  }
               }
            }
            started = false;
            registry.h.register(modelClass, resourceClass, transcodeClass, DesugarCollections.unmodifiableList(resourceClasses));
         } else {
            started = false;
         }

         if (!resourceClasses.isEmpty()) {
            while (true) {
               List currentList = this.loadDataList;
               // While loaders remain for the current cache file, each is asked for load data in
               // turn. The first one whose data class has a load path starts fetching with this
               // generator as callback, and true is returned. If none qualifies, false is returned
               // with loadDataIndex at the end of the list, so the next call moves on to the next
               // candidate.
               if (currentList != null && this.loadDataIndex < currentList.size()) {
                  this.loadData = null;
                  while (!started && this.loadDataIndex < this.loadDataList.size()) {
                     ModelLoader modelLoader = (ModelLoader) this.loadDataList.get(this.loadDataIndex++);
                     File file = this.cacheFile;
                     SidebarToggle current = this.helper;
                     this.loadData = modelLoader.buildLoadData(file, current.width, current.height, current.options);
                     if (this.loadData != null && this.helper.getLoadPath(this.loadData.fetcher.getDataClass()) != null) {
                        this.loadData.fetcher.load(this.helper.priority, this);
                        started = true;
                     }
                  }
                  return started;
               }

               // The resource class varies fastest. With 2 cache keys and 3 classes the visits are
               // (0,0), (0,1), (0,2), (1,0), (1,1), (1,2). After that, pathIndex reaches 2, which
               // is at least 2, and false is returned.
               if (++this.sourceIndex >= resourceClasses.size()) {
                  if (++this.pathIndex >= cacheKeys.size()) {
                     return false;
                  }
                  this.sourceIndex = 0;
               }

               Key sourceKey = (Key) cacheKeys.get(this.pathIndex);
               Class candidateClass = (Class) resourceClasses.get(this.sourceIndex);
               Transformation2 transformation = this.helper.getTransformation(candidateClass);
               SidebarToggle current = this.helper;
               // The lookup key combines the source key with the signature, target size, this
               // class's transformation and the options, so a different size or transformation
               // misses.
               this.cacheKey = new ResourceCacheKey(current.glideContext.a, sourceKey, current.signature, current.width, current.height, transformation, candidateClass, current.options);
               File file = current.diskCacheProvider.getDiskCache().get(this.cacheKey);
               this.cacheFile = file;
               // On a miss, loadDataList stays as it was, already null or exhausted, so the loop
               // goes straight on to the next candidate.
               if (file != null) {
                  this.currentKey = sourceKey;
                  this.loadDataList = this.helper.glideContext.b.g(file);
                  this.loadDataIndex = 0;
               }
               started = false;
            }
         }

         // This is reached only when no resource class exists. That is an error unless the
         // requested output is File itself, in which case false is returned instead.
         if (!File.class.equals(this.helper.transcodeClass)) {
            throw new IllegalStateException("Failed to find any load path from " + String.valueOf(this.helper.model.getClass())
                  + " to " + this.helper.transcodeClass);
         }
      }

      return false;
   }

   @Override
   public final void onDataFetcherReady(Object data) {
      // currentKey is the source key under which the cache file was found; the resource cache key
      // is passed along as the extra key.
      this.callback.onSuccess(this.currentKey, data, this.loadData.fetcher, 4, this.cacheKey);
   }
}
