/*
 * Keeps the signed-in session in memory and mirrors it to an encrypted file in the app's files
 * directory. parseAndCache turns session JSON into an instance, makes it the shared static cached
 * value and writes the raw text to disk. readCache reverses this: it decrypts the file, checks the
 * device id and passes the JSON back through parseAndCache. getCached returns the memory copy only
 * while the file still exists, and clearCache removes both. Every file step depends on the
 * platform context, so nothing is read or written while that context is null.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.DeviceIdHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.AesCipher;
import com.xiaomi.gamecenter.sdk.ResourceManager;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public final class SessionCache {
   String userId;
   String session;
   String userName;
   String extra;
   String nickname;
   String token;
   long expires;
   private static SessionCache cached;

   public static SessionCache getCached() {
      File cacheFile = getCacheFile();
      // If the file is gone or there is no context, the memory copy is dropped too, so a deleted
      // file also ends the session here.
      if(cacheFile == null || !cacheFile.exists()) {
         cached = null;
      }

      return cached;
   }

   public static SessionCache parseAndCache(String sessionText) {
      SessionCache result = null;
      // Null or empty text returns null and leaves the current cached value as it is.
      if(!TextUtils.isEmpty(sessionText)) {
         try {
            SessionCache parsed = new SessionCache();
            JSONObject json = new JSONObject(sessionText);
            parsed.userId = json.getString(ProtocolKeys.userIdKey);
            parsed.session = json.getString(ProtocolKeys.sessionKey);
            parsed.userName = json.getString(ProtocolKeys.userNameKey);
            parsed.token = json.getString(ProtocolKeys.tokenKey);
            parsed.nickname = json.getString(ProtocolKeys.nicknameKey);
            // extra is the only optional field and defaults to "". Any other missing key throws,
            // and the method returns null.
            if(json.has(ProtocolKeys.extraKey)) {
               parsed.extra = json.getString(ProtocolKeys.extraKey);
            } else {
               parsed.extra = "";
            }

            parsed.expires = json.getLong(ProtocolKeys.expiresKey);
            // cached is replaced only after every field has parsed, so a failed parse keeps the
            // previous session.
            cached = parsed;
            // writeCache catches its own errors, so a failed write still returns the parsed
            // session.
            writeCache(sessionText);
            result = parsed;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return result;
   }

   public static void clearCache() {
      File cacheFile = getCacheFile();
      if(cacheFile != null && cacheFile.exists()) {
         cacheFile.delete();
      }

      // The memory copy is cleared even when there is no file or no context.
      cached = null;
   }

   // Stores "<device id><separator><session json>" encrypted in the app's private files.
   private static void writeCache(String sessionText) {
      File cacheFile = getCacheFile();
      if(cacheFile != null) {
         String payload = DeviceIdHelper.getDeviceId(MiCommplatform.getInstance().getCtx()) + ResourceManager.getInstance().getString(-392366082) + sessionText;
         RandomAccessFile writer = null;

         try {
            try {
               // The key bytes come from a resource string; readCache must use the same string to
               // decrypt.
               byte[] encrypted = AesCipher.encrypt(payload.getBytes(), ResourceManager.getInstance().getString(100966057).getBytes());
               writer = new RandomAccessFile(cacheFile, "rw");
               // "rw" keeps an older, longer file's tail, which would spoil the cipher text.
               writer.setLength(0);
               writer.write(encrypted);
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         } finally {
            try {
               // writer is still null if encryption or opening failed; the empty catch absorbs the
               // exception that close then throws.
               writer.close();
            } catch (Exception ignore) {
            }

         }
      }

   }

   // Restores the session only if it was written on this device.
   public static void readCache() {
      File cacheFile = getCacheFile();
      if(cacheFile != null && cacheFile.exists()) {
         String sep = ResourceManager.getInstance().getString(-392366082);
         RandomAccessFile reader = null;

         try {
            try {
               reader = new RandomAccessFile(cacheFile, "r");
               // The whole file is read in one call into a buffer sized to the file's length.
               byte[] buffer = new byte[(int)reader.length()];
               reader.read(buffer);
               byte[] decrypted = AesCipher.decrypt(buffer, ResourceManager.getInstance().getString(100966057).getBytes());
               // String.split treats the separator as a regular expression. parts[0] is the device
               // id and parts[1] is the session JSON.
               String[] parts = (new String(decrypted)).split(sep);
               String deviceId = DeviceIdHelper.getDeviceId(MiCommplatform.getInstance().getCtx());
               // If the file holds no separator, parts[1] throws and the catch below handles it. A
               // different device id leaves cached untouched.
               if(parts[0].equals(deviceId)) {
                  // parseAndCache also writes the same text back to the file.
                  parseAndCache(parts[1]);
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         } finally {
            try {
               reader.close();
            } catch (Exception ignore) {
            }

         }
      }

   }

   private static File getCacheFile() {
      File result = null;
      // The app's own files, which other apps can't read; they need no external storage.
      if(MiCommplatform.getInstance().getCtx() != null) {
         File filesDir = MiCommplatform.getInstance().getCtx().getFilesDir();
         // The file name comes from a resource string, so every method here uses the same path.
         result = new File(filesDir, ResourceManager.getInstance().getString(125727015));
      }

      return result;
   }

   public String getUserId() {
      return this.userId;
   }

   public String getSession() {
      return this.session;
   }

   public String getUserName() {
      return this.userName;
   }

   public String getToken() {
      return this.token;
   }

   public String getExtra() {
      return this.extra;
   }

   public String getNickname() {
      return this.nickname;
   }
}
