package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.querymanager.components.SWTreeGenerator;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.swmaintenance.InitialPSPInstallDownloadComponentsThread;
import com.hp.mx.core.tools.swmaintenance.SWMgrXMLHelper;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Software repository controller: knows the version control repositories
 * (systems with the vcrepository agent), each user's default repository
 * (the DefaultVCRepository user preference), and keeps the software tree of
 * each repository, built by SWTreeGenerator, until it is refreshed.
 * It also downloads the components of a support pack from a repository.
 */
public class VCRepositoryController extends MxController
{
  private static final MxTracer DEBUG = new MxTracer("VCRepositoryController");
  private static VCRepositoryController ourController = null;

  public static final int REPOSITORY_SAVE_FAIL = -1;
  private static final int REPOSITORY_SAVE_OK = 0;
  private static final String DEFAULT_REPOSITORY_PREFERENCE = "DefaultVCRepository";

  /** Software trees by repository name and language. */
  private Hashtable myTrees = new Hashtable();

  private InitialPSPInstallDownloadComponentsThread myDownload = new InitialPSPInstallDownloadComponentsThread();

  private VCRepositoryController() throws MxObjectPersistenceException
  {
    super();
  }

  public static synchronized VCRepositoryController getDefaultController() throws MxObjectPersistenceException
  {
    if (null == ourController)
    {
      ourController = new VCRepositoryController();
    }
    return ourController;
  }

  /**
   * Returns the repository systems (MxNode) known to the repository.
   */
  public List getVCRMDevInfo(MxTransaction transaction) throws MxInvalidTransactionException
  {
    MxUser user = mySessionManager.verifyTransaction(transaction, null);
    SWTreeGenerator generator = new SWTreeGenerator();
    generator.buildList(null, user);
    List nodes = new ArrayList();
    Vector names = generator.getSWEventData().getRepositoryList();
    for (int i = 0; names != null && i < names.size(); i++)
    {
      MxNode node = MxNodeController.getDefaultControllerNoEx().getDeviceByName((String) names.get(i));
      if (node != null)
      {
        nodes.add(node);
      }
    }
    return nodes;
  }

  /**
   * Makes the node the transaction user's default repository.
   */
  public int saveDefaultRepository(MxTransaction transaction, MxNode node, Locale locale) throws MxInvalidTransactionException
  {
    MxUser user = mySessionManager.verifyTransaction(transaction, null);
    try
    {
      MxUser modifiable = MxUserController.getDefaultController().getUser(transaction, user.getObjectID());
      modifiable.updateUserPreference(DEFAULT_REPOSITORY_PREFERENCE, node.getGUID().toString());
      MxUserController.getDefaultController().modifyUser(transaction, modifiable);
      return REPOSITORY_SAVE_OK;
    }
    catch (Exception e)
    {
      DEBUG.exception(e);
      return REPOSITORY_SAVE_FAIL;
    }
  }

  /**
   * Returns the transaction user's default repository, or the first
   * repository when the user has none; null when there is no repository.
   */
  public MxNode getDefaultRepositoryNode(MxTransaction transaction, boolean refresh, Locale locale) throws MxInvalidTransactionException
  {
    MxUser user = mySessionManager.verifyTransaction(transaction, null);
    SWTreeGenerator generator = new SWTreeGenerator();
    generator.buildList(null, user);
    String name = generator.getSWEventData().getDefaultRepository();
    if (name == null || name.length() == 0)
    {
      return null;
    }
    return MxNodeController.getDefaultControllerNoEx().getDeviceByName(name);
  }

  /**
   * Returns the software tree of the repository, built on first use.
   */
  public SWTreeEventData getRepositoryDataForUser(MxTransaction transaction, MxNode node, boolean doWeighting, int treeType, Locale locale) throws MxInvalidTransactionException
  {
    MxUser user = mySessionManager.verifyTransaction(transaction, null);
    String language = (locale == null ? Locale.getDefault() : locale).getLanguage();
    String key = node.getNameString() + "^" + language;
    synchronized (myTrees)
    {
      SWTreeEventData data = (SWTreeEventData) myTrees.get(key);
      if (data == null)
      {
        SWTreeGenerator generator = new SWTreeGenerator();
        generator.buildTreeAndList(node.getNameString(), user, doWeighting, language);
        data = generator.getSWEventData();
        if (data != null && data.getHashTable() != null)
        {
          myTrees.put(key, data);
        }
      }
      return data;
    }
  }

  public SWTreeEventData getDefaultRepositoryDataForUser(MxTransaction transaction, boolean doWeighting, int treeType, Locale locale) throws MxInvalidTransactionException
  {
    MxNode node = getDefaultRepositoryNode(transaction, false, locale);
    if (node == null)
    {
      return null;
    }
    return getRepositoryDataForUser(transaction, node, doWeighting, treeType, locale);
  }

