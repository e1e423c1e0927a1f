// Stand-in for Tomcat 4.1's org.apache.catalina.loader.Extension (shipped in Tomcat's bootstrap.jar, which
// no served package holds). Catalina's class loaders read the optional packages a JAR manifest makes
// available (Extension-Name) or requires (Extension-List) and match the two by name and specification
// version.
package org.apache.catalina.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public final class Extension {

    private String extensionName;
    private String specificationVersion;

    public static List getAvailable(Manifest manifest) {
        List results = new ArrayList();
        if (manifest == null)
            return results;
        Extension extension = get(manifest.getMainAttributes(), "");
        if (extension != null)
            results.add(extension);
        return results;
    }

    public static List getRequired(Manifest manifest) {
        List results = new ArrayList();
        if (manifest == null)
            return results;
        Attributes attributes = manifest.getMainAttributes();
        String names = attributes.getValue("Extension-List");
        if (names == null)
            return results;
        StringTokenizer tokens = new StringTokenizer(names);
        while (tokens.hasMoreTokens()) {
            Extension extension = get(attributes, tokens.nextToken() + "-");
            if (extension != null)
                results.add(extension);
        }
        return results;
    }

    private static Extension get(Attributes attributes, String prefix) {
        String name = attributes.getValue(prefix + "Extension-Name");
        if (name == null)
            return null;
        Extension extension = new Extension();
        extension.extensionName = name.trim();
        extension.specificationVersion = attributes.getValue(prefix + "Specification-Version");
        return extension;
    }

    public String getExtensionName() {
        return extensionName;
    }

    /**
     * True if this available extension satisfies the required one: same name, and a specification
     * version at least the required one (compared part by part) when one is required.
     */
    public boolean isCompatibleWith(Extension required) {
        if (!extensionName.equals(required.extensionName))
            return false;
        if (required.specificationVersion == null)
            return true;
        if (specificationVersion == null)
            return false;
        StringTokenizer have = new StringTokenizer(specificationVersion.trim(), ".");
        StringTokenizer need = new StringTokenizer(required.specificationVersion.trim(), ".");
        while (need.hasMoreTokens()) {
            int n = Integer.parseInt(need.nextToken());
            int h = have.hasMoreTokens() ? Integer.parseInt(have.nextToken()) : 0;
            if (h != n)
                return h > n;
        }
        return true;
    }
}
