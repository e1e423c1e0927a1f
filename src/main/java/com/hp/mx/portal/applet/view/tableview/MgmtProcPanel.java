/*
 * Records one device and the devices associated with it, keeping three parallel vectors (type,
 * link text, key) that share an index, plus a counter equal to their length. Associations come in
 * through the constructors and addAssociation, and are read back by index. A flag turns on once
 * any association of type 12 is seen. Serialization writes the fields by hand, and reading them
 * back also builds the AssocDevPanel returned by getDisplayComponent; an instance made by a
 * constructor has no panel until the public field is assigned.
 */
package com.hp.mx.portal.applet.view.tableview;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class MgmtProcPanel implements Serializable
{
	/**
	 * Transient, so it is never written; readObject rebuilds it from the restored fields.
	 */
	public transient AssocDevPanel displayPanel;
	public static final int DEVICE_PRODUCTSUBTYPE_VMHOST = 21231;
	private String m_curDeviceLinkStr;
	private Vector m_assocDevTypes = new Vector();
	private Vector m_associatedDeviceLinks = new Vector();
	private Vector m_associatedDeviceKeys = new Vector();
	private int m_numAssociations = 0;
	private Boolean m_bHasMgmtProcAssoc = Boolean.FALSE;


	public MgmtProcPanel(String deviceName)
	{
		// The one-argument form marks the device as having a type-12 association, so
		// hasMgmtProcAssoc returns true even though the association lists stay empty.
		setHasMgmtProcAssoc(12);
		m_curDeviceLinkStr = deviceName.trim();

	}

	public MgmtProcPanel (String deviceName, int assocDevType, String associatedDevice, int assocDevKey)
	{
		setHasMgmtProcAssoc(assocDevType);
		m_curDeviceLinkStr = deviceName.trim();
		m_numAssociations = 1;
		m_assocDevTypes.add(new Integer(assocDevType));
		m_associatedDeviceLinks.add(associatedDevice);
		m_associatedDeviceKeys.add(new Integer(assocDevKey));
	}


	public void addAssociation(int assocDevType, String associatedDeviceLinkStr, int assocDevKey)
	{
		// Keys are the only duplicate check: adding key 7 twice keeps one entry even if the type
		// or link text differ.
		if(m_associatedDeviceKeys.contains(new Integer(assocDevKey)))
		{
			return;
		}
		else
		{
			setHasMgmtProcAssoc(assocDevType);
			m_assocDevTypes.add(new Integer(assocDevType));
			m_associatedDeviceLinks.add(associatedDeviceLinkStr);
			m_associatedDeviceKeys.add(new Integer(assocDevKey));
			m_numAssociations++;
		}
	}



	public void setHasMgmtProcAssoc(int assocDevType)
	{
		// The flag is only ever raised, never cleared, so a single type-12 association keeps it
		// true.
		if(assocDevType == 12)
		{
			m_bHasMgmtProcAssoc = Boolean.TRUE;
		}
	}

	public boolean hasMgmtProcAssoc()
	{
		return(m_bHasMgmtProcAssoc.booleanValue());
	}

	public AssocDevPanel getDisplayComponent()
	{
		return displayPanel;
	}

	public String toString()
	{
		return m_curDeviceLinkStr;
	}

	public String getAssociatedNameStr(int index)
	{
		String retName = null;
		// An index at or past the count returns null instead of reading the vector.
		if(index < m_numAssociations)
		{
			retName  = (String) m_associatedDeviceLinks.get(index);
		}
		return retName;
	}

	public int getAssocDevKey(int index)
	{
		if(index < m_numAssociations)
		{
			return((Integer)m_associatedDeviceKeys.get(index)).intValue();
		}
		else
		{
			// -1 marks an index beyond the stored associations.
			return(-1);
		}
	}


	public int getNumAssociations()
	{
		return(m_numAssociations);
	}


	private void writeObject(ObjectOutputStream stream) throws IOException
	{
		// readObject must read these six values in exactly this order and with the same types;
		// changing one side alone breaks the restore.
		stream.writeInt(m_numAssociations);
		stream.writeObject(m_curDeviceLinkStr);
		stream.writeObject(m_assocDevTypes);
		stream.writeObject(m_associatedDeviceLinks);
		stream.writeObject(m_associatedDeviceKeys);
		stream.writeObject(m_bHasMgmtProcAssoc);
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		m_numAssociations = stream.readInt();
		m_curDeviceLinkStr = (String)stream.readObject();
		m_assocDevTypes = (Vector) stream.readObject();
		m_associatedDeviceLinks = (Vector) stream.readObject();
		m_associatedDeviceKeys = (Vector) stream.readObject();
		m_bHasMgmtProcAssoc = (Boolean) stream.readObject();
		// Built after all fields are restored, because the panel takes the name, types, links and
		// count.
		displayPanel = new AssocDevPanel(m_curDeviceLinkStr, m_assocDevTypes, m_associatedDeviceLinks, m_numAssociations);
	}

	static final long serialVersionUID = 2563523830022817785L;
}
