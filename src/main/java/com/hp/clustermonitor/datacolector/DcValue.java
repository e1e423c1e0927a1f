/*
 * Holds one ASN number, ASN type and value triple for a data-collection request or reply. The
 * number is fixed at construction, while the type and value can be set later. clone gives a copy
 * whose string fields are new String instances.
 */
package com.hp.clustermonitor.datacolector;

/*
 DcValue : class describes an oid and a value. 
 * AsnType and AsnNumber should be set from Config Get request. 
 * While returning Reply, the user sets the value. 
 */
public class DcValue implements Cloneable
{

    private String asnNumber;

    private String asnType;

    private String value;

    public DcValue(String asnNumber, String asnType, String value)
    {
        this.asnNumber = asnNumber;
        this.asnType = asnType;
        this.value = value;
    }

    /**
     * Only the number is set here, so the type and value stay null until their setters are called.
     */
    public DcValue(String asnNumber)
    {
        this.asnNumber = asnNumber;
    }

    @Override
    public Object clone()
    {
        DcValue o = null;
        try
        {
            // super.clone copies the field references. The steps below then replace each non-null
            // string with a fresh copy.
            o = (DcValue) super.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }

        // The null checks keep null fields null in the copy instead of failing on new
        // String(null).
        if (o.asnNumber != null)
        {
            o.asnNumber = new String(asnNumber);
        }
        if (o.asnType != null)
        {
            o.asnType = new String(asnType);
        }
        if (o.value != null)
        {
            o.value = new String(value);
        }
        return o;
    }

    public String getAsnNumber()
    {
        return asnNumber;
    }

    /**
     * @return the AsnType value
     */
    public String getAsnType()
    {
        return asnType;
    }

    public void setAsnType(String asnType)
    {
        this.asnType = asnType;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        // Produces three labelled lines, for example "AsnNumber = x", "DataType = y" and "Value
        // =z", each ending in a newline.
        return new StringBuffer().append("AsnNumber = ").append(asnNumber)
                .append("\nDataType = ").append(asnType).append("\nValue =")
                .append(value).append("\n").toString();
    }

    @Override
    protected void finalize() throws Throwable
    {
        asnNumber = null;
        asnType = null;
        value = null;
        super.finalize();
    }


}
