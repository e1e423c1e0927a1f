/*
 * Builds the status text shown for a job or a target: an optional icon `<img>` tag, then a label
 * from a resource bundle. `getJobStatus` and `getTargetStatus` share one flow. Each loads the
 * bundle, then appends the image part through `MxStatusIcons` at size 11, then the label, into one
 * `StringBuffer`. Two pieces of state persist between calls: the bundle, cached on first load, and
 * the HTML-wrapping flag set by `surroundInHtmlTags`. For a FAILED job with images and wrapping
 * on, the result is `<html><img src='` + critical icon path + `'>&nbsp;` + the failed-job label +
 * `</html>`.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.dtf.MxTargetState_t;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MxStatus
{
   // class local variables
   private MxStatusIcons myStatusIcons = new MxStatusIcons();
   /**
    * Stays null until the first `getRB` call succeeds; after that it is reused for every later
    * call on this instance.
    */
   private ResourceBundle myRB = null;
   /**
    * Defaults to true, so wrapping is on until `surroundInHtmlTags(false)` is called.
    */
   private boolean myUseHtmlTags = true;

   //constructor
   public MxStatus() {  }
   
   
   /**
    * Takes effect only on calls made with `useImages` true; text-only results are never wrapped,
    * whatever this flag says.
    */
   public void surroundInHtmlTags( boolean useHTML )
   {
      myUseHtmlTags = useHTML;
   }
   
   
   /**
    * Returns the empty string for a null state. For a state that none of the job branches list, it
    * returns only the image part (with an empty `src`) or nothing at all.
    */
   public String getJobStatus( MxJobState_t state, boolean useImages, Locale locale )
   {
      // set up StringBuffer status
      StringBuffer status = new StringBuffer( 100 );

      // set up for retrieving StatusProperty for the desired locale
      getRB( locale );

      // The bundle has already been loaded at this point, even when the state is null and nothing
      // is appended.
      if(state != null) {  
         if(useImages) { 

            // The opening tag here and the closing tag below test the same two flags, so they are
            // always both present or both absent.
            if (myUseHtmlTags)
               status.append("<html>"); 
            addJobStatusImage(state, status); 
         }
         // The label is appended in both modes; with images it follows the `&nbsp;` that closes
         // the image part.
         addJobStatusString(state, status);
         if(useImages && myUseHtmlTags)
            status.append("</html>"); 
      } 
      return status.toString();
   }

   /**
    * Same flow as `getJobStatus`, but it uses the target-state branches and their own label keys.
    */
   public String getTargetStatus( MxTargetState_t state, boolean useImages, Locale locale )
   {
      // set up StringBuffer status
      StringBuffer status = new StringBuffer( 100 );

      // set up for retrieving StatusProperty for the desired locale
      getRB( locale );

      if (state != null) {
         if (useImages) { 

            if (myUseHtmlTags)
               status.append("<html>");
            addTargetStatusImage(state, status);
         }
         addTargetStatusString(state,status);
         if ( useImages && myUseHtmlTags)
            status.append("</html>");
      }
   return status.toString();
   } 

   /**
    * Always writes a full img tag. A state not listed below gives an empty src, as in "<img
    * src=''>&nbsp;".
    */
   private void addTargetStatusImage(MxTargetState_t state, StringBuffer status)
   {  
      status.append("<img src='"); 
      // The state-to-icon mapping is: PENDING gives unknown, COPYING, RUNNING and COMPLETE give
      // normal, FAILED gives critical, KILLED gives major, and CANCELLED gives minor.
      if (MxTargetState_t.PENDING.equals(state))
      {  
         
         status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_UNKNOWN, MxStatusIcons.ICON_SIZE_11 ) );
      } 
      else
      if (MxTargetState_t.COPYING.equals(state)) 
      {
         status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_NORMAL, MxStatusIcons.ICON_SIZE_11 ) );
      } 
      else
      if (MxTargetState_t.RUNNING.equals(state)) 
      {
         status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_NORMAL, MxStatusIcons.ICON_SIZE_11 ) ); 
      } 
      else
      if (MxTargetState_t.COMPLETE.equals(state)) 
      { 
         status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_NORMAL, MxStatusIcons.ICON_SIZE_11 ) );
      } 
      else 
      if (MxTargetState_t.FAILED.equals(state)) 
      { 
         status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_CRITICAL, MxStatusIcons.ICON_SIZE_11 ) );
      } 
      else 
      if (MxTargetState_t.KILLED.equals(state)) 
      { 
         status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_MAJOR, MxStatusIcons.ICON_SIZE_11 ) );
      } 
      else 
      if (MxTargetState_t.CANCELLED.equals(state)) 
      { 
         status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_MINOR, MxStatusIcons.ICON_SIZE_11 ) );
      } 
      status.append("'>&nbsp;");
   }
   
   /**
    * Reads the `TARGET_STATUS_*_LABEL` key for the state, so `myRB` must already have been set by
    * `getRB`. A state with no branch appends nothing.
    */
   private void addTargetStatusString(MxTargetState_t state, StringBuffer status)
   {  if (MxTargetState_t.PENDING.equals(state))
      {  status.append(myRB.getString("TARGET_STATUS_PENDING_LABEL"));
      } else
      if (MxTargetState_t.COPYING.equals(state)) 
      {  status.append(myRB.getString("TARGET_STATUS_COPYING_LABEL"));
      } else
      if (MxTargetState_t.RUNNING.equals(state)) 
      {  status.append(myRB.getString("TARGET_STATUS_RUNNING_LABEL"));
      } else
      if (MxTargetState_t.COMPLETE.equals(state)) 
      {  status.append(myRB.getString("TARGET_STATUS_COMPLETE_LABEL"));
      } else 
      if (MxTargetState_t.FAILED.equals(state)) 
      {  status.append(myRB.getString("TARGET_STATUS_FAILED_LABEL"));
      } else 
      if (MxTargetState_t.KILLED.equals(state)) 
      {  status.append(myRB.getString("TARGET_STATUS_KILLED_LABEL"));
      } else 
      if (MxTargetState_t.CANCELLED.equals(state)) 
      {  status.append(myRB.getString("TARGET_STATUS_CANCELLED_LABEL"));
      } 
   }

   /**
    * Writes the same `<img src='...'>&nbsp;` shape as the target version. CANCELLED gives minor,
    * COMPLETE, LAUNCHED and RUNNING give normal, FAILED gives critical, PENDING gives unknown, and
    * SOME_FAILURES gives major. Any other state leaves `src` empty.
    */
   private void addJobStatusImage(MxJobState_t state, StringBuffer status)
   {  status.append("<img src='"); 
      if (MxJobState_t.Values.CANCELLED.equals(state))
      {  status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_MINOR, MxStatusIcons.ICON_SIZE_11 ) );
      } else
      if (MxJobState_t.Values.COMPLETE.equals(state)) 
      {  status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_NORMAL, MxStatusIcons.ICON_SIZE_11 ) );
      } else
      if (MxJobState_t.Values.FAILED.equals(state)) 
      {  status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_CRITICAL, MxStatusIcons.ICON_SIZE_11 ) );
      } else 
      if (MxJobState_t.Values.LAUNCHED.equals(state)) 
      {  status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_NORMAL, MxStatusIcons.ICON_SIZE_11 ) );
      } else 
      if (MxJobState_t.Values.PENDING.equals(state)) 
      {  status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_UNKNOWN, MxStatusIcons.ICON_SIZE_11 ) );
      } else 
      if (MxJobState_t.Values.RUNNING.equals(state)) 
      {  status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_NORMAL, MxStatusIcons.ICON_SIZE_11 ) );
      } else 
      if (MxJobState_t.Values.SOME_FAILURES.equals(state)) 
      {  status.append( myStatusIcons.getIcon( MxStatusIcons.STATUS_MAJOR, MxStatusIcons.ICON_SIZE_11 ) );
      } 
      status.append("'>&nbsp;");
   }

   /**
    * Looks up the `JOB_STATUS_*_LABEL` key for the state; a state with no branch appends nothing.
    */
   private void addJobStatusString(MxJobState_t state, StringBuffer status)
   {  if (MxJobState_t.Values.CANCELLED.equals(state))
      {  status.append(myRB.getString("JOB_STATUS_CANCELLED_LABEL"));
      } else
      if (MxJobState_t.Values.COMPLETE.equals(state)) 
      {  status.append(myRB.getString("JOB_STATUS_COMPLETE_LABEL"));
      } else
      if (MxJobState_t.Values.FAILED.equals(state)) 
      {  status.append(myRB.getString("JOB_STATUS_FAILED_LABEL"));
      } else 
      if (MxJobState_t.Values.LAUNCHED.equals(state)) 
      {  status.append(myRB.getString("JOB_STATUS_LAUNCHED_LABEL"));
      } else 
      if (MxJobState_t.Values.PENDING.equals(state)) 
      {  status.append(myRB.getString("JOB_STATUS_PENDING_LABEL"));
      } else 
      if (MxJobState_t.Values.RUNNING.equals(state)) 
      {  status.append(myRB.getString("JOB_STATUS_RUNNING_LABEL"));
      } else 
      if (MxJobState_t.Values.SOME_FAILURES.equals(state)) 
      {  status.append(myRB.getString("JOB_STATUS_SOME_FAILURES_LABEL"));
      } 
   }

  // local helper routine to load the resource bundle
   private void getRB(Locale locale) {

      // Once a bundle is held, the `locale` argument of later calls is ignored, so the first
      // successfully loaded locale applies to every later call on this instance.
      if (myRB != null) {
         return;
      }   
      
      try {
         // Standard `ResourceBundle` lookup: it falls back through more general locales and the
         // default locale before it throws `MissingResourceException`.
         myRB = ResourceBundle.getBundle("com.hp.mx.portal.res.MxStatus", locale);
      }
      catch(MissingResourceException e) {
         // Leaving the field null means the next call tries the load again.
         myRB = null;
      }
   } 
}
