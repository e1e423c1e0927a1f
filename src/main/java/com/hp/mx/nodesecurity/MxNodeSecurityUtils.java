package com.hp.mx.nodesecurity;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxInvalidNumericAttributeException;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.codec.binary.Base64;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 *  reads and writes a node security file
 */
public class MxNodeSecurityUtils {
  private static final String NODELIST_ELEMENT = "nodelist";
  private static final String NODE_ELEMENT = "node";
  private static final String NAME_ELEMENT = "name";
  private static final String CREDENTIAL_ELEMENT = "credential";
  private static final String PROTOCOL_ATTRIB = "protocol";
  private static final String USERNAME_ATTRIB = "username";
  private static final String PASSWORD_ATTRIB = "password";
  private static final String ENCODED_ATTRIB = "encoded";
  private static final String INDENTION = "    ";
  private static final int TIMEOUT = 100;
  private static final String DEFAULT_PROTO = "@default1";

  // the node security file lives in the VCONFIG block
  private static final String NODE_FILE = "nodesecurity.xml";
  public static final File NODE_FILESPEC =
      MxPathProperty.getExpandedFilePath("VCONFIG", NODE_FILE);

  private static final String TRACER_NAME = "MxNodeSecurityUtils";
  private static final DebugSubsystem DEBUG = 
     DebugOutput.getDebugSubsystem(TRACER_NAME);

