package com.hp.mx.portal.lm;

/**
 * This class defines an object for MX installations, it idenitifies the object
 * based on the product id, along with other CUSK, Node, Name, Version, type,
 * seats and duration.
 */

public class Certificate {
	
	String objID = null;	// A 'variation' of the productId, reflects who issued it
	
	String nodeName = null;	// the global name of the 'computer'
	String nodeSN = null;	// the serial number of the node

	String licenseKey = null;	// the obj id which is the 8 to 12 symbols 
	String licenseKeyVer = null;	// version of the key scheme

	String licenseType = null;	// is that ms, hp, or evaluation, or beta...
	String licenseTypeCode = null; // perpetual(1), timed(2), beta(3), or evaluation(4)

	String certificateDate = null;	// dateode, 01/01/2001 = 0
	String certificateVersion = null; // version, if any, like 2.0
	
	String productCode = null;	// something indicate the product, ilo, rpm, etc
	String productVcode = null; // something which identify the product version uniquire to this product, like a CUSK or starburst, or polson.  If v1 product, do its part, passthrough
	String productName = null;	// or desc
	String productVersion = null; // like 2.2b1

	String seatsMax = null;	// the max value 
	String seatsUsed = null; // seats used or unlocked

	String daysMax = null;	// Max value of days allowed
	String daysUsed = null;	// 01/01/2001 +

	String status = null;	// whatever else
	
	public static final String PRODUCT_CODE_iloV1 = "1";
	public static final String PRODUCT_CODE_wmpV1 = "2";
	public static final String PRODUCT_CODE_ppaV1 = "4";
	public static final String PRODUCT_CODE_adgV1 = "5";
	public static final String PRODUCT_CODE_rsoV1 = "7";	// remote server option
	public static final String PRODUCT_CODE_sanpshotV1 = "9";
	public static final String PRODUCT_CODE_trustagentV1 = "10";
	
	public static final String PRODUCT_CODE_iloV0 = "900";
	public static final String PRODUCT_CODE_rpmV0 = "901";
	public static final String PRODUCT_CODE_altiris = "902";

	public static final String PRODUCT_CODE_OTHER = "999";

	public static final String LICENSE_TYPE_FQL = "1";

	public static final String LICENSE_TYPE_demotime = "2";
	public static final String LICENSE_TYPE_beta = "3";
	public static final String LICENSE_TYPE_demo = "4";
	public static final String LICENSE_TYPE_MLA = "5";
	public static final String LICENSE_TYPE_EVAL = "6";

	public static final String LICENSE_TYPE_FFQL = "7";
		
	public static final String LICENSE_TYPE_iloV0 = "900";
	public static final String LICENSE_TYPE_RpmV0 = "901";
	public static final String LICENSE_TYPE_Altiris = "902";
	public static final String LICENSE_TYPE_AltirisTrial = "952";

	public static final String LICENSE_TYPE_OTHER = "999";
	
	// constructor
	public Certificate() {
		objID = new String("1");
		nodeName = new String("");	// the global name of the 'computer'
		nodeSN = new String("");	// the serial number of the node
		licenseKey = new String("0");	// the obj id which is the 8 to 12 symbols 
		licenseKeyVer = new String("999");	// version of the key scheme
		licenseType = new String("other");	// is that ms, hp, or evaluation, or beta...
		licenseTypeCode = new String("999");	// perpetual(1), timed(2), beta(3), or evaluation(4)

		productCode = new String("999");	// something indicate the product, ilo, rpm, etc
		productVcode = new String("999");	// something which identify the product (and version) uniquire to this product, like a CUSK or starburst, or polson.  If v1 product, do its part, passthrough
		productName = new String("other");	// or desc
		productVersion = new String("1");	// like 2.2b1

		seatsMax = new String("0");	// the max value 
		seatsUsed = new String("0"); // seats used or unlocked

		daysMax = new String("0");	// Max value of days allowed
		daysUsed = new String("0");	// 01/01/2001 +

		status = new String("");
	}

	public String getVersion() {
		return objID;
	}

