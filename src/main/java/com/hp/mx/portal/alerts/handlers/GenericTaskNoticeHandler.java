/*
 * Handles task notices by handing the job-specific part of each output to a formatter chosen at
 * run time. Each output method first lets the parent write, then finds the job from the notice's
 * related job id within a transaction for the user. It then finds the tool named by the job, loads
 * the tool's display handler class by name, and instantiates it. Every lookup catches Throwable
 * and returns null, so a missing job, tool or class leaves only the parent's output.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxBaseJobFormatter;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;

import java.io.Writer;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class GenericTaskNoticeHandler extends GenericNoticeHandler {

    private int operationId;
    private int overallStatus;
    private float percentComplete;
    private Timestamp whenStarted;
    private Timestamp whenCompleted;
    private int errorCount;
    private int successCount;
    private String executingUser;

    /**
    * get the associated job from the notice
    */
    private static MxJob getJobFromNotice(AlertObject notice, MxUser user)
    {
        MxJob mxjob = null;
        // Catching Throwable also covers a null user or notice, which makes the method return null
        // instead of throwing.
        try
        {
            String jobID = notice.getRelatedJobId();
            MxCoreTransaction coreTransaction = new MxCoreTransaction(user.getObjectID());        
            mxjob = MxJobController.getDefaultController().getJob(coreTransaction,jobID);
        } catch (Throwable e) {
            System.out.println("Error retrieving job from notice: " + e);
        }
        return (mxjob);
    }
    
    private ResourceBundle rb = null;
    /**
     * Loads the bundle into the rb field; if it is missing, the error is printed and rb keeps its
     * previous value, null at first.
     */
    private void setRB(Locale loc) {
    	try {
    		rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.GenericTaskNoticeHandler",loc);
    	} catch(MissingResourceException mre) {
    		System.out.println("\nERROR In GenericTaskNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
    	}    	
    }

    /**
    * get the associated jobformatter from the MxJob
    */
    private static MxBaseJobFormatter getHandlerFromJob(MxJob job, MxUser user)
    {
        MxBaseJobFormatter handler = null;
        // A null job fails on the first call and is caught, giving a null handler; the display
        // handler class needs a public no-argument constructor and must extend MxBaseJobFormatter,
        // or the result is null.
        try
        {
            String ToolName = job.getToolName() ;
            MxToolName mtn = new MxToolName(ToolName);
            MxObjectID oID = new MxObjectID(mtn);
            MxCoreTransaction coreTransaction = new MxCoreTransaction(user.getObjectID());
            MxTool th = MxToolController.getDefaultController().getTool(coreTransaction,oID);
            Class HandlerName = Class.forName (th.getDisplayHandler() );        
            handler = (MxBaseJobFormatter) HandlerName.newInstance ();                        
        } 
        catch (Throwable e) 
        {
            System.out.println("Exception retrieving handler from job: " + e);
        }
        return (handler);
    }

    public void getHTML( AlertObject   notice,
                         Writer        output,
                   		 java.util.Locale       locale,
                   		 java.util.TimeZone     tz,
            			 MxUser        user,
            			 int      Type)
                		 throws NullPointerException
    {
        super.getHTML(notice, output, locale, tz, user, Type);
        MxJob job = getJobFromNotice(notice, user);
        MxBaseJobFormatter handler = getHandlerFromJob(job, user);

        // Without a formatter, only the parent's HTML is written.
        if(handler != null) {
            handler.getHTML(job, output, locale, tz, user, Type);
        }
    }

    
    public void getEmailText(
        AlertObject   notice,
        Writer        output,
        String      	  language,
        MxUser        user)
    {
        super.getEmailText(notice,output,language,user);
        MxJob job = getJobFromNotice(notice, user);
        MxBaseJobFormatter handler = getHandlerFromJob(job, user);
        
        if(handler != null) {
            // The language string is used as the Locale's language code, and no time zone is
            // passed to the formatter.
            Locale locale = new Locale(language);
            handler.getFormattedText(job, output, locale, null, user);
        }
    }


    public void getPagingText(
        AlertObject   	notice,
        Writer        	output,
        int           	maxLength,
        String          language,
        MxUser        	user)
    {
        super.getPagingText(notice,output,maxLength,language,user);
        MxJob job = getJobFromNotice(notice, user);
        MxBaseJobFormatter handler = getHandlerFromJob(job, user);
        
        if(handler != null) {
            Locale locale = new Locale(language);
            // maxLength is forwarded to the formatter, which writes after the parent's paging
            // text.
            handler.getPagingText(job, output, maxLength,locale, null, user);
        }
    }

    public void getRaw(AlertObject notice, Hashtable h)
    {
        super.getRaw(notice, h);
    }

    public void deleteNotices(int noticeId)
    {
        super.deleteNotices(noticeId);
    }
}
