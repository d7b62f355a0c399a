/*
 * Runs one of four unrelated background jobs on its own thread, chosen by the kind each
 * constructor fixes. The jobs are: posting a caught stack trace as a form-encoded JSON event,
 * saving locale and carrier codes to a private file, preparing the fingerprint key and cipher
 * before listening starts, and filling the app name search table when it is empty. Each
 * constructor stores its inputs in the untyped payload and extra fields, and run casts them back
 * by kind, so the fields must hold the types that branch expects. The no-argument constructor sets
 * neither field, so payload must hold a Context and extra the app list before start is called.
 */
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Log;

import com.s22.launcher.Launcher;
import com.s22.launcher.LocaleConfig;
import com.s22.launcher.AppInfo2;
import com.s22.launcher.locker.FingerprintAuthHelper;
import com.s22.launcher.locker.FingerprintCrypto;

import app.iconpack2.WordLocaleUtils;
import app.launcher.support.TaggedDelegate;
import app.search.AppNameIndex;
import app.search.AppNameResolver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Worker thread whose job depends on {@link #kind}: 0 reports an error, 1 writes the locale
 * configuration, 2 initialises the fingerprint cipher, 3 fills the app name index.
 */
public final class BackgroundTask extends Thread {
   /**
    * Fixed at construction. Kinds 0, 1 and 2 select their own branches, and any other value,
    * including the 3 set by the no-argument constructor, falls to the default index-filling
    * branch.
    */
   public final int kind;
   /**
    * Shared inputs whose meaning changes with kind: payload is the Context, LocaleConfig, delegate
    * or Context for kinds 0 to 3, and extra is the stack trace, Launcher, FingerprintCrypto or app
    * list.
    */
   public Object payload;
   public Object extra;

   public BackgroundTask() {
      this.kind = 3;
   }

   public BackgroundTask(Context context, String stacktrace) {
      this.kind = 0;
      this.payload = context;
      this.extra = stacktrace;
   }


   public BackgroundTask(Launcher launcher, LocaleConfig config) {
      super("WriteLocaleConfiguration");
      this.kind = 1;
      this.extra = launcher;
      this.payload = config;
   }

   public BackgroundTask(FingerprintCrypto crypto, TaggedDelegate delegate) {
      super("FingerprintLogic:InitThread");
      this.kind = 2;
      this.extra = crypto;
      this.payload = delegate;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0: {
            Context context = (Context)this.payload;
            super.run();
            HttpURLConnection connection = null;
            DataOutputStream writer = null;
            InputStream input = null;

            try {
               connection = (HttpURLConnection) new URL("https://www.facebook.com/adnw_logging/").openConnection();
               connection.setRequestMethod("POST");
               connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
               connection.setRequestProperty("Accept", "application/json");
               connection.setRequestProperty("Accept-Charset", "UTF-8");
               connection.setRequestProperty("user-agent", "[FBAN/AudienceNetworkForAndroid;FBSN/Android]");
               connection.setDoOutput(true);
               connection.setDoInput(true);
               connection.connect();
               // One session id is used for the outer data block, the nested event data and the
               // event's session_id, so all three report the same session.
               String sessionId = UUID.randomUUID().toString();
               JSONObject data = new JSONObject();
               data.put("attempt", "0");
               DexLoadErrorReporter.addEnvFields(context, data, sessionId);
               JSONObject subData = new JSONObject();
               subData.put("subtype", "generic");
               subData.put("subtype_code", "1320");
               subData.put("caught_exception", "1");
               subData.put("stacktrace", (String) this.extra);
               JSONObject eventData = new JSONObject();
               eventData.put("id", UUID.randomUUID().toString());
               eventData.put("type", "debug");
               // Both times are whole seconds sent as strings, so integer division turns 12345 ms
               // into "12".
               eventData.put("session_time", "" + System.currentTimeMillis() /1000);
               eventData.put("time", "" + System.currentTimeMillis() /1000);
               eventData.put("session_id", sessionId);
               eventData.put("data", subData);
               eventData.put("attempt", "0");
               // The environment fields are added to subData after it was put into eventData, and
               // they still appear in the output because org.json stores the object itself and
               // only serialises it at toString.
               DexLoadErrorReporter.addEnvFields(context, subData, sessionId);
               JSONArray events = new JSONArray();
               events.put(eventData);
               JSONObject json = new JSONObject();
               json.put("data", data);
               json.put("events", events);
               String jsonStr = json.toString();
               writer = new DataOutputStream(connection.getOutputStream());
               // The body is one form field named payload holding the URL-encoded JSON. writeBytes
               // keeps only the low byte of each char, which loses nothing here because URL
               // encoding leaves only ASCII.
               writer.writeBytes("payload=" + URLEncoder.encode(jsonStr, "UTF-8"));
               writer.flush();
               // The response is read to the end in 16384-byte chunks and gathered in memory, but
               // nothing parses it afterwards.
               byte[] buffer = new byte[16384];
               ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
               input = connection.getInputStream();

               while(true) {
                  int read = input.read(buffer);
                  if(read == -1) {
                     break;
                  }

                  bytearrayoutputstream.write(buffer, 0, read);
               }

               bytearrayoutputstream.flush();
            } catch (Throwable e) {
               // Every failure, from JSON building to the network, is only logged, so this thread
               // ends quietly instead of throwing.
               Log.e("FBAudienceNetwork", "Can't send error.", e);
            } finally {
               // Each close has its own try, so a failing close cannot skip the later close or the
               // disconnect.
               if(writer != null) {
                  try {
                     writer.close();
                  } catch (Exception e) {
                     Log.e("FBAudienceNetwork", "Can't close connection.", e);
                  }
               }

               if(input != null) {
                  try {
                     input.close();
                  } catch (Exception e) {
                     Log.e("FBAudienceNetwork", "Can't close connection.", e);
                  }
               }

               if(connection != null) {
                  connection.disconnect();
               }
            }

            return;
         }
         case 1:
            Launcher launcher = (Launcher) this.extra;
            LocaleConfig payload = (LocaleConfig)this.payload;

            DataOutputStream dos = null;
            try {
               // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier file instead of
               // appending to it.
               dos = new DataOutputStream(launcher.openFileOutput("launcher.preferences", 0));
               // The field order is the file format: a modified-UTF-8 locale string followed by
               // two big-endian ints for mcc and mnc. Any reader must read them back in exactly
               // this order.
               dos.writeUTF(payload.locale);
               dos.writeInt(payload.mcc);
               dos.writeInt(payload.mnc);
               dos.flush();
            } catch (FileNotFoundException e) {
                // nothing written, nothing to clean up
            } catch (IOException e) {
                // A write that failed partway would leave a truncated record, so the file is
                // deleted instead.
                launcher.getFileStreamPath("launcher.preferences").delete();
            } finally {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                    }
                }
            }
            return;
         case 2:
            FingerprintCrypto fingerprintCrypto = (FingerprintCrypto) this.extra;
            try {
               // Key creation and cipher setup run only when a CryptoObject exists. Otherwise
               // listening starts with a null CryptoObject.
               if(fingerprintCrypto.cryptoObject != null) {
                  FingerprintCrypto.createKey(fingerprintCrypto);

                  try {
                     fingerprintCrypto.keyStore.load(null);
                     SecretKey key = (SecretKey)fingerprintCrypto.keyStore.getKey("crypto_object_fingerprint_key", null);
                     // Mode 1 is Cipher.ENCRYPT_MODE. The key store is loaded again so that the
                     // key createKey just made can be found under this alias.
                     fingerprintCrypto.cipher.init(1, key);
                  } catch (KeyPermanentlyInvalidatedException e) {
                     // the helper is notified below either way
                  } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                     // This wrapped exception, like any error from createKey, is caught by the
                     // outer handler and dropped, so execution still reaches startListening.
                     throw new RuntimeException("Failed to init Cipher", e);
                  }
               }
            } catch (Exception e) {
            }
            // Reached whatever happened above, so listening always starts, even if the cipher
            // failed to initialise.
            TaggedDelegate delegate = (TaggedDelegate) this.payload;
            FingerprintManager.CryptoObject cryptoObject = fingerprintCrypto.cryptoObject;
            // The delegate's target must be a FingerprintAuthHelper, or this cast throws on the
            // worker thread.
            FingerprintAuthHelper.startListening((FingerprintAuthHelper) delegate.getTarget(), cryptoObject);
            return;
         default:
            super.run();
            Context context = (Context)this.payload;

            Cursor cursor= null;
            AppNameIndex indexer = AppNameIndex.getInstance(context);
            SQLiteDatabase db = AppNameIndex.helper.getReadableDatabase();
            int count = 0;
            try {
               // Distinct appname values are counted only to tell an empty table from a filled
               // one, and any query error counts as empty.
               cursor = db.query(true, "transform_appname_to_num",
                       new String[] { "appname" },(String) null,  (String[]) null, (String) null, (String) null, (String) null, (String) null);

               count = cursor.getCount();
            } catch (Exception e) {
               count = 0;
            } finally {
               try {
                  // A failed query leaves cursor null, and the resulting error from close is
                  // swallowed here.
                  cursor.close();
               } catch (Exception ignored) {
               }
            }
            // A count of 5 marks the index ready and skips the fill, while a count of 0 triggers
            // it.
            if (count == 0) {
               indexer.ready = false;
            } else {
               indexer.ready = true;
            }

            // the index is empty, so fill it from the app list
            if (!indexer.ready) {
               ArrayList<AppInfo2> apps = (ArrayList<AppInfo2>)this.extra;

               // Each title is turned into pinyin and expanded into search keys, and one row of
               // title, package and key is inserted per key. An app that yields 3 keys therefore
               // gets 3 rows.
               for(int i = 0; i < apps.size(); ++i) {
                  AppInfo2 info = apps.get(i);
                  ArrayList<String> keys = AppNameResolver.resolve(WordLocaleUtils.getInstance().getPinyin((String)info.title));

                  for(int j = 0; j < keys.size(); ++j) {
                     AppNameIndex appIndexer = AppNameIndex.getInstance(context);
                     String title = info.title.toString();
                     String packageName = apps.get(i).componentName.getPackageName().toString();
                     String key = keys.get(j).toString();
                     appIndexer.insertEntry(title, packageName, key);
                  }
               }

            }

            return;
      }
   }
}
