/*
 * Serves as a general-purpose holder: an int kind, set by the constructor, decides what the three
 * untyped slots source, holder and target contain and which methods apply. Kinds 8 and 9 wrap an
 * input stream or a file descriptor, together with a buffer pool and a parser list, for image-type
 * detection and bitmap decoding. Kind 13 collects animation holders, and kind 15 owns a loading
 * dialog. buildParams validates product lists held in holder and source before creating
 * BillingFlowParams. Another use reads holder, target and source as a method name, parameter types
 * and required return type, then looks up and calls public methods on an SSLSocket reflectively.
 * Each method casts the slots to the types it expects, so calling it on an instance of another
 * kind throws ClassCastException.
 */
package app.collections;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.AnimationHolder;
import app.anim.ButtonScaleAnimation;
import app.anim.TeachingViewAnimationListener;
import app.common.AppUtils;
import app.iconpack2.ItemStore;
import app.image.ImageTypeParser;
import app.image.Options;
import app.launcher.util.LauncherUtils2;
import app.iconreset.DefaultResetter;
import app.media.MediaHelper;
import app.model.AppEntry;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.example.search.SearchActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.s22.launcher.Launcher;
import com.s22launcher.galaxy.launcher.R;
import com.gardera.launcher.widget.util.MultiHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.SSLSocket;

public final class BillingFlowBuilder {
   /**
    * Read by decodeBitmap, getImageType and toString to choose which slot layout to assume.
    */
   public final int kind;
   public Object holder;
   public Object target;
   /** Touch velocity tracker, obtained on the first event by SwitchingConsumer mode 0. */
   public android.view.VelocityTracker velocityTracker;
   public Object source;

   /**
    * Sets only kind and leaves all three slots null; the boolean argument is not read.
    */
   public BillingFlowBuilder(int i, boolean z10) {
      this.kind = i;
   }

   /**
    * Returns the angle in radians from acos of the dot product over the product of the lengths.
    * For (1,0) and (0,1): dot 0, lengths 1 and 1, acos(0) ≈ 1.5708. A zero-length vector gives
    * 0/0, so the result is NaN.
    */
   public static float angleBetween(PointF first, PointF second) {
      float dot = first.y * second.y + first.x * second.x;
      float length = first.length();
      return (float) Math.acos(dot / (second.length() * length));
   }

   /**
    * Formats with Locale.US so that digits and separators do not depend on the device locale. The
    * resulting string is neither returned nor stored.
    */
   public static void formatMessage(String format, Object... args) {
      String.format(Locale.US, format, args);
   }

   /**
    * Kind 15 layout: target is the activity, source is the message TextView, and holder is the
    * created dialog that dismiss2 later closes.
    */
   public BillingFlowBuilder(AppCompatActivity activity) {
      this.kind = 15;
      this.target = activity;
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, AppUtils.getDialogThemeRes(activity));

      View view = View.inflate(activity, R.layout.lib_loading_progress_layout, null);
      this.source = view.findViewById(R.id.message);
      ((TextView) this.source).setTextColor(activity.getResources().getColor(R.color.theme_text_color));

      builder.setView(view);

      Drawable background = builder.getBackground();
      // The corner size is replaced only when the builder's background is a MaterialShapeDrawable;
      // any other background is left unchanged.
      if (background instanceof MaterialShapeDrawable) {
         MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
         shapeDrawable.setCornerSize(new RelativeCornerSize(1.0f));
      }

