package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Weights the versions of the software components of a repository tree:
 * the repository orders each component's versions, newest first, and each
 * version gets a weight by its place in that order, the newest the highest,
 * kept in the SWVerWeightTable. Components the repository does not order keep the order
 * of their version list.
 */
public class SWVersionWeighting
{
    /** Distance between the weights of two neighbouring versions. */
    private static final int WEIGHT_STEP = 100;

    /**
     * Weights the versions of every component in the hash table (tree nodes
     * whose user objects are SWComponentObjects) and, when given, sets the
     * weight of each collected software element (CIM_SoftwareElement) in
     * noWeights from the table.
     *
     * @param repository name of the repository system that orders the versions
     */
    public static void doVersionWeighting(String repository, Hashtable swComponentHash, MxUser user, Vector noWeights)
    {
        Vector components = new Vector();
        Enumeration nodes = swComponentHash.elements();
        while (nodes.hasMoreElements())
        {
            Object swObj = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
            if (swObj instanceof SWComponentObject)
            {
                components.add(swObj);
            }
        }

        Hashtable ordered = getRepositoryOrder(repository, components, user);
        for (int i = 0; i < components.size(); i++)
        {
            SWComponentObject swObj = (SWComponentObject) components.get(i);
            Vector versions = (Vector) ordered.get(swObj);
            if (versions == null)
            {
                versions = new Vector();
                for (int j = 0; j < swObj.getVersions().size(); j++)
                {
                    versions.add(swObj.getVersion(j).getVersion());
                }
            }
            for (int j = 0; j < versions.size(); j++)
            {
                SWVerWeightTable.putWeight(new VersionWeightListObject(swObj.getKeyName(), swObj.getOsKey(),
                    swObj.getDivisionKey(), (String) versions.get(j), (versions.size() - j) * WEIGHT_STEP));
            }
        }

        for (int i = 0; noWeights != null && i < noWeights.size(); i++)
        {
            CIM_SoftwareElement element = (CIM_SoftwareElement) noWeights.get(i);
            Vector osKeys = XeOSToUnityOS.getPkgOSFromCimOS(String.valueOf(element.getTargetOperatingSystem()));
            for (int j = 0; j < components.size(); j++)
            {
                SWComponentObject swObj = (SWComponentObject) components.get(j);
                if (swObj.getKeyName().equalsIgnoreCase(element.getName()) && osKeys.contains(swObj.getOsKey()))
                {
                    int weight = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey(
                        swObj.getKeyName(), swObj.getOsKey(), swObj.getDivisionKey(), element.getVersion()));
                    if (weight != 0)
                    {
                        element.setSwd_VersionWeight(new Integer(weight));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Asks the repository to order the components' versions; returns the
     * ordered version strings by component. Empty when the repository does
     * not answer.
     */
    private static Hashtable getRepositoryOrder(String repository, Vector components, MxUser user)
    {
        Hashtable ordered = new Hashtable();
        if (repository == null || repository.length() == 0 || components.size() == 0)
        {
            return ordered;
        }
        try
        {
            SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
            String sortReq = SWMgrXMLHelper.getSWSortRequest(components.elements(), SWMgrXMLHelper.SWOBJ_OBJECTS);
            SWMgrXMLHelper.HTTPResponseData respData = xmlHelper.newPostSWDRequest("POST",
                MxNodeController.getDefaultControllerNoEx().getDeviceByName(repository), "vcrepository", sortReq, user);
            if (respData == null || respData.getOpStatus() < 200 || respData.getOpStatus() > 206)
            {
                return ordered;
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Element elem = dbf.newDocumentBuilder().parse(
                new ByteArrayInputStream(respData.getRespString().getBytes("UTF-8"))).getDocumentElement();
            NodeList swKeys = elem.getElementsByTagName("sw_key");
            for (int i = 0; i < swKeys.getLength(); i++)
            {
                Element swKey = (Element) swKeys.item(i);
                for (int j = 0; j < components.size(); j++)
                {
                    SWComponentObject swObj = (SWComponentObject) components.get(j);
                    if (swObj.equals(swKey.getAttribute("name"), swKey.getAttribute("langs"), swKey.getAttribute("category"),
                        swKey.getAttribute("operating_system"), swKey.getAttribute("division")))
                    {
                        Vector versions = new Vector();
                        NodeList versionNodes = swKey.getElementsByTagName("version");
                        for (int k = 0; k < versionNodes.getLength(); k++)
                        {
                            Element version = (Element) versionNodes.item(k);
                            versions.add(version.getAttribute("value") + version.getAttribute("revision"));
                        }
                        ordered.put(swObj, versions);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            DebugOutput.log(SWMgrXMLHelper.viewDebug, 5, "SWVersionWeighting - repository order failed: " + e);
        }
        return ordered;
    }
}
