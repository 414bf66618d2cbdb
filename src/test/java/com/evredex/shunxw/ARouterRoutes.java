package com.evredex.shunxw;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its generated route classes by scanning the APK's dex files, which the JVM host
 * lacks. When not in debug mode and the app version is unchanged, it reads their names from the
 * preferences "SP_AROUTER_CACHE" / "ROUTER_MAP" instead: this fills that cache from the class path.
 */
final class ARouterRoutes {
    private static final String PKG = "com/alibaba/android/arouter/routes";

    private ARouterRoutes() {
    }

    /** Call before ARouter.init. */
    @SuppressWarnings("deprecation")
    static void seedCache(Context context) throws Exception {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", onClassPath())
                .putString("LAST_VERSION_NAME", pi.versionName)
                .putInt("LAST_VERSION_CODE", pi.versionCode)
                .commit();
    }

    private static Set<String> onClassPath() throws Exception {
        Set<String> names = new TreeSet<>();
        Enumeration<URL> urls = ARouterRoutes.class.getClassLoader().getResources(PKG);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                if (files != null) for (File f : files) add(names, f.getName());
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(PKG + "/") && n.indexOf('/', PKG.length() + 1) < 0)
                            add(names, n.substring(PKG.length() + 1));
                    }
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String file) {
        // Root, Providers and Interceptors are what init loads; Group classes are loaded through Root
        if (file.endsWith(".class") && (file.startsWith("ARouter$$Root$$")
                || file.startsWith("ARouter$$Providers$$") || file.startsWith("ARouter$$Interceptors$$")))
            names.add("com.alibaba.android.arouter.routes." + file.substring(0, file.length() - 6));
    }
}
