package com.vivo.mobilead.antifraud.apksignature;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Base64;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.PluginInfo;
import com.vivo.mobilead.antifraud.util.Codec;
import com.vivo.mobilead.antifraud.util.StringHelper;

import com.vivo.secboxsdk.strings.StringDecryptor;
import stringcrypt.runtime.core.decode.text.StringDecoder;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* @Des 反作弊收集
 */
public class AntiFraudProbe {
   private static final String nullKey = null;

   private static int boolToInt(boolean value) {
      return value ? 1 : 0;
   }

   /**
    * Checks each configured method or constructor: 1 if it is native, 2 if it is not or cannot be resolved.
    */
   public static Map<String, Object> collectNativeMethods() {
      HashMap<String, Object> result = new HashMap();

      try {
         List<PluginInfo.Entry> entries = new ArrayList();
         JSONArray hookMethodsJa = new JSONArray(inflateBase64Payload());

         for(int i = 0; i < hookMethodsJa.length(); ++i) {
            try {
               JSONObject jo = hookMethodsJa.getJSONObject(i);
               String className = jo.getString(StringHelper.decodeString(StringDecoder.client(new byte[0], 61)));
               String methodName = jo.getString(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 195)));
               String alias = jo.getString(StringHelper.decodeString(StringDecoder.client(new byte[0], 86)));
               JSONArray parameterTypesJa = jo.getJSONArray(StringHelper.decodeString(StringDecoder.client(new byte[0], 131)));
               int type = jo.getInt(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 178)));
               PluginInfo.Entry entry = new PluginInfo.Entry();
               entry.setClassName(className);
               entry.setMethodName(methodName);
               entry.setAlias(alias);
               entry.setType(type);
               List<String> parameterTypes = new ArrayList();

               for(int j = 0; j < parameterTypesJa.length(); ++j) {
                  parameterTypes.add(parameterTypesJa.getString(j));
               }

