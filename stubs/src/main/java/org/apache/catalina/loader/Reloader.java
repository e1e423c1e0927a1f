// Stand-in for Tomcat 4.1's org.apache.catalina.loader.Reloader (shipped in Tomcat's bootstrap.jar, which
// no served package holds). Catalina's WebappClassLoader implements it.
package org.apache.catalina.loader;

public interface Reloader {

    public void addRepository(String repository);

    public String[] findRepositories();

    public boolean modified();
}
