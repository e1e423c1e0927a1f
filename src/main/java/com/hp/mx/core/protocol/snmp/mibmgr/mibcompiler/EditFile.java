/*
 * Moves a MIB's traps and variables between the database and a text edit file in the mibs
 * directory. initEditfileFromDb loads every trap and variable of a MIB and writes a "#MIBFILE:"
 * header, the trap blocks, the variable blocks and an "#END_MIBFILE" trailer. writeMibItemsToDb
 * reads such a file and scans for "#START_VARNAME" and "#START_TRAPNAME" markers. It loads each
 * declaration into the single reused myVariable or myTrap object and writes that object to the
 * database. The inherited editFileIn and editFileOut streams carry state between methods, so a
 * reader or writer must be opened before the helpers that use it.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.MibVariable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

public class EditFile extends EditFileDb {

  /**
   * Declaration type codes. END_OBJ also ends reading when no further marker is found.
   */
  static final int VARIABLE_OBJ = 1;
  static final int TRAP_OBJ = 2;
  static final int END_OBJ = 10;

  String m_mibFilename;

  class typeObject {
    int typeCode;
    String itemName;
  }

  /**
   * One object of each kind is reused for every declaration. The trap is reset with initDefaults
   * before each read, while the variable only has its name replaced.
   */
  MibVariable myVariable = new MibVariable();
  MibTrap     myTrap = new MibTrap();


  /**
   * With the working directory inside the source tree, the path is cut back to that point;
   * otherwise the mibs folder is appended. The path is built with backslashes and returned with
   * the platform's separator.
   */
  public static String getMibDir() {

    String path = System.getProperty("user.dir").replace(File.separatorChar, '\\');
    int index;
    // For example, a working directory of C:\work\src\com\hp\mx\core\protocol\snmp becomes
    // C:\work\src\com\hp\mx\core\protocol\snmp\mibs\, and C:\work becomes
    // C:\work\com\hp\mx\core\protocol\snmp\mibs\. The trailing separator lets callers append file
    // names directly.
    if ((index=path.indexOf("com\\hp\\mx\\core\\protocol"))<0) {

      path += "\\com\\hp\\mx\\core\\protocol\\snmp\\mibs\\";

    } else {
      path = path.substring(0, index)+"com\\hp\\mx\\core\\protocol\\snmp\\mibs\\";
    }
    return (path.replace('\\', File.separatorChar));
  }

  private typeObject  getNextDeclHdr() {
    typeObject myReturn = new typeObject();
    try {
      String line = editFileIn.readLine();
      while (line != null)  {
        if (line.indexOf("#START_VARNAME") != -1) {
          // Skips 15 characters: the 14-character marker plus one separator. This assumes the
          // marker starts the line.
          myReturn.itemName = line.substring(15).trim();
          myReturn.typeCode = EditFile.VARIABLE_OBJ;
          return (myReturn);
        } else if (line.indexOf("#START_TRAPNAME") != -1) {
          // Skips 16 characters: the 15-character marker plus one separator.
          myReturn.itemName = line.substring(16).trim();
          myReturn.typeCode = EditFile.TRAP_OBJ;
          return (myReturn);
        } else if (line.indexOf("#END_MIBFILE") != -1) {
          myReturn.itemName = null;
          myReturn.typeCode = EditFile.END_OBJ;
          return (myReturn);
        }
        line = editFileIn.readLine();
      }
    } catch (IOException ioex) {
    }
    // At end of file or on a read error, typeCode keeps its default 0 and readNextDecl then
    // returns END_OBJ.
    return (myReturn);
  }


  int readNextDecl() {
    int type=EditFile.END_OBJ;
    String itemName=null;
    typeObject parseDecl = getNextDeclHdr();
    switch (parseDecl.typeCode) {
    case EditFile.VARIABLE_OBJ:
      myVariable.setVarname(parseDecl.itemName);
      readMibVar(myVariable);
      type = EditFile.VARIABLE_OBJ;
      break;
    case EditFile.TRAP_OBJ:
      myTrap.initDefaults();
      myTrap.setTrapname(parseDecl.itemName);
      readTrap(myTrap);
      type = EditFile.TRAP_OBJ;
      break;
    case EditFile.END_OBJ:
      type = EditFile.END_OBJ;
      break;
    default:
      break;
    }
    return(type);
  }

  public void writeHeaderToEditfile( String mibname )
  {
    try {
      // Writes the header line followed by a blank line. Write errors are ignored here and in the
      // trailer.
      editFileOut.write("#MIBFILE: " + mibname);
      editFileOut.newLine();
      editFileOut.newLine();
    } catch (IOException ioex) {
    }
  }

  public void writeTrailerToEditfile()
  {
    try {
      editFileOut.write("#END_MIBFILE");
      editFileOut.newLine();
    } catch (IOException ioex) {
    }
  }


  public void writeItemsToEditfile(int type, Vector objects)
  {
    int count = objects.size();
    for (int i=0; i<count; i++) {
      // type selects the cast, so every element must be of the matching class.
      if (type == EditFile.VARIABLE_OBJ) writeMibVar((MibVariable) objects.elementAt(i));
      if (type == EditFile.TRAP_OBJ) writeTrap((MibTrap) objects.elementAt(i));

    }
  }

  public String getMibName(String editfile) {
    String mibFile = null;
    try {
      // Leaves editFileIn open and assigned. A missing file returns null.
      editFileIn = new BufferedReader(new FileReader(editfile));
      mibFile = readMibName().trim();
    } catch (FileNotFoundException fnfe) {
    }
    return(mibFile);
  }

  // Read Traps and Vars from DB and write them to the edit file
  public int initEditfileFromDb(String mibFilename, String editfile)
  {
    Vector trapItems;
    Vector varItems;
    trapItems = getAllTrapsByMib(mibFilename);
    int count = trapItems.size();
    MibTrap []trapArray = new MibTrap[count];
    int i;
    for(i=0; i<count; i++){
      trapArray[i] = new MibTrap();
      // Each trap name in the Vector is replaced in place by its loaded MibTrap, so the Vector can
      // be passed straight to writeItemsToEditfile.
      trapArray[i].getObject(Locale.ENGLISH, (String) trapItems.elementAt(i));
      trapItems.setElementAt(trapArray[i], i);
    }
        varItems = getAllMibVarsByMib(mibFilename);
    count = varItems.size();
    MibVariable []varArray = new MibVariable[count];
    for(i=0; i<count; i++){
      varArray[i] = new MibVariable();
      varArray[i].getObjectInfoByName((String) varItems.elementAt(i));
      varItems.setElementAt(varArray[i], i);
    }
    try {
      // editfile is a bare name placed in the mibs directory. Any I/O failure is ignored and 0 is
      // still returned.
      editFileOut = new BufferedWriter(new FileWriter(new StringBuffer().append(EditFile.getMibDir()).append(editfile).toString()));
      writeHeaderToEditfile(mibFilename);
      writeItemsToEditfile(EditFile.TRAP_OBJ, trapItems);
      writeItemsToEditfile(EditFile.VARIABLE_OBJ, varItems);
      writeTrailerToEditfile();
      editFileOut.flush();
      editFileOut.close();
      editFileOut = null;
    } catch (FileNotFoundException fnfe) {
    } catch (IOException ioex) {
    }
    return(0);
  }


  public int writeMibItemsToDb(String editfile) {
    try {
      System.out.println("File = " + editfile);
      // Unlike initEditfileFromDb, editfile is opened as given, without the mibs directory prefix.
      editFileIn = new BufferedReader(new FileReader(editfile));
      int type;
      // Loops until a trailer marker or end of file, since both yield END_OBJ.
      while ((type = readNextDecl()) != EditFile.END_OBJ) {
        switch (type) {
        case EditFile.VARIABLE_OBJ:
          myVariable.writeDatabase();
          break;

        case EditFile.TRAP_OBJ:
          myTrap.writeDatabase(Locale.ENGLISH);
          break;

        default:
          break;
        }
      }
    } catch (FileNotFoundException fnfe) {
    }
    return(0);
  }

  public boolean editfileExists(String mibFile) {
    if (mibFile == null) {
      return(false);
    }
    // Replaces the last three characters with "rev", so "cpqhost.mib" is checked as "cpqhost.rev"
    // in the mibs directory.
    String editFile = mibFile.substring(0, mibFile.length()-3) + "rev";
    File myFile = new File(EditFile.getMibDir().concat(editFile));
    return(myFile.exists());
  }

  public static void main(String[] args) {
    EditFile vEditFile = new EditFile();
    vEditFile.invokedStandalone = true;
    // args[0] names the MIB, and the output always goes to cpqhost.rev.
    vEditFile.initEditfileFromDb(args[0], "cpqhost.rev");
  }

  private boolean invokedStandalone = false;

}
