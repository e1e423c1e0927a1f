/*
 * Holds one identifier plugin definition: an id, the class to load and a predecessor name, all set
 * by the constructor. IdentifierCoordinator loads the class by its name and names BaseIdentifier
 * instances by the id.
 */
package com.hp.mx.core.tools.identification;

import java.util.List;

public class IdentifierPluginData {
        private String myPluginId = null;
        private String myPluginClassName = null;
        private String myPredicessor = null;
        /**
         * Both lists stay null unless their setters are called, so the getters can return null.
         */
        private List myListOfJars = null;
        private List myListOfUrlPaths = null;

        public IdentifierPluginData(String pluginId, String pluginClassName, String predicessor) {
                setPluginId(pluginId);
                setPluginClassName(pluginClassName);
                setPredicessor(predicessor);

        }

        public String getMyPluginId() {
                return myPluginId;
        }

        public void setPluginId(String pluginId) {
                this.myPluginId = pluginId;
        }

        public String getPluginClassName() {
                return myPluginClassName;
        }

        public void setPluginClassName(String pluginClassName) {
                this.myPluginClassName = pluginClassName;
        }

        public String getPredicessor() {
                return myPredicessor;
        }

        public void setPredicessor(String predicessor) {
                this.myPredicessor = predicessor;
        }

        public void addJarFile(String jarFileNae) {
                // not implemented
        }

        public List getListOfJars() {
                return myListOfJars;
        }

        /**
         * Stores the given list reference as passed.
         */
        public void setListOfJars(List listOfJars) {
                this.myListOfJars = listOfJars;
        }

        public void addClassPathUrl(String classPathUrl) {
                // not implemented
        }

        public List getListOfUrlPaths() {
                return myListOfUrlPaths;
        }

        public void setListOfUrlPaths(List listOfUrlPaths) {
                this.myListOfUrlPaths = listOfUrlPaths;
        }

}
