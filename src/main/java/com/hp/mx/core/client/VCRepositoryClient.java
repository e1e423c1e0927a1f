package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

/**
 * Client side access to device information held by the VC repository controller.
 */
public interface VCRepositoryClient
	extends MxClient
{
    /**
     * This method will retrieve a List of VCRepositoryMxDeviceInfos
     * from the VCRepositoryController.
     * 
     * @return a List of VCRepositoryMxDeviceInfo objects
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     */
    public List getVCRMDevInfo()
		throws MxFailedAuthenticationException,
           MxInvalidTransactionException;
}
