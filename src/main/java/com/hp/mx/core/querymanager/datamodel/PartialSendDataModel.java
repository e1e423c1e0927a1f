package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.portal.session.UserSession;

import javax.swing.event.ChangeListener;

/**
 * The model id must match the id in its DataModelUpdates or the receiver ignores them.
 */
public interface PartialSendDataModel
{
	public void setModelId(int id);

    public int  getModelId();
       
    public void processChange(DataModelUpdate update);

   	public int getTotalItemCount();
   	
	/**
	 * this will give us the number of items in the list currently
	 * for the simplistic view, this will linearly grow up to
	 * the full set size
	 */
	public int getCurrentItemCount();
   	
	/**
	 * Tells the model it is being streamed to this session; removeSession ends that.
	 */
	public void streamingToSession(UserSession session);
		
	public void removeSession(UserSession session);
	
    /**
     * Listeners notified when new items arrive.
     */
    public void addNewItemListener(ChangeListener listener);
    public void removeNewItemListener(ChangeListener listener);
    
	public void close();	
}
