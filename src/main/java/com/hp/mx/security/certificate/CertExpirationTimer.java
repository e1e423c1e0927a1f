package com.hp.mx.security.certificate;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.util.Date;

/**
 * This class is a timer that will periodically check if the Server Certificate in imminent danger of expiring, and issue the necessary alerts.
 *
 *
 */
public class CertExpirationTimer extends ManagementAutomatableAdapter{

	public void   CertExpirationTimer()
		{

		}


  public String ComponentName()
	{ return new String("CertExpirationTimer");
	}

  	/**
  	 * Sleeps for the given number of seconds.
  	 */
  void delay(int seconds)
  	{
    try
    	{ Thread.currentThread().sleep(seconds * 1000);
      }
    catch (Exception ie)
    {}
  	}

  	/**
  	 * Checks the date on the Server Certificate against the current system time. Uses information from GlobalSettings to
  	 * determine when to create alerts regarding expiring certificates: Minor, Major and Critical.
  	 */
	public boolean determineOutputState( boolean comingFromPath)
  		{ delay(120);
			// Threshold values are days before expiry; a non-numeric setting throws
			// NumberFormatException out of this method.
			int minorStart = Integer.valueOf(GlobalSettings.getProperty("CertificateExpirationMinorStart", "30")).intValue();
			int majorStart = Integer.valueOf(GlobalSettings.getProperty("CertificateExpirationMajorStart", "10")).intValue();
			int criticalStart = Integer.valueOf(GlobalSettings.getProperty("CertificateExpirationCriticalStart", "0")).intValue();
			Date expDate = MxKeystore.xeKey.getCertExpDate();
			Date todayaDate = new Date();

			long currTime = todayaDate.getTime();
			long expMilliseconds = expDate.getTime();
			if(currTime > expMilliseconds)
				{ sendCriticalNoticeZero();
				}
			else
				{
			 		// Whole days left, rounded down, then incremented so a partial day counts as
			 		// one: 36 hours left gives 1, then 2.
			 		long timediff = (expMilliseconds - currTime)/86400000;
			 		timediff++;
			 		// After the increment, timediff is at least 1 on this branch, so this test
			 		// never holds.
			 		if(timediff <= 0)
						{ sendCriticalNoticeZero();
						}
					else if(timediff <= criticalStart)
						{ sendCriticalNotice();
						}
			 		else if((timediff > criticalStart) && (timediff <= majorStart))
						{ sendMajorNotice();
						}
			 		else if((timediff > majorStart) && (timediff <= minorStart))
            {  sendMinorNotice();
            }
        }
			// Always returns true; no alert is sent when more than minorStart days remain.
			return true;
		}

	/**
	 * the sendCriticalNoticeZero will send the appropriate Critical alert when the certificate has expired.
     */
	public void sendCriticalNoticeZero()
		{
     		try
				{
     		 	MxOS.syslog(MxSyslog_t.LOG_ERR,"Warning: The HP Systems Insight Manager Certificate has expired. ");
					// Only the returned id of the latest alert is kept; earlier ids are
					// overwritten.
					noticeId = AlertController.getDefaultController().addNewAlert("compaq.System.CertExpirationCritical", AlertState.ACTIVE, AlertSeverity.CRITICAL, DiscoverTheCMSLocalHost.getTheXeDevice());
         	}
       catch (UndefinedAlertTypeException ne)
         { ne.printStackTrace();
         }
				catch (MxException mxe)
        { mxe.printStackTrace();
        }
		}

	/**
	 * The sendCriticalNotice which will send the appropriate critical alert defined in the alert inventory file when the certificate will expire
	 * soon. What soon means comes from GlobalSettings; the alert is issued through the AlertController.
     */
	public void sendCriticalNotice()
  	{

      try
      { MxOS.syslog(MxSyslog_t.LOG_ERR,"Warning: The HP Systems Insight Manager Certificate will expire soon.");
      	// Raises the alert type named Major but at CRITICAL severity.
      	noticeId = AlertController.getDefaultController().addNewAlert("compaq.System.CertExpirationMajor", AlertState.ACTIVE, AlertSeverity.CRITICAL, DiscoverTheCMSLocalHost.getTheXeDevice());
      }
      catch (UndefinedAlertTypeException ne)
      { ne.printStackTrace();
      }
      catch (MxException mxe)
      { mxe.printStackTrace();
      }
  }

	/**
	 * sendMajorNotice will send the appropriate Major alert defined in the alert inventory file when the certificate will expire
	 * soon. What soon means comes from GlobalSettings; the alert is issued through the AlertController.
     */
	public void sendMajorNotice()
  		{
      try
        { MxOS.syslog(MxSyslog_t.LOG_ERR,"Warning: The HP Systems Insight Manager Certificate will expire soon.");
          noticeId = AlertController.getDefaultController().addNewAlert("compaq.System.CertExpirationMajor", AlertState.ACTIVE, AlertSeverity.MAJOR, DiscoverTheCMSLocalHost.getTheXeDevice());
        }
      catch (UndefinedAlertTypeException ne)
        { ne.printStackTrace();
        }
     catch (MxException mxe)
     { mxe.printStackTrace();
     }
  }

	/**
	 * sendMinorNotice will send the appropriate Minor alert defined in the alert inventory file when the certificate will expire
	 * soon. What soon means comes from GlobalSettings; the alert is issued through the AlertController.
     */
	public void sendMinorNotice()
  	{
      try
      { MxOS.syslog(MxSyslog_t.LOG_ERR,"Warning: The HP Systems Insight Manager Certificate will expire soon.");
      	noticeId = AlertController.getDefaultController().addNewAlert("compaq.System.CertExpirationMinor", AlertState.ACTIVE, AlertSeverity.MINOR, DiscoverTheCMSLocalHost.getTheXeDevice());
      }
      catch (UndefinedAlertTypeException ne)
      { ne.printStackTrace();
      }
      catch (MxException mxe)
      { mxe.printStackTrace();
      }
  }

   /* (non-Javadoc)
   * @see com.hp.mx.core.automation.ManagementAutomatableAdapter#destroy()
   */
  public void destroy()
    {
    }

   /* (non-Javadoc)
   * @see com.hp.mx.core.automation.ManagementAutomatableAdapter#start()
   */
  public void start()
    {
      super.start();
    }

    public void stop() 
      {
	super.stop();
      }
  
  private transient int noticeId;
}
