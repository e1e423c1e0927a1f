package com.hp.mx.portal.help;

import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 *
 * This class will create a  merged version of the html <br>
 * between the client and master html by running the
 * help build.xml through Ant.
 *
 */
public class MxCreateMasterHelp {

   /*
    * Local references
    */

   private Project project = null;        //project

   // Name of the target
   private String targetName = "";

   // Name of the locale
   private String locale = "";

   // debug
   private static final DebugSubsystem myDebug = new DebugSubsystem("MxCreateMasterHelp");

   /**
    * Constructor
    */
   public MxCreateMasterHelp() {
   }

   /**
    * Initializing and setting up the ant project
    * @param locale - The current client's locale
    */
   public void initialize(String locale) {

      // Project setup errors are logged rather than thrown, so a later executeTarget can run
      // against an unconfigured project.
      final String METHOD_NAME = "initialize()";
      myDebug.enter(METHOD_NAME);

      setLocale(locale);

      // Create Ant project
      project = new Project();
      project.init();
      project.addBuildListener(new DefaultLogger());             //Listener to manage building process

      try {
         // Get expanded path to build file
         File buildFile = MxPathProperty.getExpandedFilePath("WEBAPP","mxhelp" + File.separator + "mxportal" + File.separator + "build.xml");

         // ${zd.lang} = locale of the client.
         project.setProperty("zd.lang",locale);

         // Configure the project
         ProjectHelper.configureProject(project, buildFile);

         myDebug.exit(METHOD_NAME);
      } catch (Throwable e) {
         myDebug.log(10,"Failing in " + METHOD_NAME + " with this exception: " + e);
         myDebug.exit(METHOD_NAME);
      }
   }

   /**
    * Create a Merge html for a particular client's locale
    */
   public void createMergedHtml() {

      final String METHOD_NAME = "createMergedHtml()";
      myDebug.enter(METHOD_NAME);

      myDebug.log(10,"Now running " + METHOD_NAME + " for " + getLocale());
        // Runs the "all" target; any build failure propagates to the caller.
        executeMakesite();
      myDebug.exit(METHOD_NAME);
   }

   /**
    * Makesite target in the build.xml
    */
   private void executeMakesite() {

      final String METHOD_NAME = "executeMakesite()";
      myDebug.enter(METHOD_NAME);

      // Executes "all", not a target named makesite.
      targetName = "all";

      // Throws NullPointerException if initialize was never called.
      project.executeTarget(targetName);

      myDebug.log(10,"Successfully ran " + METHOD_NAME + " for " + getLocale());

      myDebug.exit(METHOD_NAME);
   }

   /**
    * MergeIndex target in the build.xml
    */
   private  void executeMergeIndex(){

      // Not called within this class.
      final String METHOD_NAME = "executeMergeIndex()";
      myDebug.enter(METHOD_NAME);

      targetName = "mergeindex";

      project.executeTarget(targetName);

      myDebug.log(10,"Successfully ran " + METHOD_NAME + " for " + getLocale());

      myDebug.exit(METHOD_NAME);
   }

   /**
    * Xform target in the build.xml
    */
   private void executeXform(){

      // Not called within this class.
      final String METHOD_NAME = "executeXform()";
      myDebug.enter(METHOD_NAME);

      targetName = "xform";

      project.executeTarget(targetName);

      myDebug.log(10,"Successfully ran " + METHOD_NAME + " for " + getLocale());

      myDebug.exit(METHOD_NAME);

   }

   private String getLocale(){
      return locale;
   }

   private void setLocale(String szLocale){
      locale = szLocale;
   }
}
