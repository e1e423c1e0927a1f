package com.hp.mx.portal.lm;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.licensing.lmLicenseReportingAlgorithm;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;
import java.util.Vector;

/**
 * The licence manager bean behind lmAPI, the SOAP API and the lm licence reporting.
 * It records and reads licence data in the repository tables LMCertificateList,
 * LMProductNameList and LMLicenseTypeList. Text values are bound untyped (Types.OTHER), so
 * that the database reads them as the type of the column they meet.
 *
 * This code base holds no licence key validation, so no key is ever accepted:
 * adding or using a key, or writing a certificate, answers STATUS_INVALID_KEY, and
 * every licence check answers STATUS_NO_LICENSE.
 */
public class lmBean {

	public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("lmBean");

	private static final String CERTIFICATE_COLUMNS =
		"c.nodeName, c.deviceSN, c.licenseKey, c.licenseKeyVer, c.licenseTypeCode, t.licenseType, "
		+ "c.productCode, c.productVcode, c.productName, c.productVersion, c.seatsMax, c.seatsUsed, "
		+ "c.daysMax, c.daysUsed, c.status, c.certificateDate ";

	private static final String CERTIFICATE_FROM =
		"from LMCertificateList c left outer join LMLicenseTypeList t "
		+ "on cast(c.licenseTypeCode as varchar) = cast(t.lictypIndex as varchar) ";

	// ---------------------------------------------------------------- checks

	/**
	 * Licence check of a node for a product: unlicensed, as no key can be validated.
	 */
	public int isLicensed(String nodeName, String sPcode, String sPver) {
		return Certificate.STATUS_NO_LICENSE;
	}