               entry.setParameterTypes(parameterTypes);
               entries.add(entry);
            } catch (Exception ex) {
            }
         }

         Iterator iterator = entries.iterator();

         while(true) {
            while(iterator.hasNext()) {
               PluginInfo.Entry entry = (PluginInfo.Entry)iterator.next();

               try {
                  Class clz = Class.forName(entry.getClassName().replace(StringDecryptor.decode(new byte[]{114, 119, 61, 61, 10}, 128), StringDecoder.client(new byte[]{-19}, 195)));
                  java.lang.reflect.Method method = null;
                  Constructor<?> constructor = null;
                  int type = entry.getType();
                  List<String> parameterTypes = entry.getParameterTypes();
                  boolean isNative;
                  // type 3 describes a constructor, anything else a declared method
                  if (type == 3) {
                     if (parameterTypes != null && parameterTypes.size() != 0) {
                        Class[] pt = toParameterTypes(parameterTypes);
                        constructor = clz.getConstructor(pt);
                     } else {
                        constructor = clz.getConstructor();
                     }

                     isNative = Modifier.isNative(constructor.getModifiers());
                     if (isNative) {
                        result.put(entry.getAlias(), 1);
                        continue;
                     }
                  } else {
                     if (parameterTypes != null && parameterTypes.size() != 0) {
                        Class[] pt = toParameterTypes(parameterTypes);
                        method = clz.getDeclaredMethod(entry.getMethodName(), pt);
                     } else {
                        method = clz.getDeclaredMethod(entry.getMethodName());
                     }

                     isNative = Modifier.isNative(method.getModifiers());
                     if (isNative) {
                        result.put(entry.getAlias(), 1);
                        continue;
                     }
                  }
               } catch (Exception ex) {
               }

               result.put(entry.getAlias(), 2);
            }

            return result;
         }
      } catch (Exception ex) {
         return result;
      }
   }

   private static void addMapKeysFromField(Class<?> cls, String fieldName, Set<Object> out) {
      try {
         Field f = cls.getDeclaredField(fieldName);
         f.setAccessible(true);
         Map<?, ?> map = (Map)f.get(null);
         out.addAll(map.keySet());
      } catch (Throwable ignored) {
      }
   }

   private static boolean classLoaderHasEntry(ClassLoader loader, String needle) {
      if (loader == null) {
         return false;
      } else if (!(loader instanceof BaseDexClassLoader)) {
         return false;
      } else {
         try {
            Class<?> dexPathListClass = Class.forName(StringHelper.decodeString(StringDecoder.client(new byte[0], 19)));
            Class<?> dexFileClass = Class.forName(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 44)));
            java.lang.reflect.Method fileNameMethod = dexFileClass.getMethod(StringHelper.decodeString(StringDecoder.client(new byte[0], 252)));
            Field elementsField = dexPathListClass.getDeclaredField(StringHelper.decodeString(StringDecoder.client(new byte[0], 17)));
            elementsField.setAccessible(true);
            Field dexPathListField = BaseDexClassLoader.class.getDeclaredField(StringHelper.decodeString(StringDecoder.client(new byte[0], 79)));
            dexPathListField.setAccessible(true);
            Object dexPathList = dexPathListField.get(loader);
            Object[] elements = (Object[])elementsField.get(dexPathList);
            Object[] elementArray = elements;
            int length = elements.length;

            for(int i = 0; i < length; ++i) {
               Object element = elementArray[i];
               String fileName = (String)fileNameMethod.invoke(element);
               if (fileName != null && fileName.contains(needle)) {
                  return true;
               }
            }
         } catch (Throwable ignored) {
         }

         return false;
      }
   }

   private static boolean existsInClassLoaders(String needle) {
      try {
         ClassLoader sys = ClassLoader.getSystemClassLoader();
         if (classLoaderHasEntry(sys, needle)) {
            return true;
         } else if (classLoaderHasEntry(sys.getParent(), needle)) {
            return true;
         } else {
            ClassLoader app = AntiFraudProbe.class.getClassLoader();
            if (classLoaderHasEntry(app, needle)) {
               return true;
            } else {
               return classLoaderHasEntry(app.getParent(), needle);
            }
         }
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Maps primitive type names to their classes and loads any other name with Class.forName.
    */
   private static Class[] toParameterTypes(List<String> parameterTypes) throws ClassNotFoundException {
      if (parameterTypes != null && parameterTypes.size() != 0) {
         List<Class> clazz = new ArrayList();
         Iterator iterator = parameterTypes.iterator();

         while(true) {
            while(true) {
               while(iterator.hasNext()) {
                  String type = (String)iterator.next();
                  byte index = -1;
                  switch(type.hashCode()) {
                     case -1325958191:
                        if (type.equals(StringDecryptor.decode(new byte[0], 252))) {
                           index = 3;
                        }
                        break;
                     case 104431:
                        if (type.equals(StringDecoder.client(new byte[0], 128))) {
                           index = 0;
                        }
                        break;
                     case 3039496:
                        if (type.equals(StringDecryptor.decode(new byte[0], 68))) {
                           index = 5;
                        }
                        break;
                     case 3052374:
                        if (type.equals(StringDecryptor.decode(new byte[0], 200))) {
                           index = 6;
                        }
                        break;
                     case 3327612:
                        if (type.equals(StringDecoder.client(new byte[0], 12))) {
                           index = 1;
                        }
                        break;
                     case 64711720:
                        if (type.equals(StringDecoder.client(new byte[0], 38))) {
                           index = 2;
                        }
                        break;
                     case 97526364:
                        if (type.equals(StringDecoder.client(new byte[0], 30))) {
                           index = 4;
                        }
                        break;
                     case 109413500:
                        if (type.equals(StringDecoder.client(new byte[0], 192))) {
                           index = 7;
                        }
                  }

                  Class cls;
                  switch(index) {
                     case 0:
                        cls = Integer.TYPE;
                        break;
                     case 1:
                        cls = Long.TYPE;
                        break;
                     case 2:
                        cls = Boolean.TYPE;
                        break;
                     case 3:
                        cls = Double.TYPE;
                        break;
                     case 4:
                        cls = Float.TYPE;
                        break;
                     case 5:
                        cls = Byte.TYPE;
                        break;
                     case 6:
                        cls = Character.TYPE;
                        break;
                     case 7:
                        cls = Short.TYPE;
                        break;
                     default:
                        cls = Class.forName(type);
                  }

                  clazz.add(cls);
               }

               Class[] pt = new Class[clazz.size()];
               clazz.toArray(pt);
               return pt;
            }
         }
      } else {
         return null;
      }
   }

   public static boolean hasTargetClass() {
      try {
         return existsInClassLoaders(StringHelper.decodeString(StringDecoder.client(new byte[0], 209)));
      } catch (Exception e) {
         return false;
      }
   }

   public static Set<Object> collectStaticSets() {
      Set<Object> out = new HashSet();

      try {
         ClassLoader cl = ClassLoader.getSystemClassLoader();
         Class<?> miscClass = cl.loadClass(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 174)));
         addMapKeysFromField(miscClass, StringHelper.decodeString(StringDecryptor.decode(new byte[0], 229)), out);
         addMapKeysFromField(miscClass, StringHelper.decodeString(StringDecryptor.decode(new byte[0], 56)), out);
         addMapKeysFromField(miscClass, StringHelper.decodeString(StringDecoder.client(new byte[0], 136)), out);
         return out;
      } catch (Throwable ignored) {
         return out;
      }
   }

   public static List<String> getInputMethodNames() {
      List<String> result = new ArrayList();

      try {
         Context context = AppContextHolder.context;
         if (context == null) {
            return result;
         } else {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(StringDecryptor.decode(new byte[0], 236));
            if (imm == null) {
               return result;
            } else {
               List<InputMethodInfo> inputMethodList = imm.getInputMethodList();
               if (inputMethodList == null) {
                  return result;
               } else {
                  Iterator iterator = inputMethodList.iterator();

                  while(iterator.hasNext()) {
                     InputMethodInfo inputMethodInfo = (InputMethodInfo)iterator.next();
                     result.add(inputMethodInfo.toString());
                  }

                  return result;
               }
            }
         }
      } catch (Exception e) {
         return result;
      }
   }

   public static Map<String, Object> collectClassMappings() {
      Map<String, Object> outer = new HashMap();

      try {
         ClassLoader cl = ClassLoader.getSystemClassLoader();
         Class<?> miscClass = cl.loadClass(StringHelper.decodeString(StringDecoder.client(new byte[0], 211)));
         Field[] publicFields = miscClass.getDeclaredFields();
         Field map = null;
         boolean type = false;
         Field[] fields = publicFields;
         int fieldCount = publicFields.length;

         for(int i = 0; i < fieldCount; ++i) {
            Field field = fields[i];
            if (StringHelper.decodeString(StringDecoder.client(new byte[0], 220)).equals(field.getName())) {
               map = field;
               break;
            }

            if (StringHelper.decodeString(StringDecoder.client(new byte[0], 205)).equals(field.getName())) {
               map = field;
               type = true;
               break;
            }
         }

         if (map == null) {
            return outer;
         } else {
            map.setAccessible(true);
            Map fieldValue = (Map)map.get((Object)null);
            Class<?> ImmutableCollectionClass = null;
            java.lang.reflect.Method va = null;
            // only the first field variant holds values that need the extra reflective accessor
            if (!type) {
               ImmutableCollectionClass = cl.loadClass(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 173)));
               va = ImmutableCollectionClass.getDeclaredMethod(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 201)));
               va.setAccessible(true);
            }

            Iterator iterator = fieldValue.entrySet().iterator();

            while(iterator.hasNext()) {
               Object o = iterator.next();
               Entry<Object, Object> entry = (Entry)o;
               String key = entry.getKey().toString();
               Set<String> inner = (Set)outer.get(key);
               if (inner == null) {
                  inner = new HashSet();
                  outer.put(key, inner);
               }

               Object obj = entry.getValue();
               Object[] collection = null;
               if (ImmutableCollectionClass != null && ImmutableCollectionClass.isInstance(obj)) {
                  collection = (Object[])((Object[])va.invoke(obj));
               } else if (TreeSet.class.isInstance(obj)) {
                  collection = ((TreeSet)obj).toArray();
               }

               if (collection != null) {
                  Object[] items = collection;
                  int itemCount = collection.length;

                  for(int j = 0; j < itemCount; ++j) {
                     Object o2 = items[j];
                     ((Set)inner).add(o2.getClass().getName());
                  }
               }
            }

            return outer;
         }
      } catch (Exception e) {
         return outer;
      }
   }

   public static String getPermissionState() {
      Context context = AppContextHolder.context;
      if (context == null) {
         return "";
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         return String.format(Locale.CHINA, StringDecryptor.decode(new byte[0], 65), boolToInt(context.checkSelfPermission(StringDecoder.client(new byte[0], 15)) == 0), boolToInt(context.checkSelfPermission(StringDecoder.client(new byte[0], 81)) == 0), boolToInt(context.checkSelfPermission(StringDecryptor.decode(new byte[0], 107)) == 0), boolToInt(context.checkSelfPermission(StringDecoder.client(new byte[0], 144)) == 0), boolToInt(context.checkSelfPermission(StringDecoder.client(new byte[0], 133)) == 0), boolToInt(context.checkSelfPermission(StringDecoder.client(new byte[0], 242)) == 0), boolToInt(context.checkSelfPermission(StringDecryptor.decode(new byte[0], 81)) == 0));
      } else {
         return StringDecoder.client(new byte[0], 74);
      }
   }

   public static String getReflectedClassNames() {
      StringBuilder deviceInfo = new StringBuilder();

      try {
         Class<?> miscClass = Class.forName(StringHelper.decodeString(StringDecoder.client(new byte[0], 208)));
         java.lang.reflect.Method getDeviceInfo = miscClass.getMethod(StringHelper.decodeString(StringDecoder.client(new byte[0], 123)), String.class);
         getDeviceInfo.setAccessible(true);
         Object did = getDeviceInfo.invoke((Object)null, StringDecoder.client(new byte[0], 129));
         Object udid = getDeviceInfo.invoke((Object)null, StringDecoder.client(new byte[0], 22));
         deviceInfo.append(StringDecoder.client(new byte[0], 138));
         deviceInfo.append(did.getClass().getName());
         deviceInfo.append(StringDecoder.client(new byte[0], 26));
         deviceInfo.append(StringDecryptor.decode(new byte[0], 117));
         deviceInfo.append(udid.getClass().getName());
      } catch (Throwable ignored) {
      }

      return deviceInfo.toString();
   }

   public static Map<String, Object> getRuntimeInfo() {
      Map<String, Object> info = new HashMap();

      try {
         Context context = AppContextHolder.context;
         Class<?> contextClass = Class.forName(StringHelper.decodeString(StringDecoder.client(new byte[0], 153)));
         java.lang.reflect.Method serviceMethod = contextClass.getDeclaredMethod(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 58)), String.class);
         Object service = serviceMethod.invoke(context, StringHelper.decodeString(StringDecryptor.decode(new byte[0], 183)));
         java.lang.reflect.Method isMultiWindowEnabledMethod = service.getClass().getDeclaredMethod(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 106)));
         java.lang.reflect.Method getVisibleRootWindowsMethod = service.getClass().getDeclaredMethod(StringHelper.decodeString(StringDecoder.client(new byte[0], 148)), Integer.TYPE);
         Object isMultiWindowEnabled = isMultiWindowEnabledMethod.invoke(service);
         List<Object> visibleRootWindows = (List)getVisibleRootWindowsMethod.invoke(service, -1);
         List<String> windowInfo = new ArrayList();
         Iterator iterator = visibleRootWindows.iterator();

         while(iterator.hasNext()) {
            Object rootWindow = iterator.next();
            java.lang.reflect.Method getMethod = rootWindow.getClass().getDeclaredMethod(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 151)));
            Object result = getMethod.invoke(rootWindow);
            if (result == null) {
               java.lang.reflect.Method toStringMethod = rootWindow.getClass().getDeclaredMethod(StringHelper.decodeString(StringDecoder.client(new byte[0], 129)));
               result = toStringMethod.invoke(rootWindow);
               windowInfo.add(result == null ? rootWindow.toString() : result.toString());
            } else {
               windowInfo.add((String)result);
            }
         }

         info.put(StringDecoder.client(new byte[0], 112), (Boolean)isMultiWindowEnabled ? StringDecoder.client(new byte[0], 214) : StringDecoder.client(new byte[0], 59));
         info.put(StringDecoder.client(new byte[0], 99), windowInfo);
         info.put(StringDecoder.client(new byte[0], 145), StringDecoder.client(new byte[0], 107));
         return info;
      } catch (Throwable e) {
         info.put(StringDecoder.client(new byte[0], 179), e.getMessage() + "");
         info.put(StringDecryptor.decode(new byte[0], 191), StringDecryptor.decode(new byte[0], 157));
         return info;
      }
   }

   public static String getArraySetJoined() {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return "";
      } else {
         List<String> list = new ArrayList();

         try {
            Class<?> clz = Class.forName(StringHelper.decodeString(StringDecoder.client(new byte[0], 184)));
            Field field = clz.getDeclaredField(StringHelper.decodeString(StringDecoder.client(new byte[0], 59)));
            field.setAccessible(true);
            ArraySet<Object> s = (ArraySet)field.get((Object)null);
            Iterator iterator = s.iterator();

            while(iterator.hasNext()) {
               Object item = iterator.next();
               list.add(item.toString());
            }
         } catch (Throwable ignored) {
         }

         return TextUtils.join(StringDecoder.client(new byte[0], 168), list);
      }
   }

   /**
    * Returns the keys of the reflected class-loader map whose loader can load the target class.
    */
   public static String getLoadableClassNames() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         return "";
      } else {
         String clsName = StringHelper.decodeString(StringDecryptor.decode(new byte[0], 119));
         List<String> list = new ArrayList();

         try {
            Class<?> clz = Class.forName(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 57)));
            Field field = clz.getDeclaredField(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 97)));
            field.setAccessible(true);
            Object originLoadedApks = field.get((Object)null);
            Field mLoadedApksField = clz.getDeclaredField(StringHelper.decodeString(StringDecoder.client(new byte[0], 208)));
            mLoadedApksField.setAccessible(true);
            Map<String, ClassLoader> loadedApks = (Map)mLoadedApksField.get(originLoadedApks);
            Iterator iterator = loadedApks.entrySet().iterator();

            while(iterator.hasNext()) {
               Object entryObj = iterator.next();
               Entry<String, ClassLoader> entry = (Entry)entryObj;
               String k = (String)entry.getKey();
               ClassLoader cl = (ClassLoader)entry.getValue();

               try {
                  Class.forName(clsName, false, cl);
                  list.add(k);
               } catch (ClassNotFoundException e) {
               }
            }
         } catch (Throwable ignored) {
         }

         return TextUtils.join(StringDecoder.client(new byte[0], 235), list);
      }
   }

   /**
    * Reads package names out of a system file and reports the meta-data of those packages.
    */
   public static List<String> getMappedPackages() {
      List<String> munionPathList = new ArrayList();
      Set<String> munionPackageName = new HashSet();
      Context context = AppContextHolder.context;
      if (context == null) {
         return munionPathList;
      } else {
         BufferedReader reader = null;

         try {
            reader = new BufferedReader(new FileReader(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 251))));

            while(true) {
               String line = reader.readLine();
               if (line == null) {
                  break;
               }

               try {
                  int index = line.indexOf(StringDecoder.client(new byte[0], 40));
                  if (index != -1) {
                     int end = line.indexOf(StringDecoder.client(new byte[0], 30), index);
                     if (end == -1) {
                        end = line.indexOf(StringDecoder.client(new byte[0], 145), index + 10);
                     }

                     String aPath = line.substring(index + 10, end);
                     if (!aPath.equals(context.getPackageName())) {
                        munionPackageName.add(aPath);
                     }
                  }
               } catch (Exception e) {
               }
            }
         } catch (Exception e) {
         } finally {
            try {
               if (reader != null) {
                  reader.close();
               }
            } catch (IOException e) {
            }

         }

         try {
            String channelName = StringHelper.decodeString(StringDecoder.client(new byte[0], 107));
            String channelId = StringHelper.decodeString(StringDecryptor.decode(new byte[0], 166));
            String appTypeName = StringHelper.decodeString(StringDecoder.client(new byte[0], 31));
            PackageManager pm = context.getPackageManager();
            Iterator iterator = munionPackageName.iterator();

            while(iterator.hasNext()) {
               String aMunionPackageName = (String)iterator.next();

               try {
                  ApplicationInfo ai = pm.getApplicationInfo(aMunionPackageName, PackageManager.GET_META_DATA);
                  Bundle aMetaData = ai.metaData;
                  if (aMetaData != null) {
                     Object channel = aMetaData.get(channelName);
                     Object cid = aMetaData.get(channelId);
                     Object appType = aMetaData.get(appTypeName);
                     if (channel != null) {
                        String appName;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                           appName = "";
                        } else {
                           appName = ai.loadLabel(pm).toString();
                        }

                        try {
                           munionPathList.add(TextUtils.join(StringDecryptor.decode(new byte[]{83, 119, 61, 61, 10}, 103), new Object[]{aMunionPackageName, appName, channel, cid, appType}));
                        } catch (Exception e) {
                        }
                     }
                  }
               } catch (Exception e) {
               }
            }

            return munionPathList;
         } catch (Exception e) {
            return munionPathList;
         }
      }
   }

   public static int getMarkerFileState() {
      Context context = AppContextHolder.context;
      if (context == null) {
         return 0;
      } else {
         String path = context.getFilesDir() + File.separator + StringHelper.decodeString(StringDecryptor.decode(new byte[0], 125));
         return new File(path).exists() ? 1 : 0;
      }
   }

   private static String inflateBase64Payload() {
      byte[] compressed = Base64.decode(StringDecoder.client(new byte[0], 80), Base64.DEFAULT);

      try {
         byte[] buffer = new byte[4096];
         ByteArrayOutputStream outputStream = new ByteArrayOutputStream(compressed.length);
         Inflater inflater = new Inflater();
         inflater.setInput(compressed, 0, compressed.length);

         while(!inflater.finished()) {
            int count = inflater.inflate(buffer);
            if (count <= 0) {
               break;
            }

            outputStream.write(buffer, 0, count);
         }

         inflater.end();
         byte[] uncompressed = outputStream.toByteArray();
         return new String(uncompressed);
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Reads the address through the adapter's service field first, then falls back to a raw binder transaction.
    */
   private static String getBluetoothAddress() {
      try {
         BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
         Field mService = Class.forName(StringHelper.decodeString(StringDecoder.client(new byte[0], 121))).getDeclaredField(StringHelper.decodeString(StringDecoder.client(new byte[0], 217)));
         mService.setAccessible(true);
         Object bluetoothManagerService = mService.get(localBluetoothAdapter);
         if (bluetoothManagerService == null) {
            throw new Exception();
         } else {
            java.lang.reflect.Method getAddress = Class.forName(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 15))).getMethod(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 46)));
            Object address = getAddress.invoke(bluetoothManagerService);
            if (address != null && address instanceof String) {
               return (String)address;
            } else {
               throw new Exception();
            }
         }
      } catch (Exception e) {
         try {
            Class<?> serviceManagerClazz = Class.forName(StringHelper.decodeString(StringDecoder.client(new byte[0], 216)));
            Class<?> iBluetoothManagerClazz = Class.forName(StringHelper.decodeString(StringDecoder.client(new byte[0], 82)));
            Field iBluetoothManagerField = iBluetoothManagerClazz.getField(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 198)));
            java.lang.reflect.Method getServiceMethod = serviceManagerClazz.getMethod(StringHelper.decodeString(StringDecoder.client(new byte[0], 167)), String.class);
            IBinder iBluetoothManagerBinder = (IBinder)getServiceMethod.invoke((Object)null, StringHelper.decodeString(StringDecryptor.decode(new byte[0], 101)));
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String address;
            try {
               data.writeInterfaceToken(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 38)));
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  iBluetoothManagerBinder.transact(5, data, reply, 0);
               } else {
                  iBluetoothManagerBinder.transact(10, data, reply, 0);
               }

               reply.readException();
               address = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return address == null ? "" : address;
         } catch (Exception e1) {
            return "";
         }
      }
   }

   public static String getSetJoined() {
      List<String> list = new ArrayList();

      try {
         Class<?> clz = Class.forName(StringHelper.decodeString(StringDecoder.client(new byte[0], 72)));
         Field field = clz.getDeclaredField(StringHelper.decodeString(StringDecryptor.decode(new byte[0], 67)));
         field.setAccessible(true);
         Set<String> s = (Set)field.get((Object)null);
         list.addAll(s);
      } catch (Throwable ignored) {
      }

      return TextUtils.join(StringDecoder.client(new byte[0], 117), list);
   }

   private static String findMatchingKeyword() {
      try {
         String xp = StringHelper.decodeString(StringDecoder.client(new byte[0], 196));
         String lp = StringHelper.decodeString(StringDecryptor.decode(new byte[0], 99));
         String all = StringHelper.decodeString(StringDecoder.client(new byte[0], 252));
         String[] cl = Codec.tokenize(all);
         String[] array = cl;
         int length = cl.length;

         for(int i = 0; i < length; ++i) {
            String token = array[i];
            if (!TextUtils.isEmpty(token)) {
               if (token.contains(xp)) {
                  return xp;
               }

               if (token.contains(lp)) {
                  return lp;
               }
            }
         }
      } catch (Exception e) {
      }

      return "";
   }
}
