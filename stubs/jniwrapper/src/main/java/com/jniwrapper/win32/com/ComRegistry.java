// Stand-in for the Windows registry's COM class entries: co-classes listed in classpath resource files.
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.GUID;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Every resource named {@link #RESOURCE} on the classpath is read (ClassLoader.getResources) and
 * merged; on a repeated ProgID or CLSID the first one found wins. Each line is a properties entry
 * <pre>ProgID=CLSID|description|categoryCLSID,categoryCLSID|java.class.Name</pre>
 * e.g. {@code Vendor.Server.1={A1B2C3D4-0000-0000-0000-000000000001}|Vendor Server|{63D5F432-CFE4-11D1-B2C8-0060083BA1FB}|com.vendor.Server}.
 * ProgIDs match case-insensitively, as registry keys do. The class needs a public no-argument
 * constructor; each creation makes a new instance.
 */
public final class ComRegistry {
    public static final String RESOURCE = "com/jniwrapper/registry.properties";

    private static List<Entry> entries;
    private static Map<String, Entry> byProgId;
    private static Map<GUID, Entry> byClsid;

    private ComRegistry() {
    }

    /** All registered classes, ordered by ProgID. */
    public static List<Entry> getEntries() {
        load();
        return entries;
    }

    /** The class registered under {@code progId}, or null. */
    public static Entry find(String progId) {
        load();
        return progId == null ? null : byProgId.get(progId.toLowerCase(Locale.ROOT));
    }

    /** The class registered under {@code clsid}, or null. */
    public static Entry find(GUID clsid) {
        load();
        return clsid == null ? null : byClsid.get(clsid);
    }

    /** A new instance of the class registered under {@code clsid}; REGDB_E_CLASSNOTREG if none is. */
    static Object createInstance(GUID clsid) {
        Entry entry = find(clsid);
        if (entry == null) {
            throw new ComException(ComException.REGDB_E_CLASSNOTREG, "Class not registered: " + clsid);
        }
        return entry.newInstance();
    }

    private static synchronized void load() {
        if (entries != null) {
            return;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ComRegistry.class.getClassLoader();
        }
        Map<String, Entry> progIds = new HashMap<>();
        Map<GUID, Entry> clsids = new HashMap<>();
        try {
            Enumeration<URL> resources = loader.getResources(RESOURCE);
            while (resources.hasMoreElements()) {
                URL url = resources.nextElement();
                Properties props = new Properties();
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    props.load(in);
                }
                for (String progId : props.stringPropertyNames()) {
                    Entry entry = parse(url, progId, props.getProperty(progId), loader);
                    String key = progId.toLowerCase(Locale.ROOT);
                    if (!progIds.containsKey(key) && !clsids.containsKey(entry.clsid)) {
                        progIds.put(key, entry);
                        clsids.put(entry.clsid, entry);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + RESOURCE, e);
        }
        List<Entry> list = new ArrayList<>(progIds.values());
        list.sort((a, b) -> a.progId.compareToIgnoreCase(b.progId));
        byProgId = progIds;
        byClsid = clsids;
        entries = Collections.unmodifiableList(list);
    }

    private static Entry parse(URL url, String progId, String value, ClassLoader loader) {
        String[] f = value.split("\\|", -1);
        if (f.length != 4) {
            throw new IllegalStateException(url + ": " + progId + " needs CLSID|description|categories|class, got: " + value);
        }
        try {
            List<GUID> categories = new ArrayList<>();
            for (String c : f[2].split(",")) {
                if (!c.isBlank()) {
                    categories.add(CLSID.create(c.trim()));
                }
            }
            return new Entry(progId, CLSID.create(f[0].trim()), f[1].trim(), categories, f[3].trim(), loader);
        } catch (ComException e) {
            throw new IllegalStateException(url + ": bad CLSID in " + progId + "=" + value, e);
        }
    }

    /** One registered co-class. */
    public static final class Entry {
        private final String progId;
        private final CLSID clsid;
        private final String description;
        private final List<GUID> categories;
        private final String className;
        private final ClassLoader loader;
        private final List<WeakReference<Object>> instances = new ArrayList<>();

        private Entry(String progId, CLSID clsid, String description, List<GUID> categories, String className,
                      ClassLoader loader) {
            this.progId = progId;
            this.clsid = clsid;
            this.description = description;
            this.categories = Collections.unmodifiableList(categories);
            this.className = className;
            this.loader = loader;
        }

        public String getProgID() {
            return progId;
        }

        /** The ProgID without its trailing ".version" number. */
        public String getVersionIndependentProgID() {
            return progId.replaceFirst("\\.\\d+$", "");
        }

        public CLSID getCLSID() {
            return new CLSID(clsid);
        }

        public String getDescription() {
            return description;
        }

        /** The implemented-category CLSIDs (e.g. OPC DA 2.0, DA 3.0, HDA 1.0). */
        public List<GUID> getCategories() {
            return categories;
        }

        public String getClassName() {
            return className;
        }

        /**
         * Stand-in internal: the instances created so far that are still reachable (the running
         * servers), oldest first, e.g. for the launcher to send a shutdown request.
         */
        public List<Object> getInstances() {
            List<Object> live = new ArrayList<>();
            synchronized (instances) {
                instances.removeIf(ref -> ref.get() == null);
                for (WeakReference<Object> ref : instances) {
                    Object o = ref.get();
                    if (o != null) {
                        live.add(o);
                    }
                }
            }
            return live;
        }

        Object newInstance() {
            Object instance;
            try {
                instance = Class.forName(className, true, loader).getConstructor().newInstance();
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof ComException) {
                    throw (ComException) e.getCause();
                }
                throw new ComException(ComException.E_FAIL, "Cannot create " + className, e.getCause());
            } catch (ReflectiveOperationException | LinkageError e) {
                throw new ComException(ComException.E_FAIL, "Cannot create " + className, e);
            }
            synchronized (instances) {
                instances.add(new WeakReference<>(instance));
            }
            return instance;
        }

        @Override
        public String toString() {
            return progId + "=" + clsid;
        }
    }
}