  Element myRootElement = null;
  Document jdomDocument = null;
  boolean targetFound = false;
  boolean lockFileCreated = false;
  private File targetFile;
  // vector to hold the input elements from any xml input file.
  private Vector inputElements = new Vector();
  // the element that must be present in the input file.
  private static final String TARGET_ELEMENT = "nodelist";
  Document userJdomDocument = null;

//
//  constructor
//
  protected MxNodeSecurityUtils() {
    final String METHOD_NAME = "MxNodeSecurityUtils()";
    DEBUG.enter(METHOD_NAME);

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Parses the node security file.
   * @param fileReference the file name
   * @throws MxXMLFileProcessingException
   * @throws MxNonexistentFileException
   */
  public synchronized void parseNodeSecurityFile(File fileReference)
      throws MxXMLFileProcessingException, MxNonexistentFileException {
    final String METHOD_NAME = "parseNodeSecurityFile(String filename)";

    DEBUG.enter(METHOD_NAME);
    targetFile = fileReference;
    DEBUG.log(10,
              "Parsing file: " +
              fileReference.getAbsolutePath());
    myRootElement = this.loadXMLNodeSecurityFile(fileReference);
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Load the XML node security file info.
   * @param fileReference the file name
   * @return the document root
   * @throws MxNonexistentFileException Nonexistent file exception
   * @throws MxXMLFileProcessingException XML parser exception
   */
  public synchronized Element loadXMLNodeSecurityFile(File fileReference) throws MxNonexistentFileException,
      MxXMLFileProcessingException {

    final String METHOD_NAME = "loadXMLNodeSecurityFile(String filename)";
    DEBUG.enter(METHOD_NAME);
    DEBUG.log(10,"process node scurity filename:"+ fileReference.getAbsolutePath());
    targetFile = fileReference;
    // open the file
    BufferedInputStream bfi = null;
    try {
      bfi = new BufferedInputStream(new FileInputStream(fileReference));
      SAXBuilder saxBuilder = new SAXBuilder();
      // do not resolve external entities or external DTDs
      saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      try {
        // run the data throug the builder
        jdomDocument = saxBuilder.build(bfi);
      }
      catch (JDOMException jex) {
        DEBUG.exception(jex);
        MxXMLFileProcessingException e =
            new MxXMLFileProcessingException(jex);
        DEBUG.exit(METHOD_NAME);
        throw e;
      }
    }
    catch (IOException fnf) {
      DEBUG.exception(fnf);
      MxNonexistentFileException e =
          new MxNonexistentFileException(fileReference.getAbsolutePath());
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    finally {
      if (bfi != null) {
        try {
          bfi.close();
        }
        catch (IOException ex) {
          DEBUG.exception(ex);
          // don't do anything with this, it is in the finally block and doesn't
          // matter.
        }
      }
    }

    DEBUG.exit(METHOD_NAME);
    myRootElement = jdomDocument.getRootElement();
    return myRootElement;
  }

  /*
   * Remove the specified node credential from the xml file
   * by reusing the Jdomparser. The MxCredential object
   * is used to mark the node.
   * @param credential the credential to remove
   */
  /*
  * XML node manipulation functions
  * This has to be synchronized so that only one caller can access it at a time.
  */
  public synchronized void removeXMLNode(MxCredential
                                             credential) throws
      MxXMLFileProcessingException {
    final String METHOD_NAME =
        "removeXMLNode(Element element, MxCredential credential)";
    DEBUG.enter(METHOD_NAME);

    // set up our flags
    boolean found = false;
    // normalize the credential
    normalizeCredential(credential);
    DEBUG.log(10,"removeXMLNode::deleting: "+credential.getTargetNode());
    // only process a 'nodelist' root
    if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
      Element em = null;
      // use jdom's list class to iterate over children
      List children = myRootElement.getChildren();
      int noChildren = children.size();
      // need to now get an iterator to go over the list
      Iterator it = children.iterator();
      while (it.hasNext() && found == false) { // keep going until we run out or find it.
        // get the next object in the root node list
        Object o = it.next();
        if (o instanceof Element) { // if it is an element
          Element curElement = (Element) o;
          if (curElement.getName().equals(this.NODE_ELEMENT)) {
            // compare the name attribute
            String nodeName = curElement.getAttributeValue(this.NAME_ELEMENT).
                                       toString();
            if (nodeName != null) {
              if (nodeName.equals(credential.getTargetNode())) {
                DEBUG.log(10,"Found target Node:"+credential.getTargetNode());

                // if a match is found on the  node attribute,
                // iterate over the children to find the credential
                List nodesChildren = curElement.getChildren();
                int ch = nodesChildren.size();
                Iterator nodeChildrenIter = nodesChildren.iterator();
                Element credEm = null;
                while (nodeChildrenIter.hasNext() && found == false) {
                  Object curCred = nodeChildrenIter.next();
                  if (curCred instanceof Element) {
                    credEm = (Element) curCred;
                    if (credEm.getName().equals(this.CREDENTIAL_ELEMENT)) {
                      String proto = credEm.getAttributeValue(this.PROTOCOL_ATTRIB).
                          toString();
                      if (proto.equals(credential.getProtocol())) {
                        found = true;
                      } // end if the protocol and credential match
                    } // end if the child name was credential
                  } // end if cred was an element
                } // end iterating over the credentials children
                if (found == true) {
                  // remove the credential from node
                  curElement.removeContent(credEm);
                  this.writeXmlFile();
                  break;
                }
              } // end if name is equal to input credential name
            } // end if name isn't null
          } // end if node element was 'node'
        } // end if this was an element
      } // end iterator over myRootElement children
    } // end if myRootElement is 'nodelist
    DEBUG.exit(METHOD_NAME);
  } // end removeXMLNode()

  /**
   * write using XMLOutputter
   * @throws MxXMLFileProcessingException java file exception wrapper
   */
  private void writeXmlFile() throws MxXMLFileProcessingException {
    String METHOD_NAME = "writeXmlFile()";

    XMLOutputter outputter = new XMLOutputter(INDENTION, true);
    outputter.setTrimAllWhite(true);
    BufferedOutputStream bfo = null;
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(targetFile);
      bfo = new BufferedOutputStream(fos);
      outputter.output(this.jdomDocument, bfo);

    }
    catch (IOException ex) {
      DEBUG.exception(ex);
      MxXMLFileProcessingException e = new MxXMLFileProcessingException(ex);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    finally {
      if (bfo != null) {
        try {
          // since the fileoutputstream and the buffered streams reference the same file
          // handle, closing the buffered one will close the other
          bfo.close();
        }
        catch (IOException ex) {
          DEBUG.exception(ex);
        }
      }
    }
  }

  /**
   * Clean up the first empty element below the root
   * @throws MxXMLFileProcessingException java file exception wrapper
   */
  public synchronized void cleanEmptyElements() throws
      MxXMLFileProcessingException {
    final String METHOD_NAME = "cleanEmptyElements(Element element)";
    DEBUG.enter(METHOD_NAME);

    // set up our flags
    boolean found = false;
    // only process a 'nodelist' root
    int noChildren = 0;
    if (found == false && myRootElement.getName().equals(NODELIST_ELEMENT)) {
      found = true;
      Element em = null;
      // use jdom's list class to iterate over children
      List children = myRootElement.getChildren();
      noChildren = children.size();
      // need to now get an iterator to go over the list
      Iterator it = children.iterator();
      boolean bail = false;
      while (it.hasNext() && bail == false) {
        Object o = it.next();
        if (o instanceof Element) {
          em = (Element) o;
          int ch = em.getChildren().size();
          if (ch == 0) {
            bail = true;
          }
        }
      }
      if (bail == true) {
        myRootElement.removeContent(em);
      }
      this.writeXmlFile();
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Delete a node
   * @param credential credential naming the node to delete
   */
  protected synchronized void deleteNode(MxCredential credential) throws
      MxXMLFileProcessingException {
    final String METHOD_NAME = "cleanEmptyElements(Element element)";
    DEBUG.enter(METHOD_NAME);

    // only process a 'nodelist' root
    int noChildren = 0;
    if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
      Element em = null;
      // use jdom's list class to iterate over children
      List children = myRootElement.getChildren();
      noChildren = children.size();
      // need to now get an iterator to go over the list
      Iterator it = children.iterator();
      boolean nodefound = false;
      while (it.hasNext() && !(nodefound)) {
        Object o = it.next();
        if (o instanceof Element) {
          em = (Element) o;
          String elementNode = null;
          if (em.getName().equals("node")) {
            elementNode = em.getAttributeValue("name").toString();
            if (elementNode.equals(credential.getTargetNode())) {
              nodefound = true;

            }
          }
        }
      } // end while
      if (nodefound == true) {
        myRootElement.removeContent(em);
      }
      writeXmlFile();
    }
    DEBUG.exit(METHOD_NAME);
  }

  public String encodeString(String str) {
      byte[] b64en = Base64.encodeBase64(str.getBytes());
      String b64str = new String(b64en);
      return b64str;
  }
  /**
   * Add a complete node to the XML file
   * @param credential MxCredential
   */
  public synchronized void addXMLNode(MxCredential
                                         credential) throws
      MxXMLFileProcessingException, MxProtocolException {
    final String METHOD_NAME =
        "addXMLNode(List mxcredentials, Element element, MxCredential credential)";
    DEBUG.enter(METHOD_NAME);

    MxCredential defCred = null;
    DEBUG.log(10,"MxNodeUtils::addXMLNode "+credential.getTargetNode());

    // set up our flags
    boolean found = false;
    // before starting, normalize the target node and protocol
    normalizeCredential(credential);
    // check whether the defaults should be used
    // if used, make sure a default entry exists for the protocol
    if ("@default1".equals(credential.getUsername()) || "@default1".equals(credential.getPassword())) {
        DEBUG.log(10,"Finding default credential for:"+
                        credential.getTargetNode()+"::"+
                        credential.getProtocol());
        defCred = this.findCredential(DEFAULT_PROTO,
                                      credential.getProtocol());
        if (defCred == null) {
          MxProtocolException mpe = new
              MxProtocolException(credential.getProtocol());
          throw mpe;
        }
    }
    // missing username or password is stored as an empty string
    if (credential.getUsername() == null) {
      credential.setUsername("");
    }
    if (credential.getPassword() == null) {
      credential.setPassword("");
    }
    // now encode the username and password before added them to the xml
    String credUsername = this.encodeString(credential.getUsername());
    String credPassword = this.encodeString(credential.getPassword());

    // only process a 'nodelist' root
    if (myRootElement.getName().equals(NODELIST_ELEMENT)) {

      // use jdom's list class to iterate over children
      List nodeChildren = myRootElement.getChildren();
      Iterator nc = nodeChildren.iterator();
      // while there are children and we haven't found a match
      Element em = null;
      DEBUG.log(10,"Starting search for node");
      while (nc.hasNext() && found == false) {
        Object o = nc.next();
        if (o instanceof Element) {
          em = (Element) o;
          String nodeName = em.getAttributeValue("name");
          if (DEBUG.check(10)){
            DEBUG.log(10,"Processing Node: "+nodeName+"::"+nc.hasNext()+"::"+found);
          }

          // check to be sure that we either have a valid node name,
          // or it is the default
          if (nodeName != null &&
                 nodeName.equals(credential.getTargetNode()))
          { // if node element names match
            List protoChildren = em.getChildren();
            Iterator pc = protoChildren.iterator();
            Element pcelem = null;
            // find the protocol match
            // iterate over all of the protocol children
            while (pc.hasNext() && found == false) {
              Object oo = pc.next();
              if (oo instanceof Element) {
                pcelem = (Element) oo;
                // get the protocol attribute
                String proto = pcelem.getAttributeValue(this.PROTOCOL_ATTRIB);
                if (DEBUG.check(10)){
                    DEBUG.log(10,"Processing Protocol: "+proto);
                }
                if (proto.equals(credential.getProtocol())) {
                  DEBUG.log(10,"Found protocol:"+proto+" ...updating");
                  found = true;
                } // end if protocol matched
                // see if we found a protocol match
                if (found == true) {
                  // update the credential attributes, username & password
                  pcelem.setAttribute(this.USERNAME_ATTRIB, credUsername);
                  pcelem.setAttribute(this.PASSWORD_ATTRIB, credPassword);
                  pcelem.setAttribute(this.ENCODED_ATTRIB,"1");
                }
              } // what ever it was wasn't an element

            } // end while loop for protocols
            // new protocol credential element for an existing node
            if (found == false) {
              DEBUG.log(10,"Inserting new credential for:"+em.getName());
              // index this node with the new protocol element
              Element insertElement = new Element(CREDENTIAL_ELEMENT);
              // now add the attributes to new element.
              Vector attrList = new Vector();
              Attribute attr1 = new Attribute(this.PROTOCOL_ATTRIB,
                  credential.getProtocol());
              attrList.addElement(attr1);
              Attribute attr2 = new Attribute(this.USERNAME_ATTRIB,
                  credUsername);
              attrList.addElement(attr2);
              Attribute attr3 = new Attribute(this.PASSWORD_ATTRIB,
                  credPassword);
              attrList.addElement(attr3);
              Attribute attr4 = new Attribute(this.ENCODED_ATTRIB,"1");
              attrList.addElement(attr4);
              insertElement.setAttributes(attrList);
              // now insert the element
              List children = em.getChildren();
              children.add(insertElement);
              found = true;
            } // end if found false
          } // end if node element names match
        } // end if this was an element
      } // end the node, protocol search

      // new nodename element
      if (found == false) {
        DEBUG.log(10,"Did not find node - creating new one");
        // index this node with the new protocol element
        Element nodeElement = new Element(this.NODE_ELEMENT);
        Element credentialElement = new Element(CREDENTIAL_ELEMENT);

        // now do the node section
        Vector nodeList = new Vector();
        Attribute nodeAttr = new Attribute(NAME_ELEMENT,
                                           credential.getTargetNode());
        nodeList.addElement(nodeAttr);
        nodeElement.setAttributes(nodeList);

        // now do the credential section
        Vector credList = new Vector();
        Attribute attr1 = new Attribute(this.PROTOCOL_ATTRIB,
            credential.getProtocol());
        credList.addElement(attr1);
        if (credential.getUsername() == null) {
          credential.setUsername("");
        }
        Attribute attr2 = new Attribute(this.USERNAME_ATTRIB,
            credUsername);
        credList.addElement(attr2);

        if (credential.getPassword() == null) {
          credential.setPassword("");
        }
        Attribute attr3 = new Attribute(this.PASSWORD_ATTRIB,
            credPassword);
        credList.addElement(attr3);
        Attribute attr4 = new Attribute(this.ENCODED_ATTRIB,"1");
        credList.addElement(attr4);
        credentialElement.setAttributes(credList);
        // now insert the element
        List children = nodeElement.getChildren();
        children.add(credentialElement);
        // add node + credential element to root element
        List eChildren = myRootElement.getChildren();
        eChildren.add(nodeElement);
      }
      // now output this back to the xml file
      writeXmlFile();

    } // end if myRootElement is 'nodelist
    else {
      IOException ioex = new IOException("Root element omitted");
      MxXMLFileProcessingException e = new MxXMLFileProcessingException(ioex);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
  } // end addXMLNode()

  /**
   * Gets the file modification time.
   * @param filename the file name
   * @return the file modification time
   * @throws MxXMLFileProcessingException XML parser exception
   * @throws MxInvalidNumericAttributeException Attribute exception
   * @throws MxNonexistentFileException Nonexistent file exception
   */
  public synchronized long getFileModTime(File filename) throws
      MxXMLFileProcessingException,
      MxInvalidNumericAttributeException, MxNonexistentFileException {

    final String METHOD_NAME = "getReferenceCount(String filename)";

    DEBUG.enter(METHOD_NAME);
    if (DEBUG.check(15)) {
        DEBUG.fine("**** Node Access File mod time "+filename.lastModified());
    }
    
    DEBUG.exit(METHOD_NAME);

    return filename.lastModified();
  }


  /**
   * Find a MxCredential corresponding to the node name and protocol
   * @param searchNodeName node name
   * @param searchProtocol comm protocol
   */
  protected synchronized MxCredential findCredential(String searchNodeName,
      String searchProtocol) throws MxProtocolException {
    final String METHOD_NAME =
        "findCredential(List mxcredentials, String nodename, String protocol)";
    DEBUG.enter(METHOD_NAME);

    DEBUG.fine("Node credential Finding: {0} ::{1}",
               new Object[]{searchNodeName,searchProtocol});
    
    // set up our flags
    boolean found = false;
    MxCredential credential = null;
    // before starting, normalize the target node and protocol
    String normNodename = this.normalizeNode(searchNodeName);
    String protocol = searchProtocol.toLowerCase();
    // only process a 'nodelist' root
    if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
      Element em = null;
      List children = myRootElement.getChildren();
      int size = children.size();
      // need to now get an iterator to go over the list
      Iterator it = children.iterator();
      while (it.hasNext() && found == false) { // keep going until we run out or find it.
        // get the next object in the root node list
        Object o = it.next();
        if (o instanceof Element) { // if it is an element
          Element curElement = (Element) o;
          if (curElement.getName().equals(this.NODE_ELEMENT)) {
            // compare the name attribute
            String curNodeName = curElement.getAttributeValue(this.NAME_ELEMENT).
                                       toString();
            if (curNodeName != null) {
              if (curNodeName.equals(normNodename)) {
                DEBUG.log(10,"Found target Node:"+curNodeName);

                // if a match is found on the  node attribute,
                // iterate over the children to find the credential
                List nodesChildren = curElement.getChildren();
                int ch = nodesChildren.size();
                Iterator nodeChildrenIter = nodesChildren.iterator();
                Element credEm = null;
                while (nodeChildrenIter.hasNext() && found == false) {
                  Object curCred = nodeChildrenIter.next();
                  if (curCred instanceof Element) {
                    credEm = (Element) curCred;
                    if (credEm.getName().equals(this.CREDENTIAL_ELEMENT)) {
                      String proto = credEm.getAttributeValue(
                          this.PROTOCOL_ATTRIB).
                          toString();
                      if (proto.equals(searchProtocol)) {
                        found = true;
                        String encUserName = credEm.getAttributeValue(this.USERNAME_ATTRIB);
                        String encPassWord = credEm.getAttributeValue(this.PASSWORD_ATTRIB);
                        String encFlag     = credEm.getAttributeValue(this.ENCODED_ATTRIB);
                        byte[]  tmpPw = null;
                        byte[]  tmpUn = null;
                        String pw = encPassWord;
                        String un = encUserName;
                        if(encFlag != null && encFlag.equals("1")){
                          // base64 decode the results

                          tmpPw = Base64.decodeBase64(encPassWord.getBytes());
                          pw = new String(tmpPw);
                          tmpUn = Base64.decodeBase64(encUserName.getBytes());
                          un = new String(tmpUn);
                        }

                        credential = new MxCredential(curNodeName,
                            searchProtocol,
                            un,
                            pw);
                        // if a match was found then check whether defaults are
                        // used and replace the values if necessary.
                        if (!normNodename.equalsIgnoreCase("@default1")) {
                            DEBUG.log(10,"Processing: "+normNodename);
                            if ("@default1".equals(credential.getUsername()) ||
                                "@default1".equals(credential.getPassword())) {
                                    MxCredential defcred = this.findCredential(DEFAULT_PROTO,protocol);
                                    if (defcred == null) {
                                    MxProtocolException mpe = new
                                    MxProtocolException(protocol);
                                    throw mpe;
                                    }
                                   DEBUG.log(10,"using Default Credential: "+defcred.getTargetNode());
                                   if ("@default1".equals(credential.getUsername())) {
                                     credential.setUsername(defcred.getUsername());
                                   }
                                   if ("@default1".equals(credential.getPassword())) {
                                     credential.setPassword(defcred.getPassword());
                                   }
                              }
                        }
                      } // end if the protocol and credential match
                    } // end if the child name was credential
                  } // end if cred was an element
                } // end iterating over the credentials children


              } // end if name is equal to input credential name
            } // end if name isn't null
          } // end if it was a node
        } // end if was instance of Element
      } // end while
    } // end if myRootElement is 'nodelist

    if (found == false) {
      credential = null;
    }
    DEBUG.exit(METHOD_NAME);
    return credential;
  } // end findCredential

  /**
   * Find the default credentials for a protocol
   * @param searchProtocol comm protocol
   */
  protected synchronized List findAllDefaultCredentials(
      String searchProtocol) throws MxProtocolException {
    final String METHOD_NAME =
        "findAllDefaultCredentials(List mxcredentials, String defBase, String protocol)";
    DEBUG.enter(METHOD_NAME);

    DEBUG.log(10,"Finding: default credentials ::"+searchProtocol);
    List allDefaultsForProto = new ArrayList();
    int i = 0;
    searchProtocol = searchProtocol.toLowerCase();

    // only process a 'nodelist' root
    if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
      Element em = null;
      List children = myRootElement.getChildren();
      int size = children.size();
      // need to now get an iterator to go over the list
      Iterator it = children.iterator();
      while (it.hasNext() ) {

        // get the next object in the root node list
        Object o = it.next();
        if (o instanceof Element) { // if it is an element
          Element curElement = (Element) o;
          if (curElement.getName().equals(this.NODE_ELEMENT)) {
            // compare the name attribute
            String curNodeName = curElement.getAttributeValue(this.NAME_ELEMENT).
                                       toString();
            if (curNodeName != null && curNodeName.startsWith("@default")) {
              DEBUG.log(10,"Found default target Node:"+curNodeName);
              List nodesChildren = curElement.getChildren();
              int ch = nodesChildren.size();
              Iterator nodeChildrenIter = nodesChildren.iterator();
              Element credEm = null;
              while (nodeChildrenIter.hasNext()) {
                Object curCred = nodeChildrenIter.next();
                if (curCred instanceof Element) {
                  credEm = (Element) curCred;
                  if (credEm.getName().equals(this.CREDENTIAL_ELEMENT)) {
                    String proto = credEm.getAttributeValue(this.PROTOCOL_ATTRIB).
                        toString();
                    if (proto.equals(searchProtocol)) {
                      String encUserName = credEm.getAttributeValue(this.USERNAME_ATTRIB);
                      String encPassWord = credEm.getAttributeValue(this.PASSWORD_ATTRIB);
                      String encFlag     = credEm.getAttributeValue(this.ENCODED_ATTRIB);
                      byte[]  tmpPw = null;
                      byte[]  tmpUn = null;
                      String pw = encPassWord;
                      String un = encUserName;
                      if(encFlag != null && encFlag.equals("1")){
                        // base64 decode the results

                        tmpPw = Base64.decodeBase64(encPassWord.getBytes());
                        pw = new String(tmpPw);
                        tmpUn = Base64.decodeBase64(encUserName.getBytes());
                        un = new String(tmpUn);
                      }
                      String id = curNodeName.substring("@default".length());
                      MxDefaultCredential defCred =
                          new MxDefaultCredential(id,
                                                  searchProtocol,
                                                  un,
                                                  pw);
                      allDefaultsForProto.add(defCred);
                    } // end if protocol mached, add to return vector

                  } // end if the child name was credential
                } // end if cred was an element
              } // end iterating over the credentials children
            } // end if we found the right node
          } // end if node element was 'node'
        } // end if this was an element
      } // end iterator over myRootElement children
    } // end if myRootElement is 'nodelist

    DEBUG.exit(METHOD_NAME);
    return allDefaultsForProto;
  } // end findAllDefaultCredentials

 /**
   * Find a List of credentials
   * @param searchProtocol  String to search for
   * @return list of credentials
   */
  public synchronized List findCredentialsByProtocol(String searchProtocol) {
    final String METHOD_NAME =
        "findCredentialsByProtocol( String)";
    MxCredential credential;
    List protoCreds;

    DEBUG.enter(METHOD_NAME);

    DEBUG.log(10,"Finding all credentials for protocol: "+searchProtocol);

    protoCreds = new ArrayList();
    credential = null;


    // normalize the protocol
    searchProtocol = searchProtocol.toLowerCase();

    // only process a 'nodelist' root
    if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
      Element em = null;
      List children = myRootElement.getChildren();
      int size = children.size();
      // need to now get an iterator to go over the list
      Iterator it = children.iterator();
          while (it.hasNext() ) {
            // get the next object in the root node list
            Object o = it.next();
            if (o instanceof Element) { // if it is an element
              Element curElement = (Element) o;
              if (curElement.getName().equals(this.NODE_ELEMENT)) {

                  // compare the name attribute
                  String curNodeName = curElement.getAttributeValue(this.
                      NAME_ELEMENT).toString();
                  DEBUG.log(25,"have  Node:"+curNodeName);
                  // iterate over the children to find the credential
                  List nodesChildren = curElement.getChildren();
                  int ch = nodesChildren.size();
                  Iterator nodeChildrenIter = nodesChildren.iterator();
                  Element credEm = null;
                  while (nodeChildrenIter.hasNext()) {
                    Object curCred = nodeChildrenIter.next();
                    if (curCred instanceof Element) {
                      credEm = (Element) curCred;
                      if (credEm.getName().equals(this.CREDENTIAL_ELEMENT)) {
                        String proto = credEm.getAttributeValue(this.
                            PROTOCOL_ATTRIB).
                            toString();
                        if (proto.equals(searchProtocol)) {
                          String encUserName = credEm.getAttributeValue(this.USERNAME_ATTRIB);
                          String encPassWord = credEm.getAttributeValue(this.PASSWORD_ATTRIB);
                          String encFlag     = credEm.getAttributeValue(this.ENCODED_ATTRIB);
                          byte[]  tmpPw = null;
                          byte[]  tmpUn = null;
                          String pw = encPassWord;
                          String un = encUserName;
                          if(encFlag != null && encFlag.equals("1")){
                            // base64 decode the results

                            tmpPw = Base64.decodeBase64(encPassWord.getBytes());
                            pw = new String(tmpPw);
                            tmpUn = Base64.decodeBase64(encUserName.getBytes());
                            un = new String(tmpUn);
                          }
                          credential = new MxCredential(curNodeName,
                              searchProtocol,
                              un,
                              pw);
                          // add to the list
                          protoCreds.add(credential);
                        } // end if protocol mached, add to return vector

                      } // end if the child name was credential
                    } // end if cred was an element
                  } // end iterating over the credentials children

              } // end if node element was 'node'
            } // end if this was an element

          } // end iterator over myRootElement children

    } // end if myRootElement is 'nodelist

    DEBUG.exit(METHOD_NAME);
    return protoCreds;
  }

  /**
   * Find all credentials of a node
   * @param nodeName node name
   * @return list of MxCredential instances
   */
  public synchronized List findCredentialsByNode(String nodeName) {
    final String METHOD_NAME =
        "findCredentialsByNode(String)";
    MxCredential credential;
    List protoCreds;

    DEBUG.enter(METHOD_NAME);

    DEBUG.log(10,"Finding credentials for node: "+nodeName);

    // set up our flags
    boolean found = false;
    credential = new MxCredential();
    new MxCredential();
    protoCreds = new ArrayList();
    // normalize the node
    String normNodename = this.normalizeNode(nodeName);

    // only process a 'nodelist' root
    if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
      Element em = null;
      List children = myRootElement.getChildren();
      int size = children.size();
      // need to now get an iterator to go over the list
      Iterator it = children.iterator();
              while (it.hasNext() && found == false) { // keep going until we run out or find it.
                // get the next object in the root node list
                Object o = it.next();
                if (o instanceof Element) { // if it is an element
                  Element curElement = (Element) o;
                  if (curElement.getName().equals(this.NODE_ELEMENT)) {
                    // compare the name attribute
                    String curNodeName = curElement.getAttributeValue(this.
                        NAME_ELEMENT).toString();
                    if (curNodeName != null) {
                      if (curNodeName.equals(normNodename)) {
                        DEBUG.log(10,"Found target Node:"+curNodeName);
                        found = true;
                        // if a match is found on the  node attribute,
                        // iterate over the children to find the credential
                        List nodesChildren = curElement.getChildren();
                        int ch = nodesChildren.size();
                        Iterator nodeChildrenIter = nodesChildren.iterator();
                        Element credEm = null;
                        while (nodeChildrenIter.hasNext() ) {
                          Object curCred = nodeChildrenIter.next();
                          if (curCred instanceof Element) {
                            credEm = (Element) curCred;
                            if (credEm.getName().equals(this.CREDENTIAL_ELEMENT)) {
                              String proto = credEm.getAttributeValue(this.
                                  PROTOCOL_ATTRIB).
                                  toString();
                                String encUserName = credEm.getAttributeValue(this.USERNAME_ATTRIB);
                                String encPassWord = credEm.getAttributeValue(this.PASSWORD_ATTRIB);
                                String encFlag     = credEm.getAttributeValue(this.ENCODED_ATTRIB);
                                byte[]  tmpPw = null;
                                byte[]  tmpUn = null;
                                String pw = encPassWord;
                                String un = encUserName;
                                if(encFlag != null && encFlag.equals("1")){
                                  // base64 decode the results

                                  tmpPw = Base64.decodeBase64(encPassWord.getBytes());
                                  pw = new String(tmpPw);
                                  tmpUn = Base64.decodeBase64(encUserName.getBytes());
                                  un = new String(tmpUn);
                                }
                                credential = new MxCredential(curNodeName,
                                    proto,
                                    un,
                                    pw);
                                protoCreds.add(credential);
                            } // end if the child name was credential
                          } // end if cred was an element
                        } // end iterating over the credentials children
                      } // end if name is equal to input node name
                    } // end if name isn't null
                  } // end if node element was 'node'
                } // end if this was an element
              } // end while
    } // end if myRootElement is 'nodelist

    DEBUG.exit(METHOD_NAME);
    return protoCreds;
  }