      this.holder = builder.create();
   }

   /**
    * Stores the adapter, entry and activity under a caller-chosen kind, without validation.
    */
   public BillingFlowBuilder(RecyclerView.Adapter adapter, AppEntry appEntry, SearchActivity searchActivity, int i) {
      this.kind = i;
      this.target = adapter;
      this.source = appEntry;
      this.holder = searchActivity;
   }

   /**
    * The constructor picks the slot contents by kind. Kind 13 pairs an empty holder list with a
    * listener built around this instance, which addListener relies on. Kind 17 keeps two separate
    * resetters and an empty set. Any other kind stores the UTF-8 bytes of a fresh random UUID as
    * source, so every instance gets a distinct value, with holder set to MultipartBody.MIXED and
    * target to an empty list.
    */
   public BillingFlowBuilder(int i) {
      this.kind = i;
      switch (i) {
         case 13:
            this.source = new ArrayList();
            this.target = new TeachingViewAnimationListener(this, 0);
            break;
         case 14:
            this.source = new ItemStore();
            this.holder = new ArrayList();
            this.target = new ArrayList();
            new ItemStore();
            new ItemStore();
            new ArrayList();
            new MultiHashMap();
            break;
         case 17:
            DefaultResetter defaultReset1 = new DefaultResetter();
            DefaultResetter defaultReset2 = new DefaultResetter();
            this.source = new HashSet();
            this.holder = defaultReset1;
            this.target = defaultReset2;
            break;
         default:
            String uuid = UUID.randomUUID().toString();
            this.holder = okhttp3.MultipartBody.MIXED;
            this.target = new ArrayList();
            this.source = okio.ByteString.encodeUtf8(uuid);
            break;
      }
   }

   /**
    * Stores the three slots exactly as given; callers must pass the objects that the chosen kind's
    * methods cast them to.
    */
   public BillingFlowBuilder(Object o, int i, Object o2, Object o3) {
      this.kind = i;
      this.source = o;
      this.holder = o2;
      this.target = o3;
   }

   /**
    * Requires the kind 13 layout: the listener in target is attached to the animation, and the
    * wrapped animation is appended to the list in source.
    */
   public final void addListener(ButtonScaleAnimation buttonScaleAnimation) {
      AnimationHolder animationHolder = new AnimationHolder(buttonScaleAnimation);
      buttonScaleAnimation.setAnimationListener((TeachingViewAnimationListener) this.target);
      ((ArrayList) this.source).add(animationHolder);
   }

   /**
    * Exactly one of holder (SkuDetails) or source (ProductDetailsParams) must be non-empty. Every
    * item must be non-null and share one type. "play_pass_subs" is exempt from some of these
    * checks.
    */
   public final BillingFlowParams buildParams() {
      // A null list and an empty list are treated the same when deciding which of the two lists
      // was supplied.
      ArrayList skuDetailsList = (ArrayList) this.holder;
      boolean hasSkuDetailsList = skuDetailsList != null && !skuDetailsList.isEmpty();
      ArrayList productDetailsParamsList = (ArrayList) this.source;
      boolean hasProductDetailsParamsList = productDetailsParamsList != null && !productDetailsParamsList.isEmpty();

      if (!hasSkuDetailsList && !hasProductDetailsParamsList) {
         throw new IllegalArgumentException("Details of the products must be provided.");
      }
      if (hasSkuDetailsList && hasProductDetailsParamsList) {
         throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
      }

      if (hasSkuDetailsList) {
         if (((ArrayList) this.holder).contains(null)) {
            throw new IllegalArgumentException("SKU cannot be null.");
         }

         // Types are compared only when there are at least two SKUs, and each one is checked
         // against the first. For example, first "subs" and another "inapp" throws, while first
         // "subs" and another "play_pass_subs" passes.
         if (((ArrayList) this.holder).size() > 1) {
            SkuDetails firstSku = (SkuDetails) ((ArrayList) this.holder).get(0);
            String firstType = firstSku.getType();
            ArrayList skuDetailsList2 = (ArrayList) this.holder;
            int skuCount = skuDetailsList2.size();

            for (int index = 0; index < skuCount; ++index) {
               SkuDetails sku = (SkuDetails) skuDetailsList2.get(index);
               if (!firstType.equals("play_pass_subs") && !sku.getType().equals("play_pass_subs") && !firstType.equals(sku.getType())) {
                  throw new IllegalArgumentException("SKUs should have the same type.");
               }
            }
         }
      } else {
         // Reading index 0 first is safe: a null at index 0 is rejected in the loop before
         // firstParams.getProductDetails() is touched.
         BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) ((ArrayList) this.source).get(0);

         for (int index = 0; index < ((ArrayList) this.source).size(); ++index) {
            BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) ((ArrayList) this.source).get(index);
            if (params == null) {
               throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }

            // Index 0 is the reference and is skipped. Here the exemption applies only to the
            // later item's type: a first item of "play_pass_subs" followed by "subs" throws.
            if (index != 0) {
               ProductDetails productDetails = params.getProductDetails();
               if (!productDetails.getProductType().equals(firstParams.getProductDetails().getProductType()) && !productDetails.getProductType().equals("play_pass_subs")) {
                  throw new IllegalArgumentException("All products should have same ProductType.");
               }
            }
         }
      }

      // The target slot is cast to MediaHelper, and calling getClass on it throws
      // NullPointerException when target is null.
      MediaHelper updateParams = (MediaHelper) this.target;
      updateParams.getClass();
      // TextUtils.isEmpty(null) returns true, so hasOldSkuInfo is false and
      // noExternalTransactionId is true; with these arguments the exception below is not reached.
      boolean hasOldSkuInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
      boolean noExternalTransactionId = TextUtils.isEmpty(null);
      if (hasOldSkuInfo && !noExternalTransactionId) {
         throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
      }
      // Only the first ProductDetails is passed on; when SKU details were supplied instead,
      // forProduct receives null.
      return BillingFlowParams.forProduct(hasProductDetailsParamsList
            ? ((BillingFlowParams.ProductDetailsParams) ((ArrayList) this.source).get(0)).getProductDetails() : null);
   }

   /**
    * rewindAndGet returns the source to its start, so decoding sees the whole image even after
    * getImageType has read from it. Kind 8 reads the stream in source; every other kind reads the
    * file descriptor in target.
    */
   public final Bitmap decodeBitmap(android.graphics.BitmapFactory.Options options) throws IOException {
      switch (this.kind) {
         case 8:
            InputStream stream = ((InputStreamRewinder) this.source).rewindAndGet();
            return BitmapFactory.decodeStream(stream, null, options);
         default:
            ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.target;
            return BitmapFactory.decodeFileDescriptor(rewinder.rewindAndGet().getFileDescriptor(), null, options);
      }
   }

   /**
    * Any Exception is swallowed, including a ClassCastException when holder is not an AlertDialog.
    */
   public final void dismiss2() {
      try {
         ((AlertDialog) this.holder).dismiss();
      } catch (Exception ex) {
      }

   }

   /**
    * Kind 8 passes the pool, the rewound stream and the parser list to
    * LauncherUtils2.getImageType. Other kinds try each parser in list order, opening a fresh
    * buffered stream over the file descriptor each time, and the first result other than UNKNOWN
    * wins. An empty parser list, or one where every parser says UNKNOWN, yields UNKNOWN.
    */
   public final ImageType getImageType() throws IOException {
      InputStream src;
      ImageType imageType1;
      switch (this.kind) {
         case 8:
            src = ((InputStreamRewinder) this.source).rewindAndGet();
            imageType1 = LauncherUtils2.getImageType((ArrayPool) this.holder, src, (ArrayList) this.target);
            break;
         default:
            ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.target;
            ArrayPool bufferPool = (ArrayPool) this.source;
            ArrayList parsers = (ArrayList) this.holder;
            int parserCount = parsers.size();

            for (int index = 0; index < parserCount; ++index) {
               ImageTypeParser imageTypeParser = (ImageTypeParser) parsers.get(index);
               src = null;

               try {
                  src = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                  ImageType type = imageTypeParser.getTypeStream(src);
                  if (type != ImageType.UNKNOWN) {
                     return type;
                  }
               } finally {
                  if (src != null) {
                     try {
                        src.close();
                     } catch (IOException ex) {
                     }
                  }

                  rewinder.rewindAndGet();
               }
            }

            imageType1 = ImageType.UNKNOWN;
      }

      return imageType1;
   }

   /**
    * holder is the method name, target the parameter types, and source an optional required return
    * type. A null source accepts any return type. Otherwise the method's return type must be
    * assignable to it: for example, source Object.class accepts a method returning byte[], while
    * source String.class rejects one returning Object. Bit 1 of the modifiers is Modifier.PUBLIC.
    */
   public final Method findMethod(Class cls) {
      Method method;
      try {
         method = cls.getMethod((String) this.holder, (Class[]) this.target);
      } catch (NoSuchMethodException e) {
         return null;
      }

      if ((method.getModifiers() & 1) != 0) {
         Class returnType = (Class) this.source;
         if (returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
            return null;
         }

         return method;
      } else {
         return null;
      }
   }

   /**
    * The library file lives in the app-private "lib" directory, which getDir creates if absent. On
    * Android, mapLibraryName yields "libpl_droidsonroids_gif.so". The file itself is not created
    * or checked here.
    */
   public final File getLibraryFile(Context context) {
      ((DefaultResetter) this.holder).getClass();
      String libName = System.mapLibraryName("pl_droidsonroids_gif");
      File libDirectory = context.getDir("lib", 0);
      return new File(libDirectory, libName);
   }

   /**
    * A missing method raises AssertionError, and an access failure is wrapped in one. An
    * InvocationTargetException is rethrown as it is, still wrapping the target's exception,
    * through sneakyThrow without being declared.
    */
   public final Object invokeMethod(SSLSocket sslSocket, Object... args) {
      try {
         Method method = findMethod(sslSocket.getClass());

         if (method != null) {
            Object returnVal = null;

            try {
               returnVal = method.invoke(sslSocket, args);
               return returnVal;
            } catch (IllegalAccessException e) {
               AssertionError assertionError = new AssertionError("Unexpectedly could not call: " + method);
               assertionError.initCause(e);
               throw assertionError;
            }
         } else {
            throw new AssertionError("Method " + holder + " not supported for object " + sslSocket);
         }
      } catch (InvocationTargetException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Unlike invokeMethod, a missing method or an access failure is silently ignored. A
    * RuntimeException thrown by the target is rethrown unwrapped, and any other cause is wrapped
    * in AssertionError.
    */
   public final void invoke2(SSLSocket sslSocket, Object... args) {
      Method method = findMethod(sslSocket.getClass());
      if (method == null) {
         return;
      }

      try {
         method.invoke(sslSocket, args);
      } catch (IllegalAccessException illegalAccessException) {
      } catch (InvocationTargetException e) {
         Throwable targetException = e.getTargetException();
         if (targetException instanceof RuntimeException) {
            throw (RuntimeException) ((RuntimeException) targetException);
         } else {
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(targetException);
            throw assertionError;
         }
      }
   }

   /**
    * Kind 4 treats source, holder and target as strings, and the "rising" part always prints
    * "null". Non-string slots throw ClassCastException, and other kinds fall back to
    * Object.toString.
    */
   public final String toString() {
      switch (this.kind) {
         case 4:
            return "|pressure:" + (String) source + "|rising:" + null + "|visibility:" + (String) holder + "|humidity:" + (String) target;
         default:
            return super.toString();
      }
   }

   public BillingFlowBuilder(Launcher launcher) {
      this.kind = 10;
      this.source = launcher;
   }

   /**
    * Kind 9 layout, matching the default branches of getImageType and decodeBitmap: source is the
    * pool, holder the parsers and target the descriptor rewinder. The pool and the parsers are
    * checked for null before storing; the descriptor is not checked here.
    */
   public BillingFlowBuilder(ParcelFileDescriptor parcelFileDescriptor, ArrayList parsers, ArrayPool bufferPool) {
      this.kind = 9;
      Preconditions.checkNotNull(bufferPool, "Argument must not be null");
      this.source = bufferPool;
      Preconditions.checkNotNull(parsers, "Argument must not be null");
      this.holder = parsers;
      this.target = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
   }

   private final void dismiss() {
   }

   /**
    * Kind 8 layout, which differs from kind 9: holder is the pool, target the parsers and source a
    * stream rewinder that shares the same pool.
    */
   public BillingFlowBuilder(ArrayPool bufferPool, InputStream inputStream, ArrayList parsers) {
      this.kind = 8;
      Preconditions.checkNotNull(bufferPool, "Argument must not be null");
      this.holder = bufferPool;
      Preconditions.checkNotNull(parsers, "Argument must not be null");
      this.target = parsers;
      this.source = new InputStreamRewinder(inputStream, bufferPool);
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so no check occurs and the original Throwable propagates. The
      // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
      // treats that path as ending.
      throw (T) thrown;
   }
}
