package app.util3;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import app.context.AppGlobals;
import dalvik.system.DexFile;

/**
 * Debug export of the app's screens: lists the classes in the installed package that extend a
 * given base class (activities, dialogs) into a file under the app's log folder.
 */
public class AliasRequest {
    public static String logDir;

    public enum Targets {
        activityTarget,
        dialogTarget
    }

    public static String getBaseDir() {
        Context context = AppGlobals.getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static void setLogDir(String dir) {
        logDir = dir;
        new File(dir).mkdirs();
    }

    public static String getLogFileName() {
        return "classes_" + System.currentTimeMillis() + ".txt";
    }

    /** The classes of the installed package whose name starts with prefix and that extend base. */
    public static List<Class<?>> scanClasses(String prefix, Class<?> base, Targets target) {
        List<Class<?>> found = new ArrayList<>();
        Context context = AppGlobals.getContext();
        try {
            DexFile dex = new DexFile(context.getPackageCodePath());
            ClassLoader loader = context.getClassLoader();
            for (Enumeration<String> names = dex.entries(); names.hasMoreElements(); ) {
                String name = names.nextElement();
                if (!name.startsWith(prefix)) {
                    continue;
                }
                try {
                    Class<?> type = Class.forName(name, false, loader);
                    if (base.isAssignableFrom(type)) {
                        found.add(type);
                    }
                } catch (Throwable e) {
                    // a class that can't be loaded is left out
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    /** Drops the abstract classes and interfaces, which can't be shown. */
    public static List<Class<?>> filterClasses(List<Class<?>> classes) {
        List<Class<?>> kept = new ArrayList<>();
        for (Class<?> type : classes) {
            if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
                kept.add(type);
            }
        }
        return kept;
    }

    public static List<Class<?>> sortClasses(List<Class<?>> classes) {
        List<Class<?>> sorted = new ArrayList<>(classes);
        Collections.sort(sorted, new Comparator<Class<?>>() {
            @Override
            public int compare(Class<?> a, Class<?> b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return sorted;
    }
}
