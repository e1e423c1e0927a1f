/*
 * Holds one version entry: a file name, OS key, division key, version and a weight that starts at
 * -1 unless given. Entries are matched by a lower-cased key built from the four strings, so the
 * weight is the only value that can change after construction.
 */
package com.hp.mx.core.tools.swmaintenance;

public class VersionWeightListObject
{
String keyFileName = null;
String osKey;
String divisionKey;
String version = null;
int weight = -1;
String hashKey;

public VersionWeightListObject(String keyFileName, String osKey, String
        divisionKey, String version, int weight)
{
    this.keyFileName = keyFileName;
    this.osKey = osKey;
    this.divisionKey = divisionKey;
    this.version = version;
    this.weight = weight;
    
    // The key is computed once here, so changing the weight later never alters it.
    this.hashKey = makeHashKey(this.keyFileName, osKey, divisionKey, version);

} // constructor

public String getHashKey()
{
    return this.hashKey;

}   // getHashKey

/**
 * Null parts become empty strings and are joined with "^" in fixed order, then lower-cased; for
 * example ("A.txt", "Win", null, "1.0") gives "a.txt^win^^1.0".
 */
public static String makeHashKey(String keyFileName, String osKey, String
        divisionKey, String version)
{
    if (keyFileName == null)
        keyFileName = "";
    if (osKey == null)
        osKey = "";
    if (divisionKey == null)
        divisionKey = "";
    if (version == null)
        version = "";

    StringBuffer sb = new StringBuffer(100);
    sb.append(keyFileName);
    sb.append("^");
    sb.append(osKey);
    sb.append("^");
    sb.append(divisionKey);
    sb.append("^");
    sb.append(version);

    return sb.toString().toLowerCase();

}   // makeHashKey

public String getKeyFileName()
{
    return this.keyFileName;
}

public String getOSKey()
{
    return this.osKey;
}

public String getDivisionKey()
{
    return this.divisionKey;
}

public String getVersion()
{
    return this.version;
}

public int getWeight()
{
    return this.weight;
}

public void setWeight(int weight)
{
    this.weight = weight;
}
} // end of class
