/*
 * Polls one SNMP device for a list of configured entries and passes each returned value to a
 * handler from HandlerFactory, which writes current or historical data and, if enabled, CIM rows.
 * run() first sorts the entries into key scalars, ordinary scalars and groups of table columns
 * that share an OID prefix. It then fetches the key scalars, then the other scalars with batched
 * GETs, and then walks each column group with repeated GETNEXT requests until the first column
 * leaves its table or the agent loops. The errorCode field is set by a timeout or an empty
 * response and stops every later request, and entries answered with no-such-name collect in the
 * list read by getListOfNoSuchItems. After the walk, cleanup merges CIM_PhysicalElement rows using
 * the responses gathered in myKeys and myKeysSI; the setters must be called before run(), which
 * reads them.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.handlers.GenericDataCollectorHandler;
import com.hp.mx.core.tools.datacollection.handlers.HandlerFactory;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import static com.hp.mx.core.tools.datacollection.TopLevelDataCollector.dataCollectionDebug;

public class SNMPDataCollector
{
	private MxNode device=null;
	/**
	 * Elements are cast to DCPolledEntryInfo in run(), so any other element type raises a
	 * ClassCastException that the outer catch logs, ending the run.
	 */
	private Vector dcSnmpList=null;
	/**
	 * Rebuilt at the start of each run, so it is null before the first run and only reflects the
	 * latest one.
	 */
	private Vector snmpNoSuchList = null;
	private Vector userSuppliedStorage = null;
	/**
	 * Receives what writeCimData stores for the configured snapshot id; cleanup later scans it for
	 * PolledDataResponse elements.
	 */
	private Vector myKeys = null;
	/**
	 * Receives the second writeCimData call made with snapshot id -1, which only happens when
	 * mySnapShotId is positive.
	 */
	private Vector myKeysSI = null;
	private MxRunnableTask myTask=null;
	/**
	 * When true, only items whose own hist state is also true are polled, table columns are
	 * neither marked nor cleaned, and handlers get writeHistoricalData instead of writeData.
	 */
	private boolean histState=false;
    /**
     * Stays -1 unless set; a value above 0 makes every CIM write run twice, once with this id and
     * once with -1.
     */
    private long mySnapShotId = -1;
    private boolean myUpdateCimTables = false;
	/**
	 * Reset to SNMPDC_NO_ERROR at the start of run(); any other value ends every remaining loop in
	 * run() and getSnmpLeafNodes.
	 */
	private int errorCode = 0;

	/**
	 * getIndexInfo() equal to this value marks a scalar item; every other value is treated as a
	 * table column.
	 */
	public static int SNMP_INDEX_LEAFNODE = 1;
	public static int SNMP_INDEX_INT1 = 2;

	/**
	 * Values reported by getErrorCode after run() returns.
	 */
	public static int SNMPDC_NO_ERROR         = 0;
	public static int SNMPDC_DEV_TIMOUT_ERROR = 1;
	public static int SNMPDC_BAD_RESPONSE     = 2;

	/**
	 * Cap on var binds per scalar GET; the table walk does not use it and sends a whole column
	 * group in each GETNEXT.
	 */
	public static int MAX_SNMP_LEAF_ITEMS = 10;
	private Vector leafNodeList = null;
	private Vector listOfTableLists = null;
	private Vector keyItemList = null;
	/**
	 * Keyed by the key data id of key items that came back no-such-name; only presence is checked,
	 * so dependent items with the same id are skipped.
	 */
	private Hashtable keyItemNoSuchList = null;

	private HandlerFactory factory;

	/**
	 * The storage vector is passed unchanged to every handler write and error call.
	 */
	public SNMPDataCollector(MxNode theDevice,
								Vector itemsToGet,
								Vector storage){
	    device = theDevice;
	    dcSnmpList = itemsToGet;
	    userSuppliedStorage = storage;
	    factory = new HandlerFactory();
	}

	public void setDevice(MxNode d){
		device=d;
	}

	public void setIsHistoricalCollection(boolean histState){
		this.histState=histState;
	}

	public void setItemsToGet(Vector itemsToGet){
	    dcSnmpList=itemsToGet;
	}

        public void setTheTask(MxRunnableTask aTask){
	
	    myTask = aTask;
	}
    public void setSnapShotId(long ssId){
	    mySnapShotId=ssId;
    }

    public void setUpdateCimTables(boolean update){
	    myUpdateCimTables=update;
    }

    public int getErrorCode() {
		return errorCode;
	}

	public Vector getListOfNoSuchItems() {
		return snmpNoSuchList;
	}

	/**
	 * Returns nothing; success or failure is read afterwards from getErrorCode(), and any
	 * exception is logged and swallowed, which also skips cleanup().
	 */
	public void run() {

		errorCode = SNMPDC_NO_ERROR;

	    try{
		    String address= device.getWorkingAddress();
			// All working lists are rebuilt here so no state from a previous run leaks into this
			// one.
			snmpNoSuchList = new Vector(10);

			leafNodeList = new Vector(dcSnmpList.size()/2);
			listOfTableLists = new Vector(60);
			keyItemList = new Vector(30);
			keyItemNoSuchList = new Hashtable();
			myKeys = new Vector();
			myKeysSI = new Vector();

			if(dataCollectionDebug.check(20))
	            	    DebugOutput.log(dataCollectionDebug,20,"SNMP Data Collection: Working address for "+device.getDeviceName()+" ip "+address+" item cnt "+dcSnmpList.size());

			Enumeration pList = dcSnmpList.elements();
			long st = System.currentTimeMillis();
			// sort the items into leaf nodes, key data items and lists of table columns
	    	while(pList.hasMoreElements()){
				DCPolledEntryInfo curEntryInfo = (DCPolledEntryInfo)pList.nextElement();
				DCPolledItems curItem = curEntryInfo.getThePolledItem();

				// A non-historical run polls every item; a historical run skips items whose hist
				// state is false.
				if( histState &&
				    histState!=curItem.getHistState())
				    continue;

				if(curItem.getIndexInfo()==SNMP_INDEX_LEAFNODE)
				{
					// Key items go to their own list so they can be fetched first.
					if(curEntryInfo.getThePolledItem().getKeyDataFlag())
						keyItemList.addElement(curEntryInfo);
					else
						leafNodeList.addElement(curEntryInfo);
				}else
				{
					if(listOfTableLists.size()==0)
					{
						Vector nextTableVect = new Vector(4);
						nextTableVect.addElement(curEntryInfo);
						listOfTableLists.addElement(nextTableVect);
					}else
					{
						Enumeration e = listOfTableLists.elements();
						boolean found = false;
						//
						// if the next element even has a "."xxx.xxx on it
						//
						int lastDot = curItem.getSNMPOid().lastIndexOf(".");
						if (lastDot == -1)
							lastDot = curItem.getSNMPOid().length()-1;

						String shortendOid = curItem.getSNMPOid().substring(0,lastDot);
						// look through the current vector of vectors for some thing with a like id
						while(e.hasMoreElements() && (found==false))
						{
							Vector v = (Vector)e.nextElement();
							Enumeration e2 = v.elements();
							while(e2.hasMoreElements() && (found==false))
							{
								DCPolledEntryInfo searchEntryInfo = (DCPolledEntryInfo) e2.nextElement();
								DCPolledItems searchItem = searchEntryInfo.getThePolledItem();

								// Existing items are cut at the same character count as the new
								// item, regardless of where their own dots fall, and the new item
								// joins the first group that matches.
								if(searchItem.getSNMPOid().length() > lastDot)
								{
									String shortendOid2 = searchItem.getSNMPOid().substring(0,lastDot);
									// if so then we will add this to the list
									if(shortendOid2.equals(shortendOid))
									{
										found=true;
										v.addElement(curEntryInfo);
									}
								}
							}
						}
						// if no vectors were found to belong to this snmp id then add a vector for the
						// newly discovered table of leaf nodes
						if(!found)
						{
							Vector nextTableVect = new Vector(4);
							nextTableVect.addElement(curEntryInfo);
							listOfTableLists.addElement(nextTableVect);
						}
					}
				}
			}
			if(dataCollectionDebug.check(15))
				DebugOutput.log(dataCollectionDebug,15,"Built list in "+(System.currentTimeMillis()-st));

			//
			// get the leaf node items
			//
			SnmpRequest reqObj = new SnmpRequest(device);
			// The request type is 1 for the scalar GETs and switched to 2 before the table walk.
			reqObj.setRequestType(1);
			// Key items must go first so keyItemNoSuchList is filled before ordinary scalars and
			// table columns consult it.
			getSnmpLeafNodes(keyItemList, reqObj, true);
			getSnmpLeafNodes(leafNodeList, reqObj, false);
			if(dataCollectionDebug.check(15))
				DebugOutput.log(dataCollectionDebug,15,"Got leaf nodes in  "+(System.currentTimeMillis()-st)+"ms (total time)");

			//
			// get the table items id info
			//
			Enumeration allTables = listOfTableLists.elements();
			if(dataCollectionDebug.check(15))
				DebugOutput.log(dataCollectionDebug,15,"There are "+listOfTableLists.size()+" total tables to get ");

			reqObj.setRequestType(2);
			StringBuffer curVarString = new StringBuffer(512);
			int itemCnt=0;
			while(allTables.hasMoreElements() &&
			         (errorCode == SNMPDC_NO_ERROR))
			{
				Vector curTableOidList = (Vector)allTables.nextElement();

				if(dataCollectionDebug.check(15))
					DebugOutput.log(dataCollectionDebug,15,"There are "+curTableOidList.size()+" items in this current table ");
				Enumeration snmpItems = curTableOidList.elements();

				// In a non-historical run each column's stored data is marked before the walk; the
				// loop after the walk calls cleanMarkedDeviceData on the same items.
				for( int i=0; i<curTableOidList.size() && !histState; i++ )
				{
				    DCPolledEntryInfo curEntryInfo = (DCPolledEntryInfo)curTableOidList.elementAt(i);
				    DCPolledItems curItem = curEntryInfo.getThePolledItem();

				    DataCollectorHandlerInterface curHandler = factory.getHandler(curItem.getHandlerClass());

			    if( curHandler != null ){
				curHandler.markDeviceDataForClean(device.getDeviceKey(), curItem, null, null);
			    }
				}
			        snmpItems = curTableOidList.elements();

				//
				// build up the get request
				//
				curVarString.setLength(0);
				int curPos = 0;
				// An item's position in sentItems is the id written in brackets, and findById maps
				// each response var bind back to it.
				Vector sentItems = new Vector(MAX_SNMP_LEAF_ITEMS);
				while(snmpItems.hasMoreElements() &&
                     (errorCode == SNMPDC_NO_ERROR))
				{
					if (device.isDeviceDeleted())
							return;					
					DCPolledEntryInfo curEntryInfo =
					(DCPolledEntryInfo)snmpItems.nextElement();
					DCPolledItems curItem = curEntryInfo.getThePolledItem();

					// Columns whose key item came back no-such-name are left out of the request
					// entirely.
					if(curItem.getKeyDataId()!= 0){
						// skip items whose key data item came back as no such name

					    if(keyItemNoSuchList.get(new Integer(curItem.getKeyDataId())) != null){
							if(dataCollectionDebug.check(15))
								DebugOutput.log(dataCollectionDebug,15,"No such key table hit, skipped "+curItem);
						   continue;
					    }
				    }

					// Builds entries of the form oid[position]; two columns a and b give
					// "a[0],b[1]".
					curVarString.append(curItem.getSNMPOid());
					curVarString.append("[");
					curVarString.append(sentItems.size());
					curVarString.append("]");
					sentItems.addElement(curEntryInfo);

					// Nothing is sent until the last column of the group is appended, so the whole
					// group travels in one GETNEXT per row.
					if(snmpItems.hasMoreElements())
						curVarString.append(",");
					else
					{
						boolean endOfTable = false;
						int tableRowCount=0;
						String prevIndexOid = null;
						// Each pass requests one row: it sends the current var string, then
						// rebuilds it from the returned OIDs so the next pass fetches the
						// following row.
						while(!endOfTable &&
						        (errorCode == SNMPDC_NO_ERROR))
						{
							// An empty var string means the previous pass appended nothing to ask
							// for, so the walk ends.
							if(curVarString.length()==0){
								// nothing left to request
								endOfTable=true;
								break;
							}
							reqObj.setAsn1Numbers(curVarString.toString());
							reqObj.SnmpGetNext();
							tableRowCount++;
							if(dataCollectionDebug.check(15))
								DebugOutput.log(dataCollectionDebug,15,"SnmpDataCollection.Tablerequest "+curVarString);

							String snmpResponse;
							if((snmpResponse=reqObj.getResponseBuffer()) != null){
								if(dataCollectionDebug.check(15))
									DebugOutput.log(dataCollectionDebug,15,"SnmpDataCollection.Tableresponse "+device.getDeviceName()+" "+snmpResponse);
								SnmpResponse curResp = new SnmpResponse(snmpResponse);
								// Cleared before parsing so the loop below can rebuild it from
								// this response.
								curVarString.setLength(0);
								for(curPos = 0; (curPos < sentItems.size()) && !endOfTable; curPos++)
								{
									String nextVarBindOid = null;
									DCPolledEntryInfo respEntryInfo = (DCPolledEntryInfo)sentItems.elementAt(curPos);
									DCPolledItems pi = respEntryInfo.getThePolledItem();

									SnmpResponseVarBind vb = curResp.findById(curPos);
									if(dataCollectionDebug.check(25))
										DebugOutput.log(dataCollectionDebug,25,"Looking for item at "+curPos+" Got "+vb);
									// A position with no var bind in the response ends the walk
									// for this group.
									if(vb == null){
										if(dataCollectionDebug.check(5))
												DebugOutput.log(dataCollectionDebug,5,"Could not find a VB in DC ID="+curPos);
										endOfTable=true;
										break;
									}
									else if(dataCollectionDebug.check(25))
										DebugOutput.log(dataCollectionDebug,25,"Found item at "+curPos+" Got "+vb);

									// A timeout sets the device error and leaves the loop; a
									// no-such-name is recorded and the var bind still goes on to
									// the end-of-column handling below.
									if(vb.isError())
									{
										if(vb.getErrorCode()== SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR){
											errorCode=SNMPDC_DEV_TIMOUT_ERROR;
											DebugOutput.log(dataCollectionDebug,4,"Device no longer responding to SNMP in DC "+device.getDeviceName()+" PollID "+pi.getPollId());
											break;
										}else if(vb.getErrorCode() == SnmpResponseVarBind.NO_SUCH_NAME_ERROR)
											snmpNoSuchList.addElement(respEntryInfo);
									}

									//
									// verify that the oid in the var bind is still the originally requested item
									//
									boolean sameCol = vb.getOid().startsWith(pi.getSNMPOid()+".");

									// Only the first column decides the end of the table; later
									// columns that have run out are still handled and re-asked at
									// the current row.
									if(!sameCol && (curPos <= 0)){
										// found something passed th end of the table
										if(dataCollectionDebug.check(20))
											dataCollectionDebug.finer("SnmpDataCollection.getHandler got end of table2 "+vb.getOid());
										endOfTable = true;
										break;
									}else{
										DataCollectorHandlerInterface curHandler = factory.getHandler(pi.getHandlerClass());
										if(curHandler != null){
											if((vb!=null) && !vb.isError()){
												DCCategories aCategoryWithThisItem =
													respEntryInfo.getThePolledCat();
												PolledDataResponse pResp = null;

													try {

														// A var bind outside its column is not parsed, so
														// pResp stays null and nothing is written for it.
														if(sameCol){
															 pResp = curHandler.parseRetrievedSNMPData(vb,pi);
													    }
													}catch(Exception ex){
														System.out.println("Parse error in dc for "+pi.getDescription());
														ex.printStackTrace();
														continue;
													}

													if(dataCollectionDebug.check(25))
													    DebugOutput.log(dataCollectionDebug,25,"SnmpDataCollection.getHandler Polled Item="+pi.getPollId()+" EI ID="+respEntryInfo.getThePolledItem().getPollId()+" Cat ID "+aCategoryWithThisItem.getClassId());

                                                                                                // Position 0 supplies the row index and drives loop
                                                                                                // detection: a repeat or a decrease ends the walk,
                                                                                                // for example prev 2.5 then cur 2.3 gives SNMPOidCmp
                                                                                                // 1.
                                                                                                if(curPos == 0){
													nextVarBindOid = vb.getOid();

														String curIdx = pResp.getIndexString();

														// a repeated or decreasing row index means the agent is looping
														if( prevIndexOid !=null ){
															if(prevIndexOid.equals(curIdx)){
																if(dataCollectionDebug.check(5))
																	DebugOutput.log(dataCollectionDebug,5,"SnmpDataCollection.snmp loop detected Polled Item="+pi.getPollId()+" on "+device.getDeviceName()+" Index "+prevIndexOid+" cur "+curIdx);
																endOfTable = true;
															}

															if(SNMPOidCmp(prevIndexOid,curIdx) > 0){
																if(dataCollectionDebug.check(5))
																	DebugOutput.log(dataCollectionDebug,5,"SnmpDataCollection.snmp loop2 detected Polled Item="+pi.getPollId()+" on "+device.getDeviceName()+" Index "+prevIndexOid+" cur "+curIdx);
																endOfTable = true;
															}
														}
														// Set during position 0, so the later positions of
														// the same pass see the current row's index.
														prevIndexOid = curIdx;
													}
													else if(sameCol)
														nextVarBindOid = vb.getOid();
													else
														nextVarBindOid = pi.getSNMPOid()+"."+prevIndexOid;

												// Nothing is written once the device is deleted or
												// when no response was parsed.
												if(pResp != null && !device.isDeviceDeleted()){
												        pResp.setCategory(aCategoryWithThisItem);
												        if(!histState)
													    curHandler.writeData(device.getDeviceKey(), pResp, pi, userSuppliedStorage, myTask);
												        else
													    curHandler.writeHistoricalData(device.getDeviceKey(), pResp, pi, userSuppliedStorage, myTask);
                                                                                                        // CIM write failures, whether a false return or an
                                                                                                        // exception, are only logged and never change
                                                                                                        // errorCode.
                                                                                                        if(myUpdateCimTables){
                                                                                                                try{
                                                                                                                boolean b = curHandler.writeCimData(device.getDeviceKey(), mySnapShotId, pResp, pi, userSuppliedStorage, myTask, myKeys);
                                                                                                                if(!b)
                                                                                                                   DebugOutput.log(dataCollectionDebug,2,"DC: writeCimData failure for poll ID "+pi.getPollId());
                                                                                                                // With a positive snapshot id the same response is
                                                                                                                // written again with id -1 into myKeysSI and with no
                                                                                                                // storage.
                                                                                                                if(mySnapShotId>0){
                                                                                                                   b = curHandler.writeCimData(device.getDeviceKey(), -1, pResp, pi, null, myTask, myKeysSI);
                                                                                                                   if(!b)
                                                                                                                      DebugOutput.log(dataCollectionDebug,2,"DC: writeCimData failure for poll ID "+pi.getPollId());
                                                                                                                }
                                                                                                                }catch(Exception e){
                                                                                                                     DebugOutput.log(dataCollectionDebug,2,"DC: writeCimData failure for poll ID "+pi.getPollId()+"\nDC: writeCimData exception: "+e);
                                                                                                                     if(dataCollectionDebug.check(5))
                                                                                                                          e.printStackTrace();
                                                                                                                }
                                                                                                        }
											    }
										    }
										    else{
											    // was a SNMP get exception
												curHandler.setRetrievedDataError(0, DCPolledItems.DC_PROTO_SNMP, pi, userSuppliedStorage, myTask);
												if(dataCollectionDebug.check(15))
												        DebugOutput.log(dataCollectionDebug,15,"SnmpDataCollection.getHandler got end of table "+vb.getOid());
												endOfTable = true;
												break;
											}
										}else{
											DebugOutput.log(dataCollectionDebug,4,"Problem locating handler "+pi.getHandlerClass());
										}

										// Each entry keeps its position id, and only the last one
										// closes without a comma, so the next pass sends the same
										// ids.
										curVarString.append(nextVarBindOid);
										curVarString.append("[");
										curVarString.append(curPos);
										if((nextVarBindOid != null) && (curPos != (sentItems.size()-1)))
										{
											curVarString.append("],");
										}else if(nextVarBindOid != null)
										{
											curVarString.append("]");
										}
									}
								}
							}
							else
							{
								if(dataCollectionDebug.check(5))
									DebugOutput.log(dataCollectionDebug,5,"SnmpDataCollection.GetNext no response polling "+device.getDeviceName());
								// A missing response buffer is treated as a device failure and
								// ends all further requests.
								errorCode = SNMPDC_BAD_RESPONSE;
								break;
							}
						}
						// Resets the request state before the next group.
						curVarString.setLength(0);
						sentItems.removeAllElements();
						itemCnt=0;
					}
				}
				// clean up missing items
				snmpItems = curTableOidList.elements();
				while(snmpItems.hasMoreElements() &&
						(errorCode == SNMPDC_NO_ERROR) && !histState)
				{
					DCPolledEntryInfo curEntryInfo = (DCPolledEntryInfo)snmpItems.nextElement();
					DCPolledItems curItem = curEntryInfo.getThePolledItem();
					DataCollectorHandlerInterface curHandler = factory.getHandler(curItem.getHandlerClass());
					if(curHandler != null)
					{
						 	if(dataCollectionDebug.check(20)){
								dataCollectionDebug.finer("SnmpDataCollection.getHandler cleaning "+curItem.getPollId()+" device "+device.getDeviceKey());
							}
						  curHandler.cleanMarkedDeviceData(device.getDeviceKey(), curItem, null, null);
					}
				}
			}

			if(dataCollectionDebug.check(15))
				DebugOutput.log(dataCollectionDebug,15,"Got table nodes in  "+(System.currentTimeMillis()-st)+"ms (total time)");


			// Runs after all groups, and also after an early stop through errorCode, but not when
			// the device is deleted, since run() returns early then.
			cleanup();

		} // end outer try loop
		catch(Exception e){
			DebugOutput.log(dataCollectionDebug,2,"EXCEPTION in SNMP Data Collection  "+e);

			if(dataCollectionDebug.check(5))
				e.printStackTrace();
		}


	}
	/*
	 * compare the two snmp oids
	 * return -1 if oid 1 is less than oid2
	 * return 0 if they are the same
	 * return 1 if oid2 is less than oid1
	 */
	public int SNMPOidCmp(String oid1, String oid2)
	{
		// A null oid counts as smaller, and oid1 is checked first, so two nulls give -1.
		if(oid1==null)return -1;
		if(oid2==null)return 1;

		// An OID without a dot is smaller than one with a dot.
		if((oid1.indexOf(".") == -1) &&
		   (oid2.indexOf(".") != -1))
		{
			return -1;
		}
		if((oid1.indexOf(".") != -1) &&
		   (oid2.indexOf(".") == -1))
		{
			return 1;
		}
		int int1 = 0;
		int int2 = 0;
		if((oid1.indexOf(".")!=-1) ||
		   (oid2.indexOf(".")!=-1))
			{

			// Compares arc by arc as numbers, so 1.3.10 is greater than 1.3.9 even though the
			// strings compare the other way.
			StringTokenizer myTokenizer1 = new StringTokenizer(oid1, ".");
			StringTokenizer myTokenizer2 = new StringTokenizer(oid2, ".");
			while((myTokenizer1.hasMoreTokens()) &&
			      (myTokenizer2.hasMoreTokens()))
			{
				try{
					String tmpOid1=myTokenizer1.nextToken();
					String tmpOid2=myTokenizer2.nextToken();
					int1 = Integer.parseInt(tmpOid1);
					int2 = Integer.parseInt(tmpOid2);

					if(int1 > int2){
						if(dataCollectionDebug.check(15))
							DebugOutput.log(dataCollectionDebug,15,"SnmpDataCollection.oidcmp "+"int1>int2 "+int1+" "+int2+" "+tmpOid1+" "+tmpOid2);
						return 1;
					}
					else if(int1<int2)
						return -1;
				}catch(Exception ex){
					// A pair of arcs that fails to parse is logged and skipped, and the comparison
					// moves on to the next pair.
					DebugOutput.log(dataCollectionDebug,15,"SnmpDataCollection.oidcmp ex "+ex);
				}
			}
			// When all shared arcs are equal, the OID with more arcs is greater: 1.3 is smaller
			// than 1.3.1.
			if(myTokenizer1.hasMoreTokens() && !myTokenizer2.hasMoreTokens())
				return 1;
			if(!myTokenizer1.hasMoreTokens() && myTokenizer2.hasMoreTokens())
				return -1;
		}else
		{
			try
			{
				// Two single-arc OIDs are compared as plain integers.
				int1 = Integer.parseInt(oid1);
				int2 = Integer.parseInt(oid2);
			}catch(Exception ex){}
		}
		if(int1 < int2)
			return -1;
		if(int1 > int2)
			return 1;
		return 0;
	}

	/**
	 * Fetches scalars with batched GETs of up to MAX_SNMP_LEAF_ITEMS items, so 23 items go as 10,
	 * 10 and 3. Replies are matched by OID through findResponse, not by position. For key items it
	 * also fills keyItemNoSuchList.
	 */
	private void getSnmpLeafNodes(Vector leafList,
									SnmpRequest reqObj,
									boolean isKeyData)
	{
		Enumeration snmpItems = leafList.elements();

		StringBuffer curVarString = new StringBuffer(512);
		Vector sentItems = new Vector(MAX_SNMP_LEAF_ITEMS);
		int itemCnt=0;
	    DebugOutput.log(dataCollectionDebug,15,"There are "+leafNodeList.size()+" total leaf items to get ");

		while(snmpItems.hasMoreElements() &&
		        (errorCode == SNMPDC_NO_ERROR))
		{
			if (device.isDeviceDeleted())
				return;
			DCPolledEntryInfo curEntryInfo =
				(DCPolledEntryInfo)snmpItems.nextElement();
			DCPolledItems curItem = curEntryInfo.getThePolledItem();

			// Key items themselves are never skipped; only dependent items check the no-such-name
			// table.
			if(!isKeyData)
			{
				if(curItem.getKeyDataId()!= 0){
					// skip items whose key data item came back as no such name

				    if(keyItemNoSuchList.get(new Integer(curItem.getKeyDataId())) != null){
						DebugOutput.log(dataCollectionDebug,15,"No such key table hit, skipped "+curItem);
					   continue;
				    }
			    }
			}

			curVarString.append(curItem.getSNMPOid());
			// Scalars are requested at instance .0, while the bracketed id is the position in this
			// batch.
			curVarString.append(".0[");
			curVarString.append(sentItems.size());
			curVarString.append("]");
			sentItems.addElement(curEntryInfo);
			itemCnt++;

			// The batch is sent once it holds the maximum or the list is exhausted.
			if( (itemCnt < MAX_SNMP_LEAF_ITEMS) &&
			    snmpItems.hasMoreElements())
			{
				curVarString.append(",");
			} else
			{
				reqObj.setAsn1Numbers(curVarString.toString());
				reqObj.SnmpGet();
			    if(dataCollectionDebug.check(25))
				DebugOutput.log(dataCollectionDebug,25,"SnmpDataCollection.request "+curVarString);

				String snmpResponse;
				if((snmpResponse=reqObj.getResponseBuffer()) != null){
					if(dataCollectionDebug.check(30))
						DebugOutput.log(dataCollectionDebug,30,"SnmpDataCollection.response "+device.getDeviceName()+" "+snmpResponse);

					SnmpResponse curResp = new SnmpResponse(snmpResponse);

					Enumeration si = sentItems.elements();
					while(si.hasMoreElements()){
						DCPolledEntryInfo respEntryInfo = (DCPolledEntryInfo)si.nextElement();
						DCPolledItems pi = respEntryInfo.getThePolledItem();

						SnmpResponseVarBind vb = curResp.findResponse(pi.getSNMPOid());
						// check for errors
						// if there was an error then pass up to the next parsing level
						if(vb != null && vb.isError())
						{
							// A timeout sets the device error; the break leaves only the reply
							// loop, and the outer loop then stops because errorCode is no longer
							// zero.
							if(vb.getIntValue()==SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR){
							    if(dataCollectionDebug.check(15))
									DebugOutput.log(dataCollectionDebug,4,"Device no longer responding to SNMP in DC "+device.getDeviceName()+" PollID "+pi.getPollId());
								errorCode = SNMPDC_DEV_TIMOUT_ERROR;
								break;
							}else if( (vb.getIntValue() == SnmpResponseVarBind.NO_SUCH_NAME_ERROR))
							{
								// Only a key item's no-such-name blocks its dependents; every
								// no-such-name entry also goes to snmpNoSuchList.
								if(isKeyData)
									keyItemNoSuchList.put(new Integer(pi.getKeyDataId()),new Integer(pi.getKeyDataId()));
							}
							if(vb.getErrorCode() == SnmpResponseVarBind.NO_SUCH_NAME_ERROR)
								snmpNoSuchList.addElement(respEntryInfo);
						}

						String intBaseClass = pi.getHandlerClass();
						DataCollectorHandlerInterface curHandler = factory.getHandler(intBaseClass);

						try{
						    if(curHandler != null){
							if((vb!=null) && !vb.isError()){
								DCCategories aCategoryWithThisItem =
								respEntryInfo.getThePolledCat();

							        if(dataCollectionDebug.check(35))
							        	DebugOutput.log(dataCollectionDebug,35,"SnmpDataCollection.getHandler2 Polled Item="+pi.getPollId()+" EI ID="+respEntryInfo.getThePolledItem().getPollId()+" Cat ID "+aCategoryWithThisItem.getClassId());

							    PolledDataResponse pResp=null;
							    // A parse failure is printed and skips only this item.
							    try {
								    pResp = curHandler.parseRetrievedSNMPData(vb,pi);
							    }catch(Exception ex){
								    System.out.println("Parse error in dc for "+pi.getDescription());
								    ex.printStackTrace();
								    continue;
							    }

								// A null parse result is dropped when the device has been deleted
								// meanwhile.
								if(pResp == null && device.isDeviceDeleted())
									continue;

							    pResp.setCategory(aCategoryWithThisItem);
							    if(!histState)
								curHandler.writeData(device.getDeviceKey(), pResp, pi, userSuppliedStorage, myTask);
							    else
								curHandler.writeHistoricalData(device.getDeviceKey(), pResp, pi, userSuppliedStorage, myTask);
                                                            if(myUpdateCimTables){
								boolean b = curHandler.writeCimData(device.getDeviceKey(), mySnapShotId, pResp, pi, userSuppliedStorage, myTask, myKeys);
								if(!b)
									DebugOutput.log(dataCollectionDebug,2,"DC: writeCimData failure for poll ID "+pi.getPollId());
                                                                // Same double CIM write as in the table walk: once
                                                                // with the snapshot id, once with -1 into myKeysSI.
                                                                if(mySnapShotId>0){
                                                                        b = curHandler.writeCimData(device.getDeviceKey(), -1, pResp, pi, null, myTask, myKeysSI);
                                                                        if(!b)
                                                                                DebugOutput.log(dataCollectionDebug,2,"DC: writeCimData failure for poll ID "+pi.getPollId());
                                                                }

                                                            }
                                                        }else{
								// was a SNMP get exception
								curHandler.setRetrievedDataError(0, DCPolledItems.DC_PROTO_SNMP, pi, userSuppliedStorage, myTask);
								}
						    }
						}catch(Exception ex){
							// A handler exception costs only this item; the rest of the batch is
							// still written.
							DebugOutput.log(dataCollectionDebug,2,"DC: failure for poll ID "+pi.getPollId()+": "+ex);
						}
					}
				}
				else
				{
					DebugOutput.log(dataCollectionDebug,5,"SnmpDataCollection.leafs no response polling "+device.getDeviceName());
					// A missing response buffer marks a bad response and stops all remaining
					// batches.
					errorCode = SNMPDC_BAD_RESPONSE;
					break;
				}
				// Resets the batch so the next group of items starts at position 0.
				curVarString.setLength(0);
				sentItems.removeAllElements();
				itemCnt=0;
			}
		}
    }

	/**
	 * Drops the references held by the collector before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable
	{
		device= null;
		dcSnmpList = null;
		userSuppliedStorage = null;
		myTask=null;
		leafNodeList=null;
		listOfTableLists = null;
		keyItemList = null;
		keyItemNoSuchList = null;
		factory = new HandlerFactory();
		super.finalize();
	}


    /**
     * Merges the CIM_PhysicalElement entries of the collected PCI boards
     * into the entries of the best matching controllers.
     */
    private void cleanup(){
        pciMerge(myKeys,mySnapShotId);
        // The snapshot-independent list is merged only when the second CIM writes happened, using
        // the same -1 id they were written with.
        if(mySnapShotId>0)
            pciMerge(myKeysSI,-1);
    }


    /**
     * Takes responses whose polled item has poll ID 167 as board entries, and for each one merges
     * its stored element into the best matching Model response. The matched response is removed
     * from pdrList, so two boards can never merge into the same controller.
     */
    private void pciMerge(List pdrList, long ssId){
        List boards;
        PolledDataResponse pdr,bestPdr;

	boards = new ArrayList(10);
	for( int i=0; i<pdrList.size(); i++ )
	    if( pdrList.get(i) instanceof PolledDataResponse ){
		pdr = (PolledDataResponse)pdrList.get(i);
		if( pdr.getPolledItem().getPollId() == 167 )
		    boards.add(pdr);
	    }
	// Nothing to merge when no board entries were collected.
	if( boards.size() == 0 ) return;
	
        for( int i=0; i<boards.size(); i++ ){
	    pdr = (PolledDataResponse)boards.get(i);
	    String nameToMatch = pdr.getParsedResponseString();
	    bestPdr = findBestPDR(nameToMatch,pdrList );
	    if( bestPdr != null ){
		mergePhysicalElements(pdr,bestPdr,ssId);
		pdrList.remove(bestPdr);
		DebugOutput.log(dataCollectionDebug,10,"Merging controller entries in CIM_PhysicalElement: " +
				nameToMatch + " with "+bestPdr.getParsedResponseString());
	    }
	}
    }

    /**
     * Looks up the board's element by the tag "PCI Board <index>"; if checkDataBean returns it
     * with a LUID, the board row is deleted and its name, slot and location are copied onto the
     * controller's element. The controller's tag is the second ';' field of its CimHandlerInfo
     * plus its index, so CimHandlerInfo needs at least two fields here.
     */
    private void mergePhysicalElements( PolledDataResponse pciPdr, PolledDataResponse bestPdr, long ssId ){
	CIM_PhysicalElement pciBean = new CIM_PhysicalElement();
	pciBean.setNodeID(new Long(device.getDeviceKey()));
	pciBean.setSnapshotID(new Long(ssId));
	pciBean.setCreationClassName("CIM_PhysicalElement");
	pciBean.setTag("PCI Board " + pciPdr.getIndexString());
	DataOperations dop = new DataOperations();
	pciBean = (CIM_PhysicalElement)
	    GenericDataCollectorHandler.checkDataBean( pciBean, dop );
	if( pciBean.getPhysicalElement_LUID() != null ){
	    // A failed delete is ignored, and the copy onto the controller row still goes ahead.
	    try { dop.delete(pciBean); } catch( Exception e ) {}
	    CIM_PhysicalElement myBean = new CIM_PhysicalElement();
	    myBean.setNodeID(new Long(device.getDeviceKey()));
	    myBean.setSnapshotID(new Long(ssId));
	    myBean.setCreationClassName("CIM_PhysicalElement");
	    String[] info = bestPdr.getPolledItem().getCimHandlerInfo().split(";");
	    String tagPrefix = info[1];
	    String tagIndex = bestPdr.getIndexString();
	    // An empty or null controller index is written as 0, giving a tag such as "<prefix> 0".
	    if( tagIndex == null || tagIndex.length() == 0 )
		tagIndex = "0";
	    myBean.setTag(tagPrefix + " " + tagIndex);
	    myBean = (CIM_PhysicalElement)
		GenericDataCollectorHandler.checkDataBean( myBean, dop );
	    myBean.setName(pciBean.getName());
	    myBean.setSlot_Number(pciBean.getSlot_Number());
	    myBean.setDc_HWLocation(pciBean.getDc_HWLocation());
	    // The flag tells writeDataBean whether the controller row already has a LUID, so an
	    // existing row is written back to rather than added again.
	    GenericDataCollectorHandler.writeDataBean(myBean, dop, myBean.getPhysicalElement_LUID() != null, "PhysicalElement_LUID");
	}
    }

    /**
     * Finds the "Model" response sharing the most words with srcStr;
     * at least 3 matching words are required.
     */
    PolledDataResponse findBestPDR( String srcStr, List pdrList ){
	PolledDataResponse pdr, bestPdr;
	String fieldName;
	String[] info;
	int count,bestCount = -1; 
	boolean ties = false;

	bestPdr = null;
	// Null, empty or "(Empty)" board names never match anything.
	if( srcStr == null || srcStr.length() == 0 || srcStr.equals("(Empty)"))
	    return bestPdr;

	for( int i=0; i<pdrList.size(); i++ )
	    if( pdrList.get(i) instanceof PolledDataResponse ){
		pdr = (PolledDataResponse)pdrList.get(i);
		// Only responses whose first CimHandlerInfo field is "Model" are candidates.
		info = pdr.getPolledItem().getCimHandlerInfo().split(";");
		fieldName = info[0];
		if( fieldName.equals("Model") ){
		    count = similarity(srcStr,pdr.getParsedResponseString());
		    ties |= (count == bestCount);
		    // Only a strictly higher count replaces the current best, so among equal scores the
		    // first candidate in list order wins.
		    if( count > bestCount ){
			bestCount = count; bestPdr = pdr;
			ties = false;
		    }
		}
	    }
	// Fewer than 3 shared words means no match: "Fibre Channel Host Adapter" and "Fibre Channel
	// Adapter" share 3 and qualify.
	if( bestCount < 3 ) bestPdr = null;
	return bestPdr;
    }

    /**
     * Counts the words of s1 that appear in s2, ignoring case; each s1 word counts at most once,
     * but repeated s1 words each count, so "a b b" against "b" gives 2. Splitting is on single
     * spaces, so a double space yields empty words that can match each other.
     */
    private int similarity( String s1, String s2 ){
	String[] src, dst;
	int matches = 0;

	if( s1 == null || s1.length() == 0 ) return matches;
	if( s2 == null || s2.length() == 0 ) return matches;

	src = s1.split(" ");
	dst = s2.split(" ");
	if( src == null || dst == null ) return matches;
	for( int i=0; i<src.length; i++ )
	    for( int j=0; j<dst.length; j++ )
		if( src[i].equalsIgnoreCase(dst[j]) ){
		    ++matches; break;
		}
	return matches;
    }
}
