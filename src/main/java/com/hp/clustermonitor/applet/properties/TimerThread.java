/*
 * Waits 20 seconds, then calls checkTimeout on the property sheet. Interrupting the thread during
 * the wait sets isNormal to false and skips that call.
 */
package com.hp.clustermonitor.applet.properties;

public class TimerThread extends Thread {
    
    public static final long timeout = 20000;
    private CmxPropertySheet invoker;
    private boolean isNormal = true;

    public TimerThread(CmxPropertySheet caller){
        invoker=caller;
    }

    public void run(){

        try{
            sleep(timeout);
        }
        catch(Exception e){
            System.out.println( "CMX proprty timer thread death." );  
            isNormal = false;
        }

        if(isNormal)
            invoker.checkTimeout();
    }
}