	/**
	 * Licence check of a node, by serial number, for a product: unlicensed, as no key
	 * can be validated.
	 */
	public int isLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, String sPver) {
		return Certificate.STATUS_NO_LICENSE;
	}

	/**
	 * Licence state of a node's management processor: unlicensed.
	 */
	public String[] blueLightLicense(String nodeName) {
		return new String[] { Integer.toString(Certificate.STATUS_NO_LICENSE) };
	}

	// ---------------------------------------------------------------- keys

	/**
	 * Adding a key needs its validation, which this code base does not hold.
	 */
	public int sAddKeySimple(String sPcode, String sVcode, String sKey) {
		return Certificate.STATUS_INVALID_KEY;
	}

	/**
	 * Using seats of a key needs its validation, which this code base does not hold.
	 */
	public int sUseKey(String sKey, String sNodeName, String sNodeSN, String sPcode, String sPver,
			String sPname, String sPversion, String sUseSeats) {
		return Certificate.STATUS_INVALID_KEY;
	}

	/**
	 * Licenses a node from the keys held: none is valid, so there is no licence.
	 */
	public int sLicenseNode(String sNodeName, String sNodeGUID, String sPcode, String sPver,
			String sPname, String sPversion, String sUseSeats, String sKeyDisp) {
		return Certificate.STATUS_NO_LICENSE;
	}

	public int sUseDeployedKey(String sNodeName, String sNodeGUID, String sPcode, String sPver,
			String sPname, String sPversion, String sUseSeats, String sKeyDisp) {
		return Certificate.STATUS_NO_LICENSE;
	}

	public int sUseDeployedKeybySN(String sNodeName, String sNodeGUID, String sNodeIP, String sPcode,
			String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp) {
		return Certificate.STATUS_NO_LICENSE;
	}

	/**
	 * Writing a certificate records its key, which would need the key's validation:
	 * every certificate is refused.
	 */
	public int lmProcessCertificate(Certificate cert) {
		return Certificate.STATUS_INVALID_KEY;
	}

	/**
	 * Lists the licence keys recorded for a product.
	 * @return slot 0 the status code, then one key a slot
	 */
	public String[] sEnumerateKeys(String sPcode, String sPver) {
		Vector keys = new Vector();
		int status = Certificate.STATUS_OK;
		Connection c = null;
		PreparedStatement ps = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("lmBean.sEnumerateKeys()");
			ps = c.prepareStatement("select distinct licenseKey from LMCertificateList where productCode = ? and productVcode = ?");
			ps.setObject(1, sPcode, Types.OTHER);
			ps.setObject(2, sPver, Types.OTHER);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				keys.add(rs.getString(1));
			}
			rs.close();
		} catch (SQLException e) {
			DebugOutput.log(debugSubsystem, 10, "sEnumerateKeys failed: " + e);
			status = Certificate.STATUS_SQL_EXCEPTION;
		} finally {
			close(c, ps);
		}
		String[] ret = new String[keys.size() + 1];
		ret[0] = Integer.toString(status);
		for (int i = 0; i < keys.size(); i++) {
			ret[i + 1] = (String) keys.elementAt(i);
		}
		return ret;
	}

	// ---------------------------------------------------------------- certificates

	/**
	 * Reads the certificate recorded for the certificate's node name and licence key
	 * into the certificate.
	 */
	public int lmReadCertificate(Certificate cert) {
		if ((cert == null) || (cert.getNodeName() == null) || (cert.getLicenseKey() == null)) {
			return Certificate.STATUS_INVALID_OBJECT;
		}
		int status = Certificate.STATUS_NO_LICENSE;
		Connection c = null;
		PreparedStatement ps = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("lmBean.lmReadCertificate()");
			ps = c.prepareStatement("select " + CERTIFICATE_COLUMNS + CERTIFICATE_FROM
				+ "where c.nodeName = ? and c.licenseKey = ?");
			ps.setObject(1, cert.getNodeName(), Types.OTHER);
			ps.setObject(2, cert.getLicenseKey(), Types.OTHER);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				cert.setNodeName(rs.getString(1));
				cert.setNodeSN(rs.getString(2));
				cert.setLicenseKey(rs.getString(3));
				cert.setLicenseKeyVer(rs.getString(4));
				cert.setLicenseTypeCode(rs.getString(5));
				cert.setLicType(rs.getString(6));
				cert.setProductCode(rs.getString(7));
				cert.setProductVcode(rs.getString(8));
				cert.setProductName(rs.getString(9));
				cert.setProductVersion(rs.getString(10));
				cert.setSeatsMax(rs.getString(11));
				cert.setSeatsUsed(rs.getString(12));
				cert.setDaysMax(rs.getString(13));
				cert.setDaysUsed(rs.getString(14));
				cert.setStatus(rs.getString(15));
				status = Certificate.STATUS_OK;
			}
			rs.close();
		} catch (SQLException e) {
			DebugOutput.log(debugSubsystem, 10, "lmReadCertificate failed: " + e);
			status = Certificate.STATUS_SQL_EXCEPTION;
		} finally {
			close(c, ps);
		}
		return status;
	}

	/**
	 * Removes the certificate recorded for the certificate's node name and licence key.
	 */
	public int lmRemoveCertificate(Certificate cert) {
		int rows = update("lmBean.lmRemoveCertificate()",
			"delete from LMCertificateList where nodeName = ? and licenseKey = ?",
			new String[] { cert.getNodeName(), cert.getLicenseKey() });
		if (rows < 0) {
			return Certificate.STATUS_SQL_EXCEPTION;
		}
		return (rows == 0) ? Certificate.STATUS_NO_LICENSE : Certificate.STATUS_OK;
	}

	/**
	 * Moves the certificates recorded for one virtual machine's serial number to another's.
	 * @return slot 0 the status code, slot 1 the number of certificates moved
	 */
	public String[] lmMoveVMLicenses(String sFromVMSerialNumber, String sToVMSerialNumber) {
		if ((sFromVMSerialNumber == null) || (sFromVMSerialNumber.length() == 0)
			|| (sToVMSerialNumber == null) || (sToVMSerialNumber.length() == 0)) {
			return new String[] { Integer.toString(Certificate.STATUS_BAD_PARAMETER), "0" };
		}
		int rows = update("lmBean.lmMoveVMLicenses()",
			"update LMCertificateList set deviceSN = ? where deviceSN = ?",
			new String[] { sToVMSerialNumber, sFromVMSerialNumber });
		if (rows < 0) {
			return new String[] { Integer.toString(Certificate.STATUS_SQL_EXCEPTION), "0" };
		}
		return new String[] { Integer.toString(Certificate.STATUS_OK), Integer.toString(rows) };
	}

	// ---------------------------------------------------------------- products and licence types

	public int sRegisterProduct(String sPcode, String sPver, String sPname, String sPversion) {
		return sRegisterProductA(sPcode, sPver, sPname, sPversion, "0");
	}

	/**
	 * Records a product's name and key disposition under its product code in LMProductNameList.
	 */
	public int sRegisterProductA(String sPcode, String sPver, String sPname, String sPversion, String sKeyDisp) {
		int code;
		int disp;
		try {
			code = Integer.parseInt(sPcode.trim());
			disp = Integer.parseInt(sKeyDisp.trim());
		} catch (Exception e) {
			return Certificate.STATUS_BAD_PARAMETER;
		}
		if ((sPname == null) || (sPname.length() == 0)) {
			return Certificate.STATUS_BAD_PARAMETER;
		}
		return define("lmBean.sRegisterProductA()",
			"update LMProductNameList set productName = ?, keyDispose = ? where nameIndex = ?",
			"insert into LMProductNameList (productName, keyDispose, nameIndex) values (?, ?, ?)",
			sPname, new Integer(disp), code);
	}

	/**
	 * Records a licence type's name under its code in LMLicenseTypeList.
	 */
	public int lmDefineLicCode(String LicCode, String LicName) {
		int code;
		try {
			code = Integer.parseInt(LicCode.trim());
		} catch (Exception e) {
			return Certificate.STATUS_BAD_PARAMETER;
		}
		if ((LicName == null) || (LicName.length() == 0)) {
			return Certificate.STATUS_BAD_PARAMETER;
		}
		return define("lmBean.lmDefineLicCode()",
			"update LMLicenseTypeList set licenseType = ? where lictypIndex = ?",
			"insert into LMLicenseTypeList (licenseType, lictypIndex) values (?, ?)",
			LicName, null, code);
	}

	// ---------------------------------------------------------------- licence reporting

	/**
	 * A device has lm based licence data when certificates are recorded for it.
	 */
	public boolean lmIsDeviceValidForSchema(MxNode device) {
		boolean found = false;
		Connection c = null;
		PreparedStatement ps = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("lmBean.lmIsDeviceValidForSchema()");
			ps = c.prepareStatement("select count(*) from LMCertificateList where deviceKey = ?");
			ps.setInt(1, device.getDeviceKey());
			ResultSet rs = ps.executeQuery();
			found = rs.next() && (rs.getInt(1) > 0);
			rs.close();
		} catch (SQLException e) {
			DebugOutput.log(debugSubsystem, 10, "lmIsDeviceValidForSchema failed: " + e);
		} finally {
			close(c, ps);
		}
		return found;
	}

	/**
	 * The certificates recorded for a device, as LicenseReportingInfo objects.
	 */
	public Vector lmGetLicenseInformation(MxNode device, Locale locale) throws Exception {
		Vector list = new Vector();
		lmLicenseReportingAlgorithm algorithm = new lmLicenseReportingAlgorithm();
		Connection c = null;
		PreparedStatement ps = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("lmBean.lmGetLicenseInformation()");
			ps = c.prepareStatement("select " + CERTIFICATE_COLUMNS + CERTIFICATE_FROM + "where c.deviceKey = ?");
			ps.setInt(1, device.getDeviceKey());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				list.add(algorithm.updateDeviceLicenseData(device.getDeviceKey(), rs.getString(4), rs.getString(3),
					rs.getString(6), rs.getString(16), null, rs.getString(9), rs.getString(10),
					rs.getString(11), rs.getString(12), rs.getString(15)));
			}
			rs.close();
		} finally {
			close(c, ps);
		}
		return list;
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Runs an update with string parameters.
	 * @return the number of rows changed, -1 on an SQL failure
	 */
	private int update(String user, String sql, String[] params) {
		Connection c = null;
		PreparedStatement ps = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection(user);
			ps = c.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i], Types.OTHER);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			DebugOutput.log(debugSubsystem, 10, user + " failed: " + e);
			return -1;
		} finally {
			close(c, ps);
		}
	}

	/**
	 * Updates the row of a code, or inserts it when there is none. Both statements take
	 * the name, the optional number and the code, in this order.
	 */
	private int define(String user, String updateSql, String insertSql, String name, Integer number, int code) {
		Connection c = null;
		PreparedStatement ps = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection(user);
			String[] sql = { updateSql, insertSql };
			for (int s = 0; s < sql.length; s++) {
				ps = c.prepareStatement(sql[s]);
				int i = 1;
				ps.setString(i++, name);
				if (number != null) {
					ps.setInt(i++, number.intValue());
				}
				ps.setInt(i, code);
				int rows = ps.executeUpdate();
				ps.close();
				ps = null;
				if (rows > 0) {
					break;
				}
			}
			return Certificate.STATUS_OK;
		} catch (SQLException e) {
			DebugOutput.log(debugSubsystem, 10, user + " failed: " + e);
			return Certificate.STATUS_SQL_EXCEPTION;
		} finally {
			close(c, ps);
		}
	}

	private static void close(Connection c, PreparedStatement ps) {
		if (ps != null) {
			try { ps.close(); } catch (SQLException e) { }
		}
		if (c != null) {
			try { DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException e) { }
		}
	}
}