  /**
   * Asks the repository for its version; null when it does not answer.
   */
  public String getRepositoryVersion(MxTransaction transaction, String repositoryName) throws MxInvalidTransactionException
  {
    MxUser user = mySessionManager.verifyTransaction(transaction, null);
    MxNode node = MxNodeController.getDefaultControllerNoEx().getDeviceByName(repositoryName);
    if (node == null)
    {
      return null;
    }
    SWMgrXMLHelper helper = new SWMgrXMLHelper();
    SWMgrXMLHelper.HTTPResponseData resp = helper.newPostSWDRequest("POST", node, "vcrepository",
      SWMgrXMLHelper.getRepositoryVersionRequest("getRepositoryVersion"), user);
    if (resp == null || resp.getOpStatus() < 200 || resp.getOpStatus() > 206)
    {
      return null;
    }
    String text = resp.getRespString();
    int start = text.indexOf("version=\"");
    if (start < 0)
    {
      return null;
    }
    start += "version=\"".length();
    return text.substring(start, text.indexOf('"', start));
  }

  /**
   * Returns the name of the component a tree path leads to, or null when it
   * does not end at a component.
   */
  public String getComponentNameFromTreePath(MxTransaction transaction, TreePath path) throws MxInvalidTransactionException
  {
    mySessionManager.verifyTransaction(transaction, null);
    Object last = path.getLastPathComponent();
    if (last instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) last).getUserObject() instanceof SWComponentObject)
    {
      return ((SWComponentObject) ((DefaultMutableTreeNode) last).getUserObject()).getSWName();
    }
    return null;
  }

  /**
   * Returns the key name of the component for the operating system and
   * division in the given tree, or null when it is not there.
   */
  public String getTagIdFromComponent(MxTransaction transaction, String component, String os, String division, SWTreeEventData treeData) throws MxInvalidTransactionException
  {
    mySessionManager.verifyTransaction(transaction, null);
    DefaultMutableTreeNode node = treeData == null ? null : treeData.findComponentNode(component, os, division);
    if (node == null)
    {
      return null;
    }
    return ((SWComponentObject) node.getUserObject()).getKeyName();
  }

  /**
   * Drops the kept trees of the repository and builds them again.
   */
  public void forceRepositoryUpdate(MxTransaction transaction, MxNode node, Locale locale) throws MxInvalidTransactionException
  {
    mySessionManager.verifyTransaction(transaction, null);
    synchronized (myTrees)
    {
      String prefix = node.getNameString() + "^";
      Object[] keys = myTrees.keySet().toArray();
      for (int i = 0; i < keys.length; i++)
      {
        if (((String) keys[i]).startsWith(prefix))
        {
          myTrees.remove(keys[i]);
        }
      }
    }
    getRepositoryDataForUser(transaction, node, true, 0, locale);
  }

  /**
   * Drops every kept tree; each is built again when next asked for.
   */
  public void refreshCachedRepositories(MxTransaction transaction) throws MxInvalidTransactionException
  {
    mySessionManager.verifyTransaction(transaction, null);
    myTrees.clear();
  }

  /**
   * Returns the newest version of the named component in the repository's tree.
   */
  public SWComponentObject.WeightedVersion getComponentFromTree(MxTransaction transaction, MxNode repository, String component, boolean doWeighting) throws MxInvalidTransactionException
  {
    SWTreeEventData data = getRepositoryDataForUser(transaction, repository, doWeighting, 0, null);
    SWComponentObject swObj = data == null ? null : data.findComponent(component);
    if (swObj == null || swObj.getVersions().size() == 0)
    {
      return null;
    }
    return swObj.getVersion(0);
  }

  /**
   * Returns the repository's address for configuring one of its components.
   */
  public String getConfigureComponentURL(MxTransaction transaction, Integer repositoryKey, String component) throws MxInvalidTransactionException
  {
    mySessionManager.verifyTransaction(transaction, null);
    MxNode node = MxNodeController.getDefaultControllerNoEx().getNodeByKey(repositoryKey);
    if (node == null)
    {
      return null;
    }
    return "https://" + node.getDeviceLinkName() + ":2381/vcrepository/configure?file=" + component;
  }

  /**
   * Starts downloading the components of the support pack from the
   * repository into the location; returns how many there are.
   */
  public int getSupportPackComponents(MxTransaction transaction, String location, Integer repositoryKey, String supportPack) throws MxInvalidTransactionException
  {
    MxUser user = mySessionManager.verifyTransaction(transaction, null);
    MxNode repository = MxNodeController.getDefaultControllerNoEx().getNodeByKey(repositoryKey);
    SWComponentObject.WeightedVersion version = getComponentFromTree(transaction, repository, supportPack, true);
    List files = new ArrayList();
    if (version != null)
    {
      files.add(version.getPkgName());
      Vector bundle = version.getBundleComponents();
      for (int i = 0; bundle != null && i < bundle.size(); i++)
      {
        files.add(((SWComponentObject.BundlePkgObject) bundle.get(i)).getPkgName());
      }
    }
    synchronized (myDownload)
    {
      myDownload.clear();
      myDownload.setSessionUser(user);
      myDownload.setRepository(repository);
      myDownload.setFullPath(location);
      myDownload.setFileList(files);
    }
    new Thread(myDownload, "Support Pack download").start();
    return files.size();
  }

  public void resetSupportPackDownloadStatus()
  {
    myDownload.clear();
  }

  public int getPercentPSPDownloadComplete()
  {
    return myDownload.getPercentComplete();
  }

  public int getSupportPackDownloadStatus()
  {
    return myDownload.getDownloadStatus();
  }
}
