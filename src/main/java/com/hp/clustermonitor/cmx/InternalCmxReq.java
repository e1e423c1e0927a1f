/*
 * Copies a CmxRequest field by field and defines equals to match it against a resource view with
 * the same user and scope.
 */
package com.hp.clustermonitor.cmx;

class InternalCmxReq	extends CmxRequest
{
	public InternalCmxReq(CmxRequest request)
	{
		super(request.getRequest(),request.getScopeId(),request.getUserName(),
		      request.getClusterName(),request.getClusterAddress(),request.getNodeName(),request.getNodeAddress(),
						request.getInitStatus());
	}

	/**
	 * A cluster view matches on user name and scope id. A node view must also match cluster name
	 * and address, but node name is not compared. Any other object gives false.
	 */
	public boolean equals(Object obj)
	{

		if(obj instanceof CmxClusterResView)
		{
			CmxClusterResView cmxClusterResView = (CmxClusterResView) obj;

			if(cmxClusterResView.getUserName().equals(this.getUserName()))
			{
				if(cmxClusterResView.getScopeId().equals(this.getScopeId()))
				{
					return true;
				}
			}
		}

		if(obj instanceof CmxNodeResView)
		{
			CmxNodeResView cmxNodeResView = (CmxNodeResView) obj;

			if(cmxNodeResView.getUserName().equals(this.getUserName()))
			{
				if(cmxNodeResView.getScopeId().equals(this.getScopeId()))
				{
					if(cmxNodeResView.getClusterName().equals(this.getClusterName()))
					{
						if(cmxNodeResView.getClusterAddress().equals(this.getClusterAddress()))
						{
							return true;
						}
					}
					
				}
			}
		}
		return false;
	}


}