   /**
    * List the credentials of all nodes
    * @return list of MxCredential instances
    */
   public synchronized List listAllCredentials() {
     final String METHOD_NAME =
         "findCredentialsByNode()";
     MxCredential credential;
     List allCreds;

     DEBUG.enter(METHOD_NAME);
     DEBUG.log(10,"Getting all credentials : ");



     // set up our flags
     credential = new MxCredential();
     new MxCredential();
     allCreds = new ArrayList();


     // only process a 'nodelist' root
     if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
       Element em = null;
       List children = myRootElement.getChildren();
       int size = children.size();
       // need to now get an iterator to go over the list
       Iterator it = children.iterator();
       while (it.hasNext() ) {
         // get the next object in the root node list
         Object o = it.next();
         if (o instanceof Element) { // if it is an element
           Element curElement = (Element) o;
           if (curElement.getName().equals(this.NODE_ELEMENT)) {
             // compare the name attribute
             String curNodeName = curElement.getAttributeValue(this.
                 NAME_ELEMENT).toString();
             DEBUG.log(10,"Found target Node:"+curNodeName);
             // iterate over the children to find the credential
             List nodesChildren = curElement.getChildren();
             int ch = nodesChildren.size();
             Iterator nodeChildrenIter = nodesChildren.iterator();
             Element credEm = null;
             while (nodeChildrenIter.hasNext() ) {
               Object curCred = nodeChildrenIter.next();
               if (curCred instanceof Element) {
                 credEm = (Element) curCred;
                 if (credEm.getName().equals(this.CREDENTIAL_ELEMENT)) {
                   String proto = credEm.getAttributeValue(this.
                       PROTOCOL_ATTRIB).
                       toString();
                     String encUserName = credEm.getAttributeValue(this.USERNAME_ATTRIB);
                     String encPassWord = credEm.getAttributeValue(this.PASSWORD_ATTRIB);
                     String encFlag     = credEm.getAttributeValue(this.ENCODED_ATTRIB);
                     byte[]  tmpPw = null;
                     byte[]  tmpUn = null;
                     String pw = encPassWord;
                     String un = encUserName;
                     if(encFlag != null && encFlag.equals("1")){
                       // base64 decode the results

                       tmpPw = Base64.decodeBase64(encPassWord.getBytes());
                       pw = new String(tmpPw);
                       tmpUn = Base64.decodeBase64(encUserName.getBytes());
                       un = new String(tmpUn);
                     }
                     credential = new MxCredential(curNodeName,
                         proto,
                         un,
                         pw);
                     allCreds.add(credential);
                 } // end if the child name was credential
               } // end if cred was an element
             } // end iterating over the credentials children
           } // end if node element was 'node'
         } // end if this was an element
       } // end iterator over myRootElement children
     } // end if myRootElement is 'nodelist

