/*
 * Plain holder for an icon pack's name, preview URL and preview name, with one getter and one
 * setter per field. @Keep stops the shrinker from removing or renaming it, so the field names stay
 * as written.
 */
package com.solririo.iconpack.util;

import androidx.annotation.Keep;

@Keep
public final class IconPackBean {
   private String name;
   private String previewUrl;
   private String preview_name;

   public final String getName() {
      return this.name;
   }

   public final String getPreviewUrl() {
      return this.previewUrl;
   }

   public final String getPreview_name() {
      return this.preview_name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setPreviewUrl(String previewUrl) {
      this.previewUrl = previewUrl;
   }

   public final void setPreview_name(String preview_name) {
      this.preview_name = preview_name;
   }
}