	/**
	 * Reads and writes objID, not productVersion.
	 */
	public void setVersion(String version) {
		objID = version;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeSN() {
		return nodeSN;
	}

	/**
	 * Null or empty input is stored as "", so nodeSN never becomes null through this setter.
	 */
	public void setNodeSN(String certificateSN) {
		if ((null == certificateSN) || (0 == certificateSN.length())){
			nodeSN = "";
		} else {
			nodeSN = certificateSN;
		}
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public String getLicenseKeyVer() {
		return licenseKeyVer;
	}

	/**
	 * The "999" written for null or empty input is overwritten by the next line, so null or "" is
	 * stored as given.
	 */
	public void setLicenseKeyVer(String licenseKeyVer) {
		if ((null == licenseKeyVer) || (0 == licenseKeyVer.length())){
			this.licenseKeyVer = "999";
		}
		this.licenseKeyVer = licenseKeyVer;
	}

	public String getLicType() {
		return licenseType;
	}

	/**
	 * As with the other defaulting setters, the default is replaced at once by the argument, so
	 * null or "" ends up stored.
	 */
	public void setLicType(String licenseType) {
		if ((null == licenseType) || (0 == licenseType.length())){
			this.licenseType = "other";
		}
		this.licenseType = licenseType;
	}

	public String getLicenseTypeCode() {
		return licenseTypeCode;
	}

	public void setLicenseTypeCode(String licenseTypeCode) {
		if ((null == licenseTypeCode) || (0 == licenseTypeCode.length())){
			this.licenseTypeCode = "999";
		}
		this.licenseTypeCode = licenseTypeCode;
	}

	public String getProductCode() {
		return productCode;
	}

	/**
	 * A null or empty argument ends up stored; "999" does not survive the next assignment.
	 */
	public void setProductCode(String productCode) {
		if ((null == productCode) || (0 == productCode.length())){
			this.productCode = "999";
		}
		this.productCode = productCode;
	}

	public String getProductVcode() {
		return productVcode;
	}

	public void setProductVcode(String productVcode) {
		if ((null == productVcode) || (0 == productVcode.length())){
			this.productVcode = "999";
		}
		this.productVcode = productVcode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	/**
	 * The "999" fallback differs from the constructor's "1", and it is overwritten by the argument
	 * in any case.
	 */
	public void setProductVersion(String productVersion) {
		if ((null == productVersion) || (0 == productVersion.length())){
			this.productVersion = "999";
		}
		this.productVersion = productVersion;
	}

	public String getSeatsMax() {
		return seatsMax;
	}

	/**
	 * The "1" fallback is overwritten by the argument; lmAPI.lmWriteCertificate rejects a null or
	 * empty seatsMax.
	 */
	public void setSeatsMax(String seatsMax) {
		if ((null == seatsMax) || (0 == seatsMax.length())){
			this.seatsMax = "1";
		}
		this.seatsMax = seatsMax;
	}

	public String getSeatsUsed() {
		return seatsUsed;
	}

	/**
	 * The argument always wins over the "1" fallback; lmAPI.lmWriteCertificate rejects a null or
	 * empty seatsUsed.
	 */
	public void setSeatsUsed(String seatsUsed) {
		if ((null == seatsUsed) || (0 == seatsUsed.length())){
			this.seatsUsed = "1";
		}
		this.seatsUsed = seatsUsed;
	}

	public String getDaysMax() {
		return daysMax;
	}

	public void setDaysMax(String daysMax) {
		if ((null == daysMax) || (0 == daysMax.length())){
			this.daysMax = "0";
		}
		this.daysMax = daysMax;
	}

	public String getDaysUsed() {
		return daysUsed;
	}

	public void setDaysUsed(String daysUsed) {
		if ((null == daysUsed) || (0 == daysUsed.length())){
			this.daysUsed = "0";
		}
		this.daysUsed = daysUsed;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The status passed in is stored even when null.
	 */
	public void setStatus(String status) {
		if ((null == status) || (0 == status.length())){
			this.status = "";
		}
		this.status = status;
	}

	/**
	 * Result codes returned as int by lmAPI and lmBean calls. These fields are public static but
	 * not final, so any code can reassign them.
	 */
	public static int	STATUS_OK					= 0x00000000;	// yes, all is fine
	public static int	STATUS_KNOWN_KEY			= 0x00000001;	// yes, known license key, decode ok
	/**
	 * This code is named for a seat count that exceeds Integer.MAX_VALUE.
	 */
	public static int	STATUS_INVALID_INTEGER		= 0x00000002;	// # seats > Integer max
	public static int	STATUS_SQL_EXCEPTION		= 0x00000003;	// sql failed
	public static int	STATUS_BAD_PARAMETER		= 0x00000004;	// one or more parameters are invalid
	public static int	STATUS_INVALID_KEY			= 0x00000005;	// register failed, invalid key 	
	public static int	STATUS_NO_LICENSE_SEATS		= 0x00000006;	// all license seats have been used
	public static int	STATUS_NO_LICENSE			= 0x00000007;	// do not have a certificate for the console license
	/**
	 * lmAPI returns this code for a null certificate, and lmWriteCertificate also returns it for
	 * an empty node name.
	 */
	public static int	STATUS_INVALID_OBJECT		= 0x00000008;	// an invalid certificate(null)


}