     DEBUG.exit(METHOD_NAME);
     return allCreds;
   }

   /**
    * Find a MxCredential corresponding to the node name and protocol
    * @param nodeName node name
    * @param protocol comm protocol
    */
   public synchronized List findCredentialsByNodeAndProtocol(String nodeName, String protocol) {
     final String METHOD_NAME = "findCredentialsByNodeAndProtocol(String,String)";
     MxCredential credential;
     List         protoCreds;
     DEBUG.enter(METHOD_NAME);
     DEBUG.log(10,"Finding credential for : "+nodeName+"::"+protocol);
     protoCreds = new ArrayList();
     try {
       credential = this.findCredential(nodeName, protocol);
       if (credential!= null)
            protoCreds.add(credential);
     }catch (MxProtocolException ex){
     }
     DEBUG.exit(METHOD_NAME);
     return protoCreds;
   }

   public synchronized long getLock(String lock, long iCount, File nodefileloc) throws
      MxFileLockTimeOutException, MxInvalidNumericAttributeException, MxXMLFileProcessingException, MxNonexistentFileException, MxFileCreateException {
    final String METHOD_NAME = "getLock(String lock)";
    DEBUG.enter(METHOD_NAME);

    File tmpFile = MxPathProperty.getExpandedFilePath("VCONFIG",lock);
    DEBUG.fine("creating lock.tmp BASEDIR : {0} ",new Object[]{tmpFile.getAbsolutePath()});

    boolean create = false;
    boolean stale = false;
    int count = 0;
    long curModTime = 0;
    try {
      while (!create) {
          create = tmpFile.createNewFile();
          if(DEBUG.check(10)){DEBUG.log(10,"Create status: "+create);}

        if (!create) {

          curModTime = this.getFileModTime(nodefileloc);
          if (curModTime == iCount)
          {
            if(stale == false) {
              stale = true;
            }
          }
          count++;
          wait(TIMEOUT);
          if(DEBUG.check(10)){DEBUG.log(10,"Count:"+count);}
          if (count == 50) {
              if (stale == true){
                  // open up lock for others
                  lockFileCreated = true;
                  this.releaseLock(lock);
                  DEBUG.log(10,"Releasing node security stale lock ");
                  count = 0;
              }else {
                DEBUG.log(10," lock timeout ");
                MxFileLockTimeOutException timeout = new MxFileLockTimeOutException();
                DEBUG.exception(timeout);
                DEBUG.exit(METHOD_NAME);
                throw timeout;
                }
          }
        }
        else {
          lockFileCreated = true;
        }
      }

    }
    catch (IOException e) {
      DEBUG.exception(e);
      MxFileCreateException ex = new MxFileCreateException(e);
      DEBUG.exit(METHOD_NAME);
      throw ex;
    }
    catch (InterruptedException e) {
    }

    DEBUG.exit(METHOD_NAME);
    return iCount;
  }

  /**
   * Release a lock on a file
   * @param lock
   */
  public synchronized void releaseLock(String lock) {
    final String METHOD_NAME = "releaseLock(String lock)";
    DEBUG.enter(METHOD_NAME);

    if(lockFileCreated == false){
      return;
    }
    File basedir = MxPathProperty.getExpandedPath("VCONFIG");
    if(DEBUG.check(15)) {DEBUG.fine("removing lock.tmp BASEDIR : "+basedir.getPath()+File.separator+lock);}
    File tmpFile = new File(basedir + File.separator + lock);
    tmpFile.delete();
    lockFileCreated = false;
    this.notifyAll();
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Get the node security filename
   */
  public synchronized File getNodeFile() throws
          MxFileCreateException {
      final String METHOD_NAME = "getNodeFile()";
      DEBUG.enter(METHOD_NAME);
      File xmlfile = null;
      // check VCONFIG/nodesecurity.xml first
      try{
          xmlfile = MxNodeSecurityUtils.NODE_FILESPEC;
          // if VCONFIG/nodesecurity.xml doesn't exist, create an empty version
          if (xmlfile.exists() == false) {
            PrintWriter pw = new PrintWriter(new
                FileWriter(xmlfile),
                true);

            pw.println("<?xml version='1.0' encoding='UTF-8'?>");
            pw.println("<nodelist>");
            pw.println("<refcount count='0' />");
            pw.println("</nodelist>");
          }
      }catch(IOException io){


          String nodefileloc = NODE_FILE;

          xmlfile = new File(nodefileloc);

          if (xmlfile.exists() == false) {
              try{
                  PrintWriter pw = new PrintWriter(new
                  FileWriter(nodefileloc),
                  true);

                  pw.println("<?xml version='1.0' encoding='UTF-8'?>");
                  pw.println("<nodelist>");
                  pw.println("<refcount count='0' />");
                  pw.println("</nodelist>");

              }catch(IOException ioex){
                  MxFileCreateException ex = new MxFileCreateException(ioex);
                  DEBUG.exception(ex);
                  DEBUG.exit(METHOD_NAME);
                  throw ex;
              }

          }
      }
      DEBUG.exit(METHOD_NAME);
      return xmlfile;
  }
  
  public synchronized void normalizeCredential(MxCredential mxcred){
       return;
  }


  public synchronized String normalizeNode(String nodename){
       String normNodename = nodename;
       if (nodename.equalsIgnoreCase("@default1")) {
              return normNodename;
       }
       else{
       return normNodename;
       }
  }

   /**
***    in-line parse of a user node file
***     pass in the filename, return a vector of credentials
***/
  public synchronized Vector addXMLNodes(String filename) throws MxXMLFileProcessingException, MxNonexistentFileException {

      Vector credentials = new Vector();
      Vector elements    = new Vector();
      String nodeName    = null;
      MxElement element  = new MxElement();
      MxCredential mxcred = null;
      credentials.removeAllElements();
      elements.removeAllElements();
      elements      = this.parseUserFile(filename);
      credentials  = this.makeMxCredentials(elements);
      return credentials;
  }

  public synchronized Vector parseUserFile(String filename) throws MxXMLFileProcessingException, MxNonexistentFileException {
    final String METHOD_NAME = "parseUserFile(String filename)";
    DEBUG.enter(METHOD_NAME);

    Vector  parsedElements = new Vector();
    // get the root element from the xml data
    Element element     = null;
    parsedElements.removeAllElements();

    DEBUG.log(10,"Parsing file: "+filename);
    element = this.setXMLRoot(filename);
    inputElements.removeAllElements();
    parsedElements = this.xmlGeneralParser(element, TARGET_ELEMENT);
    DEBUG.exit(METHOD_NAME);
    return parsedElements;
  }
  /**
   * Load the XML data into memory
   * @param filename the file name
   * @return the document root
   * @throws MxNonexistentFileException Nonexistent file exception
   * @throws MxXMLFileProcessingException XML parser exception
   */
  public synchronized  Element setXMLRoot(String filename) throws MxNonexistentFileException,
                                                      MxXMLFileProcessingException {

    final String METHOD_NAME = "setXMLRoot(String filename)";
    DEBUG.enter(METHOD_NAME);
    DEBUG.log(10,"filename:" + filename);

    // open the file

    Element jdomElement = null;
    FileInputStream fi = null;
    try {
      fi = new FileInputStream(filename);
    }
    catch(IOException fnf) {
      MxNonexistentFileException e = new MxNonexistentFileException(filename);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    SAXBuilder  saxBuilder = new SAXBuilder();
    // do not resolve external entities or external DTDs
    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    try {
      userJdomDocument = saxBuilder.build( fi );
    }
    catch(JDOMException jex) {
      MxXMLFileProcessingException e = new MxXMLFileProcessingException(jex);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    catch(IOException ioex) {
      DEBUG.exception(ioex);
      DEBUG.exit(METHOD_NAME);
    }

    DEBUG.exit(METHOD_NAME);
    return userJdomDocument.getRootElement();
  }

/**
* Iterate through the input Vector of MxElements and
* return a List of MxCredentials corresponding to the data in the vector.
* This uses a single iteration through the elements.
* If a node element is encountered, remember its name
* as you go since all the credential elements following it are part
* of the same block
* @param nodeElements  - Vector of MxElement s
**/
public synchronized Vector makeMxCredentials(Vector nodeElements)
{
  final String METHOD_NAME = "makeMxCredentials(Vector)";
  DEBUG.enter(METHOD_NAME);
  String nodeName = null;
  boolean fileStatus = true;
  Vector mxnodes = new Vector();
  String un = null;
  String pw = null;
  MxElement testElem = new MxElement();

  for (int i = 0; i < nodeElements.size(); i++)
  {

    testElem = (MxElement) nodeElements.elementAt(i);

    if(testElem.getAction().equals("PUSH")){

      if (testElem.getTagName().equals(this.NODE_ELEMENT))
      {

        Hashtable attributes = testElem.getAttributes();
        nodeName = (String) attributes.get(this.NAME_ELEMENT);
      }
      else if (testElem.getTagName().equals(this.CREDENTIAL_ELEMENT))
      {
        Hashtable attributes = testElem.getAttributes();
        MxCredential mxcred = new MxCredential();

          un = (String)attributes.get(this.USERNAME_ATTRIB);
          pw = (String)attributes.get(this.PASSWORD_ATTRIB);

        mxcred.setTargetNode(nodeName);
        // lower case to reduce false negatives during search
        mxcred.setProtocol(((String) attributes.get(this.PROTOCOL_ATTRIB)).toLowerCase());
        if(pw != null) {
            mxcred.setPassword(pw);
        }
        if (un != null){
            mxcred.setUsername(un);
        }
        mxnodes.addElement(mxcred);
      }
    }
  }
  DEBUG.exit(METHOD_NAME);
  return mxnodes;
}

/**
* Collects a PUSH/POP sequence of MxElements for the target element
* and everything below it, starting from the given element.
**/
    public synchronized Vector xmlGeneralParser(Element element,
                                      String targetElement)
    {
        final String METHOD_NAME = "xmlGeneralParser(Element element, String targetElement)";
        DEBUG.enter(METHOD_NAME);

        MxElement elemStart = new MxElement();
        if(element.getName().equals(targetElement)){
          targetFound = true;
        }

        if(targetFound == true) {

          elemStart.setAction("PUSH");
          elemStart.setTagName(element.getName());
          elemStart.setText(element.getText());

          List attributeNames = element.getAttributes();
          Iterator it = attributeNames.iterator();

          while(it.hasNext()){

            Attribute at = (Attribute) it.next();
            elemStart.setAttributes(at.getName(),at.getValue());

          }

          inputElements.addElement(elemStart);
        }
        List children = element.getContent();
        Iterator iterator = children.iterator();

        while(iterator.hasNext())
        {
          Object o = iterator.next();
          if (o instanceof Element)
          {
            this.xmlGeneralParser((Element)o, targetElement);
          }
        }

        if(element.getName().equals(targetElement)){

          MxElement elemEnd = new MxElement();
                     elemEnd.setAction("POP");
                     elemEnd.setTagName(element.getName());
                     inputElements.addElement(elemEnd);
                     targetFound = false;
        }

        if(targetFound == true) {

                     MxElement elemEnd = new MxElement();
                               elemEnd.setAction("POP");
                               elemEnd.setTagName(element.getName());
                               inputElements.addElement(elemEnd);

        }

        DEBUG.exit(METHOD_NAME);
        return inputElements;

    }


}
