package com.hp.mx.security.certificate;

/**
 * class to hold onto the data necessary for Webem to display the current certificate
 *
 */
public final class CertInfo
{
  /*
   * the alias used by keystore to access the cert.
   */
  private String alias;
     /*
   * the certificate issuer.
   */
  private String issuedby;
  /*
   * the certificate subject.
   */
  private String issuedto;
  /*
   * the certificate expiration date.
   */
  private String expirationdate;
   /*
   * the certificate validity start date.
   */
  private String validdate;
  
  //getter functions.
  public String getAlias() { return alias; }
  public String getExpirationDate() { return expirationdate; }
  public String getValidStartDate() { return validdate; }
  public String getIssuedBy() { return issuedby; }
  public String getIssuedTo() { return issuedto; }
  
  public CertInfo(String a, String ib, String it, String ed, String vd)
  {
    // Each argument is copied with new String, so a null argument throws NullPointerException.
    alias = new String(a);
    issuedby = new String(ib);
    issuedto = new String(it);
    expirationdate = new String(ed);
    validdate = new String(vd);
  }
  
  public CertInfo(String a, String ib, String it, String ed)
  {
    alias = new String(a);
    issuedby = new String(ib);
    issuedto = new String(it);
    expirationdate = new String(ed);
    // The four-argument form stores this placeholder text as the start date.
    validdate = "not available";
  }

  
}
