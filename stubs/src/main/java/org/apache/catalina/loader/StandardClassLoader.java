// Stand-in for Tomcat 4.1's org.apache.catalina.loader.StandardClassLoader (shipped in Tomcat's
// bootstrap.jar, which no served package holds). Catalina's WebappClassLoader tests its parents against
// this class when it checks a web application's required extensions; an embedded server has no such
// parent, so the class only has to exist with the member that check calls.
package org.apache.catalina.loader;

import java.net.URL;
import java.net.URLClassLoader;

public class StandardClassLoader extends URLClassLoader {

    public StandardClassLoader(URL[] repositories, ClassLoader parent) {
        super(repositories, parent);
    }

    public Extension[] findAvailable() {
        return new Extension[0];
    }
}
