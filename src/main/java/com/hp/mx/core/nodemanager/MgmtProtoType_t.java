/*
 * Defines a fixed set of management protocol constants, each with a string id and an int id. Each
 * constant registers itself in static lookup maps when it is built, so it can be fetched by number
 * or by case-insensitive name. Display names come from a resource bean for each locale, which is
 * created on first use and then cached.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

public final class MgmtProtoType_t implements Serializable {
    private final String myMgmtProtoIdStr;
    private final int myMgmtProtoId;

    /**
     * These maps must stay declared above the constants, because static fields initialize in
     * source order and each constant's constructor writes into them.
     */
    private static HashMap ourProtosById = new HashMap();
    private static HashMap ourProtosByName = new HashMap();
    private static HashMap ourResourceBeans = new HashMap();

    public final static MgmtProtoType_t DMI_PROTO = new MgmtProtoType_t("DMI",1);
    public final static MgmtProtoType_t HTTP_PROTO          = new MgmtProtoType_t("HTTP",2);
    public final static MgmtProtoType_t SNMP_PROTO          = new MgmtProtoType_t("SNMP",3);
    public final static MgmtProtoType_t WBEM_PROTO         = new MgmtProtoType_t("WBEM",4);
    public final static MgmtProtoType_t SSH_PROTO           = new MgmtProtoType_t("SSH",5);
    public final static MgmtProtoType_t SMH_PROTO           = new MgmtProtoType_t("SMH",6);
 
    private MgmtProtoType_t(final String id, final int intId) {

        myMgmtProtoIdStr = id;
        myMgmtProtoId = intId;

        ourProtosById.put(new Integer(intId), this);
        // Names are stored upper-cased, so getProto("snmp") finds SNMP_PROTO.
        ourProtosByName.put(id.toUpperCase(), this);
    }

    public String toString() {
        return getMgmtProtoTypeStr(Locale.getDefault());
    }

    /**
     * The values come back in HashMap order, not in declaration order.
     */
    public static Collection getAllEntries() {
        return ourProtosById.values();
    }

    public static MgmtProtoType_t getProto(int value) {
        return (MgmtProtoType_t)ourProtosById.get(new Integer(value));
    }

    public static MgmtProtoType_t getProto(final String value) {
        assert (value != null);

        return (MgmtProtoType_t)ourProtosByName.get(value.toUpperCase());
    }

    public String getMgmtProtoTypeStr(final Locale locale) {
        MxResourceBean theResourceBean = (MxResourceBean)ourResourceBeans.get(locale);

        // One bean per locale is built on the first request and reused afterwards.
        if (theResourceBean == null) {
            theResourceBean = new MxResourceBean(locale, "MgmtProtoType");
            ourResourceBeans.put(locale, theResourceBean);
        }

        return theResourceBean.getString(myMgmtProtoIdStr, myMgmtProtoIdStr);
    }

    public int getEventStateId() {return myMgmtProtoId;}
    public String getEventStateIdStr() {return myMgmtProtoIdStr;}

    /**
     * Equality and hashCode both rest only on the int id, so the two stay consistent.
     */
    public boolean equals(Object o){
        if(o == null) return false;  
        else if(! (o instanceof MgmtProtoType_t) ) return false;  
        MgmtProtoType_t t = (MgmtProtoType_t)o;
        if(t.myMgmtProtoId == this.myMgmtProtoId) return true;
        return false;
    }
    public int hashCode(){
        return this.myMgmtProtoId;
    }

}
