/*
 * Reads one properties file and copies selected entries into JVM system properties. loadProperties
 * first picks the source: a path from the WFPROP system property, then one from the
 * proxy.properties system property, then the argument; otherwise it uses the classpath resource
 * proxy.properties. It then loads the file and copies keys into system properties, and returns all
 * entries. getLastModified reads the same static path and flag, so it reports on whichever source
 * the most recent load selected.
 */
package com.draledex.workflow.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class Configuration {
    private static final String PROXY_PROPERTIES_PREFIX = "proxy.";
    private static final String SYSTEM_PREFIX = "system.";
    /**
     * PROPERTIES and externProp are only changed by loadProperties. A call with no override and a
     * null argument keeps the path chosen by an earlier call.
     */
    private static String PROPERTIES = "proxy.properties";
    private static boolean externProp = false;
    public static boolean isDebug = false;

    public static long getLastModified() throws IOException {
        File file = null;
        if (externProp) {
            file = new File(PROPERTIES);
        }
        long lastModified;
        if (file != null) {
            lastModified = file.lastModified();
        } else {
            lastModified = Configuration.class.getResource(new StringBuffer("/").append(PROPERTIES).toString())
                    .openConnection().getLastModified();
        }
        return lastModified;
    }

    public static Properties loadProperties(String propertyFilePath) throws IOException {

        // Empty system property values are skipped. If WFPROP is set, the method argument is
        // ignored even when it is not null.
        if (System.getProperty("WFPROP") != null && !System.getProperty("WFPROP").equals("")) {
            PROPERTIES = System.getProperty("WFPROP");
            externProp = true;
        } else if (System.getProperty("proxy.properties") != null && !System.getProperty("proxy.properties").equals("")) {

            PROPERTIES = System.getProperty("proxy.properties");

            externProp = true;
        } else if (propertyFilePath != null) {
            PROPERTIES = propertyFilePath;
            externProp = true;
        }

        Properties properties = new Properties();
        InputStream is = getPropertiesInputStream();
        try {
            properties.load(is);
        } finally {
            is.close();
        }
        Enumeration e = properties.keys();
        while (e.hasMoreElements()) {
            String key = ((String) e.nextElement()).trim();
            String value;
            if (key.startsWith(PROXY_PROPERTIES_PREFIX)) {
                value = properties.getProperty(key).trim();
                // For example, proxy.serverlist is copied under the same name, while
                // proxy.log.level stays only in the returned Properties.
                if (key.indexOf(".level") < 0)
                    copyToSystemProperty(key, value);
                continue;
            }
            if (key.startsWith(SYSTEM_PREFIX)) {
                value = properties.getProperty(key).trim();
                // The prefix is stripped before copying, so system.file.encoding=UTF-8 becomes the
                // system property file.encoding.
                copyToSystemProperty(key.substring(SYSTEM_PREFIX.length()), value);
            }
        }
        return properties;

    }

    private static void copyToSystemProperty(String key, String value) {
        System.setProperty(key, value);
    }

    private static InputStream getPropertiesInputStream() throws IOException {
        File file = null;
        InputStream is = null;
        if (externProp) {
            file = new File(PROPERTIES);
            is = new FileInputStream(file);
        } else {
            is = Configuration.class.getResourceAsStream(new StringBuffer("/").append(PROPERTIES).toString());
        }

        // Only the classpath branch can reach here: getResourceAsStream returns null for a missing
        // resource, while FileInputStream throws FileNotFoundException from its constructor.
        if (is == null) {
            throw new IOException("Failed to load properties file from filesystem or from classpath.");
        }
        return is;
    }

    private static File getConfdir() throws IOException {
        String key = "proxy.conf";
        String tmp = System.getProperty(key);
        // With proxy.conf unset or empty, the default ./conf is used and a missing default yields
        // null; a missing directory named by proxy.conf throws instead.
        if ((tmp == null) || (tmp.length() == 0)) {
            // retrieve config dir from its default location, which is under
            // ./ directory
            return getSubDir("conf");
        }
        // otherwise, configuration dir defined by system property
        File dir = new File(tmp);
        if (!(dir.exists())) {
            throw new IOException("Cannot find conf dir: " + tmp);
        }
        return dir;
    }

    private static File getSubDir(String subdirName) throws IOException {
        String path = subdirName;
        File dir = new File(".", path);
        if (!(dir.exists())) {
            return null;
        }

        return dir;
    }

    public static void main(String[] args) {
        try {
            loadProperties("d:/workspace/proxy.properties");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
