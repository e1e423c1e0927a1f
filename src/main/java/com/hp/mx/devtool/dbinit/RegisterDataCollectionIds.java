/*
 * Reads a data-collection definition file with one StreamTokenizer in two consecutive sections and
 * builds data-collection objects from the tokens. The first section is a run of category records,
 * each turned into a DCCategories, until an ENDCAT word or end of input. The second section
 * continues from the same tokenizer position and reads poll-item records, each turned into a
 * DCPolledItems and linked by name to a category through CreateNewCategoryChild. Each poll
 * record's MIF field is passed to parseMIFdata, which tokenizes it again, constructs
 * DCPolledDMIItem objects and returns their ids joined into the string the poll item receives.
 * After parsing, DCPolledDMIItem.clearUnusedMifItems runs, and
 * DataCollectorComponent.setAllDeviceCollectedStatesToRetry is called only if some item reported a
 * change.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.tools.datacollection.DCCategories;
import com.hp.mx.core.tools.datacollection.DCPolledDMIItem;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.DataCollectorComponent;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;

/**
 * Class to load and update the database values for the PollItems entry and DMI attributes.
 *<P>
 * This class reads in a file dcdata.dat which contains the categories and all the valid Items to be polled.<p>
 *
 * It also creates or updates the MIF data entries for each entry.
 */
public class RegisterDataCollectionIds {

	/**
	 * Parser states for loadData, where each state names the field the next token fills. Category
	 * records go CAT, PARCAT, CATHID, CATHIST, so hidden comes before history despite the
	 * numbering. Poll records go POLLID, CAT, POLLDESC, POLLTYPE, SNMPID, MIFFID, INDEX, HANDLER,
	 * HANDLERINFO, PROTO, MIBHIST, MIBISKEY, MIBKEY. Their constant initializers are what let them
	 * serve as switch case labels.
	 */
	public final int BASE_STATE = 0;
	public final int CAT_STATE = 1;
	public final int PARCAT_STATE = 2;
	public final int CATHIST_STATE = 3;
	public final int CATHID_STATE = 4;
	public final int POLLDESC_STATE = 5;
	public final int POLLTYPE_STATE = 6;
	public final int POLLID_STATE = 7;
	public final int SNMPID_STATE = 8;
	public final int MIFFID_STATE = 9;
	public final int INDEX_STATE = 10;
	public final int HANDLER_STATE = 11;
	public final int HANDLERINFO_STATE = 12;
	public final int PROTO_STATE = 13;
	public final int MIBHIST_STATE = 14;
	public final int MIBISKEY_STATE = 15;
	public final int MIBKEY_STATE = 16;

	/**
	 * States for parseMIFdata: MIFNAME, DEFBODY, GROUPNAME, VERSION and INDEX read a group header,
	 * ATTRIBUTE reads one attribute, and POSTATTRIBUTE waits for a separator. SAMEGROUP reads the
	 * name after a ',', and DMI_BASE_STATE ignores every token.
	 */
	public final int DMI_BASE_STATE = 20;
	public final int DMI_MIFNAME_STATE = 21;
	public final int DMI_DEFBODY_STATE = 22;
	public final int DMI_GROUPNAME_STATE = 23;
	public final int DMI_VERSION_STATE = 24;
	public final int DMI_INDEX_STATE = 25;
	public final int DMI_ATTRIBUTE_STATE = 26;
	public final int DMI_POSTATTRIBUTE_STATE = 27;
	public final int DMI_SAMEGROUP_STATE = 28;

	/**
	 * Set by the separator read after a DMI attribute and turned into the joiner placed before a
	 * later MIF id. A ',' gives SAMEGROUP and ",", a ';' gives JOIN and ",J", and a ':' gives
	 * RETRY and ",R"; NORMAL adds nothing.
	 */
	public final int DMI_MODE_NORMAL = 1;
	public final int DMI_MODE_SAMEGROUP = 2;
	public final int DMI_MODE_JOIN = 3;
	public final int DMI_MODE_RETRY = 4;


	/**
	 * Driver method. Pass in the name of the input file or the program will find the file on its own.
	 * @param args String[]
	 */
	public static void main(String[] args) {
		boolean retVal=true;
				RegisterDataCollectionIds theLoader = new RegisterDataCollectionIds();
		// Exactly one argument is taken as the file path. Zero or several arguments fall back to
		// dcdata.dat in the directory that MxPathProperty expands for DATACOL.
		if (args.length == 1) {
				System.out.println("Loading Data collection info from " + args[0]);
			retVal = theLoader.loadData(args[0]);
		}
		else {
			System.out.println("Loading Data collection info from dcdata.dat");
		File myPath = MxPathProperty.getExpandedPath("DATACOL");
		File myFile = new File(myPath, "dcdata.dat");
			retVal = theLoader.loadData(myFile.getAbsolutePath());
		}
		// Exit status is 0 when loadData returned true and 1 otherwise. loadData returns false
		// only for a missing file or an IOException, not for parse errors.
		if (retVal == true) {
			System.exit(0);
		}
		else {
			System.exit(1);
		}
	}
	
	/**
	 * Loads the categories and poll items from the given file.
	 * @param datFile String full path to the dcdata.dat file
	 * @return boolean false if the file could not be found or read, true otherwise.
	 */

	public boolean loadData (String datFile) {
		// Set when any DCPolledItems reports getChangedOrNew, and checked after parsing to decide
		// on the retry call.
		boolean someChangeOccurred = false;
		BufferedInputStream fStr;
		StreamTokenizer tok;
		try {
			InputStream fIn = new FileInputStream(datFile);
			fStr = new BufferedInputStream(fIn);
			// Beginning token setup
			tok = new StreamTokenizer(fStr);
		}
		catch (FileNotFoundException fex) {
			// Only a missing file can fail at this point, because the tokenizer is built before
			// anything is read.
			System.out.println("The data collection file was not found " +
							   datFile);
			return false;
		}
		try {
		String currentToken = null;
		// Beginning token setup
		tok.commentChar('#');
		tok.slashSlashComments(true);
		tok.slashStarComments(true);
		tok.quoteChar('"');
		tok.wordChars('a', 'z');
		tok.wordChars('A', 'Z');
		tok.wordChars('.', '.');
		tok.whitespaceChars(' ', ' ');
		tok.whitespaceChars('\t', '\t');
		tok.parseNumbers();
		tok.ordinaryChar('?');
		tok.ordinaryChar(';');
		tok.ordinaryChar('(');
		tok.ordinaryChar(')');
		// The single quote is ordinary here, so outside a double-quoted string it becomes a
		// one-character token that the loops skip. Inside a double-quoted field it stays in sval,
		// where parseMIFdata uses it as its quote character.
		tok.ordinaryChar('\'');

		boolean done = false;
		String category = "";
		String parentCat = "";
		boolean catHiddenState = false;
		boolean catHistState = false;

		// Section 1 reads category records of four tokens: name, parent name, hidden flag, history
		// flag. For example "Disk" "Root" 0 1 gives category Disk under Root, not hidden, with
		// history on.
		int curState = CAT_STATE;

		while (!done) {
			if (tok.nextToken() == StreamTokenizer.TT_EOF) {
				done = true;
				continue;
			}
			else {
				// Only quoted strings, words and numbers advance the state machine. Punctuation
				// such as ; ( ) and single quotes is skipped, so it can sit between fields as a
				// separator.
				if (tok.ttype == '"' || tok.ttype == tok.TT_WORD || tok.ttype == tok.TT_NUMBER) {
				} else {
					continue;
				}
				if (tok.ttype == '\n') {
					curState = CAT_STATE;
				}
				switch (curState) {
					case BASE_STATE: {
						//this exists as we read in the next item everytime
						break;
					}
					case CAT_STATE: {
						if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							category = tok.sval.trim();
							curState = PARCAT_STATE;
							// ENDCAT, in any letter case and quoted or not, ends section 1 when it
							// appears in the name position. The tokenizer stays just past it for
							// section 2.
							if (category.equalsIgnoreCase ("ENDCAT")) {
								done = true;
								curState = BASE_STATE;
							}
						}
						else {
							// A number where a name is expected stops section 1 with a message.
							// Section 2 still starts from the next token, and loadData can still
							// return true.
							done = true;
							System.out.println("Error cat state parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;
					}
					case PARCAT_STATE: {
						if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							parentCat = tok.sval.trim();
							curState = CATHID_STATE;
						}
						else {
							done = true;
							System.out.println("Error B parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;
					}
					case CATHIST_STATE: {
						if (tok.ttype == tok.TT_NUMBER) {
							catHistState = false;
							// Any nonzero number sets the flag; 0 or 0.0 leaves it false.
							if (tok.nval != 0.0) catHistState = true;
							// The category is built only when the fourth field arrives, from
							// values gathered in the previous three states. The new object is not
							// kept in this method.
							DCCategories newCategory = new DCCategories(category,
								parentCat,
								catHiddenState, catHistState);
							curState = CAT_STATE;
						}
						else {
							done = true;
							System.out.println("Error D parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;
					}
					case CATHID_STATE: {
						// CATHID_STATE follows PARCAT_STATE, so the hidden flag is the third field
						// and the history flag the fourth.
						if (tok.ttype == tok.TT_NUMBER) {
							catHiddenState = false;
							if (tok.nval != 0.0) catHiddenState = true;
							curState = CATHIST_STATE;
						}
						else {
							done = true;
							System.out.println("Error C parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;
					}
				}
			}
		}
		// ********** SECTION 2 - LOAD Poll Info ***************
		String pDescription="";
		String SNMPID="";
		int pollType=0;
		String MIFFIDs="";
		int prefPollId=0;
		int IndexType =0;
		String handler="";
		String handlerInfo ="";
		int prefProto = 0;
		boolean histFlag = false;
		boolean isKeyData = false;
		int keyId =0;

		done = false;
		Class c;
		DCPolledItems newItem;
		// Section 2 poll records start with a number, followed by category, description, poll
		// type, SNMP id, MIF field, index type, handler class, handler info, protocol, history
		// flag, key flag and key id. A record is processed when its key id is read.
		curState = POLLID_STATE;

		while (!done) {
			// If section 1 stopped at end of input, the tokenizer already reports TT_EOF and
			// section 2 reads nothing.
			if (tok.ttype == tok.TT_EOF) break;
			if (tok.nextToken() == StreamTokenizer.TT_EOF) break;
			else {
				if (tok.ttype == '"' || tok.ttype == tok.TT_WORD || tok.ttype == tok.TT_NUMBER) {}

				else {
					continue;
				}
				if (tok.ttype == '\n') curState = POLLID_STATE;
				switch (curState) {
					case BASE_STATE: {
						//this exists as we read in the next item everytime
						break;
					}
					case CAT_STATE: {
						if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							category = tok.sval.trim();
							curState = POLLDESC_STATE;
							// ENDMIB is recognised only in the category slot, so it must follow a
							// poll id number. End of input without ENDMIB also ends the loop.
							if (category.equalsIgnoreCase ("ENDMIB")) {
								done = true;
								System.out.println("Done with all - ");
								curState = BASE_STATE;
							}
						}
						else {
							done = true;
							System.out.println("Error cat parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;
					}
					case POLLDESC_STATE: {
						
						if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							pDescription = tok.sval.trim();
							curState = POLLTYPE_STATE;
						}
						else {
							done = true;
							System.out.println("Error polldesc parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;

					}case POLLTYPE_STATE: {
						if (tok.ttype == tok.TT_NUMBER) {
							// Numeric fields are cast from double with (int), which truncates, so
							// 2.7 becomes 2.
							pollType = (int) tok.nval;
							curState = SNMPID_STATE;
						}
						else {
							done = true;
							System.out.println("Error M C parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;

					}case SNMPID_STATE: {
						if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							SNMPID = tok.sval.trim();
							curState = MIFFID_STATE;
						}
						else {
							done = true;
							System.out.println("Error M D parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;
					}
					case MIFFID_STATE: {
						if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							// The whole MIF field is kept as one string here and parsed only when
							// the record's last field arrives.
							MIFFIDs = tok.sval.trim();
							curState = INDEX_STATE;
						}
						else {
							done = true;
							System.out.println("Error M E parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;
					}
					case INDEX_STATE: {
						if (tok.ttype == tok.TT_NUMBER) {
							IndexType = (int) tok.nval;
							curState = HANDLER_STATE;
						}
						else {
							done = true;
							System.out.println("Error M F parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;

					}
					case HANDLER_STATE: {
						if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							handler = tok.sval.trim();
							curState = HANDLERINFO_STATE;
						}
						else {
							done = true;
							System.out.println("Error M G parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;

					}
					case HANDLERINFO_STATE: {
						if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							handlerInfo = tok.sval.trim();
							curState = PROTO_STATE;
						}
						else {
							done = true;
							System.out.println("Error M G2 parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;

					}
					case PROTO_STATE: {
						// The protocol may be a raw number, used as is, or the word SNMP, DMI or
						// WBEM in any case, mapped to the DCPolledItems constants. Any other word
						// stops parsing.
						if (tok.ttype == tok.TT_NUMBER) {
							prefProto = (int) tok.nval;
							curState = MIBHIST_STATE;
							break;
						} else	if (tok.ttype == '"' || tok.ttype == tok.TT_WORD) {
							if (tok.sval.equalsIgnoreCase("SNMP")) {
								prefProto = DCPolledItems.DC_PROTO_SNMP;
								curState = MIBHIST_STATE;
							} else if (tok.sval.equalsIgnoreCase("DMI")) {
								prefProto = DCPolledItems.DC_PROTO_DMI;
								curState = MIBHIST_STATE;
							} else if (tok.sval.equalsIgnoreCase("WBEM")) {
								prefProto = DCPolledItems.DC_PROTO_WBEM;
								curState = MIBHIST_STATE;
							} else {
								done = true;
								System.out.println("BAD PROTO NAME " + tok.sval);
							}
							
						}
						else {
							done = true;
							System.out.println("Error M H parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;
						
					}
					case MIBHIST_STATE: {
						if (tok.ttype == tok.TT_NUMBER) {
							histFlag=false;
							if (tok.nval != 0.0) histFlag = true;
							curState = MIBISKEY_STATE;
						}
						else {
							done = true;
							System.out.println("Error M I parsing at line " +
											   tok.lineno() +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype);
						}
						break;

					}case MIBISKEY_STATE: {
					if (tok.ttype == tok.TT_NUMBER) {
						isKeyData=false;
						if (tok.nval != 0.0) isKeyData = true;
						curState = MIBKEY_STATE;
					}
					else {
						done = true;
						System.out.println("Error M J parsing at line " +

										   tok.lineno() +
										   " cur string " + tok.sval +
										   " ttype " + tok.ttype);
					}
					break;

				}case MIBKEY_STATE: {
					if (tok.ttype == tok.TT_NUMBER) {
						keyId = (int) tok.nval;
						// parseMIFdata runs before the handler check, so its DCPolledDMIItem
						// objects are built even when the handler class fails to load.
						String saveMifStr = parseMIFdata(MIFFIDs,tok.lineno());

						try {
                            // The handler name must be loadable by Class.forName. On failure a
                            // message is printed and no DCPolledItems is built from this record.
                            c = Class.forName(handler);
                        } catch (Exception ex) {
                            System.out.println(
								"No Handler defined Exception " + handler + " "
								+ ex + " Line " + tok.lineno());
                            break;
                        }
                        newItem = null;
                        try {
                            // Receives every field gathered in this record, with the parsed MIF id
                            // string in place of the raw MIF field.
                            newItem = new DCPolledItems(pDescription,
								prefPollId,
								pollType,
								SNMPID,
								saveMifStr,
								IndexType,
								handler, handlerInfo,
								prefProto,
								histFlag,
								isKeyData,
								keyId);
							if (newItem.getChangedOrNew() == true) {
								someChangeOccurred = true;
							}
                        } catch (java.lang.ExceptionInInitializerError ex) {
                            System.out.println("Error processing item " +
											   pDescription + " " + ex +
											   " at line " + tok.lineno());
							curState = POLLID_STATE;
							break;
                        }
						// A poll id of -1 makes the code use the existing item stored under
						// prefPollId instead, and that item's id is then used for the category
						// link.
						if (newItem.getPollId() == -1) {
							newItem = DCPolledItems.getPolledItem(new Integer(prefPollId));
						}
                        if (newItem == null) {
                            System.out.println("Error processing item " +
											   pDescription);
							curState = POLLID_STATE;
							break;
						}
						DCCategories theCategory = null;
						// The category is found by name only. A blank or unknown name prints a
						// warning, and no category child is created for the item.
						if (category != null && category.length() != 0 ) {
							theCategory = DCCategories.findCategoryByName(category);
							if (theCategory != null) {
								theCategory.CreateNewCategoryChild(newItem.getPollId());
							} else {
								System.out.println(
									"*** Warning, category not found " +
									category + " on " + prefPollId);
							}
						} else {
							System.out.println("*** Warning, category not found " + pDescription);
						}
						// Returning to POLLID_STATE lets the next number start a new record.
						curState = POLLID_STATE;
					}
					else {
						done = true;
						System.out.println("Error M K parsing at line " +
										   tok.lineno() +
										   " cur string " + tok.sval +
										   " ttype " + tok.ttype);
					}
					break;

				}
				case POLLID_STATE: {
					if (tok.ttype == tok.TT_NUMBER) {
						prefPollId = (int) tok.nval;
						curState = CAT_STATE;
					}
					else {
						done = true;
						System.out.println("Error Pollid parsing at line " +
										   tok.lineno() +
										   " cur string " + tok.sval +
										   " ttype " + tok.ttype);
					}
					break;

					}
				}
			}
		}

		} catch (IOException ex) {
			// On a read error the stream is closed and false is returned. The finally block closes
			// it again, and a failure on either close is ignored.
			try { fStr.close(); } catch (IOException ex0) {}
			return false;
		} finally {
			try { fStr.close(); } catch (IOException ex0) {}
		}
		// These calls run after any normal end of parsing, including after a parse error message.
		// The retry call happens only when some item reported a change.
		DCPolledDMIItem.clearUnusedMifItems();
		if (someChangeOccurred == true) {
			DataCollectorComponent.setAllDeviceCollectedStatesToRetry();
		}
		return true;
	}

	/**
	 * Parses a DMI attribute list, registers each attribute as a DCPolledDMIItem
	 * and returns the combined MIF id string.
	 */
	public String parseMIFdata(String MIFFIDs, int curLineNo) {
		String returnMifValue="";
		boolean done = false;
		boolean firstQuote = false;
		// The MIF field is read as MIF name, definition body, group name, version and numeric
		// index, then an attribute and a separator. A ';' or ':' starts another full group, and a
		// ',' reads a same-group name before the next separator.
		int curState = DMI_MIFNAME_STATE;
		boolean gotAttr = false;
		int dmiMode=DMI_MODE_NORMAL;
		InputStream Str;

		// This tokenizer keeps the StreamTokenizer defaults that are not overridden here: '"' is
		// still a quote character and '/' still starts a comment to end of line. Single quotes
		// delimit values, and '*' joins letters and '.' as a word character.
		Str = new StringBufferInputStream(MIFFIDs);
		StreamTokenizer tok = new StreamTokenizer(Str);
		tok.quoteChar('\'');
		tok.wordChars('a', 'z');
		tok.wordChars('A', 'Z');
		tok.wordChars('.', '.');
		tok.wordChars('*', '*');
		tok.whitespaceChars(' ', ' ');
		tok.whitespaceChars('\t', '\t');
		tok.parseNumbers();
		tok.ordinaryChar('?');
		tok.ordinaryChar('(');
		tok.ordinaryChar(')');

		String mifName = "", defBody = "", groupName = "", sameGroupName = "",
			 version = "",
			 attributeStrA = "",
			 attributeStrAVal = "",
			 attributeStrB = "";
		int attributeAId=0,attributeBId=0, index=0;

		try {

		while (!done) {
			if (tok.ttype == StreamTokenizer.TT_EOF) {
				done = true;
				continue;
			}
			else {
				tok.ttype = tok.nextToken();
				// Only the first double-quoted token is skipped. Because '"' is a quote character
				// here, that token covers everything up to the matching '"'.
				if (tok.ttype == '"' && !firstQuote) {
					firstQuote = true;
					continue;
				}
					
				// Separators and end of input count only right after an attribute. Anywhere else,
				// non-value tokens are skipped, and end of input ends the loop.
				if ((tok.ttype != '\''
					&& tok.ttype != tok.TT_WORD
					&& tok.ttype != tok.TT_NUMBER)) {
					if ((curState == DMI_POSTATTRIBUTE_STATE && (tok.ttype == ',' || tok.ttype == ':' || tok.ttype == ';' || tok.ttype == tok.TT_EOF))) {
					} else {
						if (tok.ttype == tok.TT_EOF) done = true;
						continue;
					}
				}
				switch (curState) {
					case DMI_BASE_STATE: {
						//this exists as we read in the next item everytime
						break;
					}
					case DMI_MIFNAME_STATE: {
						if (tok.ttype == '\'' || tok.ttype == tok.TT_WORD) {
							mifName = tok.sval.trim();
							curState = DMI_DEFBODY_STATE;
						}
						else {
							done = true;
							System.out.println("Error D A parsing at line " +
											   curLineNo +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype + " State " + curState);
						}
						break;
					}
					case DMI_DEFBODY_STATE: {
						if (tok.ttype == '\'' || tok.ttype == tok.TT_WORD) {
							defBody = tok.sval.trim();
							curState = DMI_GROUPNAME_STATE;
						}
						else {
							done = true;
							System.out.println("Error D B parsing at line " +
											   curLineNo +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype + " State " + curState);
						}
						break;
					}
					case DMI_GROUPNAME_STATE: {

						if (tok.ttype == '\'' || tok.ttype == tok.TT_WORD) {
							groupName = tok.sval.trim();
							curState = DMI_VERSION_STATE;
						}
						else {
							done = true;
							System.out.println("Error D c parsing at line " +

											   curLineNo +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype + " State " + curState);
						}
						break;
					}
					case DMI_VERSION_STATE: {
						if (tok.ttype == '\'' || tok.ttype == tok.TT_WORD) {
							version = tok.sval.trim();
							curState = DMI_INDEX_STATE;
						}
						else {
							done = true;
							System.out.println("Error D D parsing at line " +
											   curLineNo +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype + " State " + curState);
						}
						break;
					}
					case DMI_INDEX_STATE: {
						if (tok.ttype == tok.TT_NUMBER) {
							index = (int) (tok.nval);
							curState = DMI_ATTRIBUTE_STATE;
						}
						else {
							done = true;
							System.out.println("Error D E parsing at line " +
											   curLineNo +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype + " State " + curState);
						}
						break;
					}
					case DMI_ATTRIBUTE_STATE: {
						// A number gives attribute A an id with an empty name. A string has the
						// form name[#id][=value]&name2[#id2]: Name#3=on&Other#5 gives A = Name
						// with id 3 and value on, and B = Other with id 5. Without '&', the whole
						// string, including any '=', stays attribute A.
						attributeStrAVal = "";
						attributeStrB = null;
						if (tok.ttype == tok.TT_NUMBER) {
							attributeAId = (int) (tok.nval);
							attributeStrA ="";
						}
						else {
							String tmpattributeStr = tok.sval.trim();
							String tmpattributeStrA = null, tmpattributeStrB = null;
							{
								int pound = 0;
								int amp = 0;
								if ((amp = tmpattributeStr.indexOf('&')) == -1) {
									tmpattributeStrA = tmpattributeStr;
								} else {
									// "A[=value]&B": split into two attributes
									String tmp2 = tmpattributeStr.substring(0, amp);
									int tmpInt;
								if ( (tmpInt = tmp2.indexOf('=')) == -1) {
									tmpattributeStrA = tmp2;
									tmpattributeStrB = tmpattributeStr.substring(amp+1);
								} else {
									tmpattributeStrA = tmp2.substring(0,tmpInt);
									attributeStrAVal = tmp2.substring(tmpInt+1);
									tmpattributeStrB = tmpattributeStr.substring(amp+1);
								}
								}
								// A '#' suffix is parsed as the id, and a non-numeric suffix
								// prints ERROR and leaves the id 0. Without '#', attributeAId
								// keeps its earlier value.
								if ((pound = tmpattributeStrA.indexOf('#'))==-1) {
									attributeStrA = tmpattributeStrA;
								} else {
									// The prefix is cut from the full token, which starts the same
									// way as tmpattributeStrA, so the name is the same.
									attributeStrA = tmpattributeStr.substring(0,pound);
									attributeAId=0;
									try { 
										attributeAId = Integer.parseInt(tmpattributeStrA.substring(pound +1));
									} catch (NumberFormatException nex) { 
										System.out.println("ERROR " + tmpattributeStrA.substring(pound+1));
									}
								}
								if (tmpattributeStrB != null ) {
									if ((pound = tmpattributeStrB.indexOf('#'))==-1) {
										attributeStrB = tmpattributeStrB;
									} else {
										attributeStrB = tmpattributeStrB.substring(0,pound);
										attributeBId=0;
										try { 
										attributeBId = Integer.parseInt(tmpattributeStrB.substring(pound +1));
										} catch (NumberFormatException nex) { 
											System.out.println("ERROR " + tmpattributeStrB.substring(pound+1));
										}
									}
								}
								
							}
						}

						curState = DMI_POSTATTRIBUTE_STATE;
						break;
					}
					case DMI_POSTATTRIBUTE_STATE: {
						// A ',' reads a same-group name and then waits for another separator. A
						// ';' or ':' processes the attribute and starts a new MIF group, and end
						// of input processes it and stops.
						if (tok.ttype == ',') {
							dmiMode=DMI_MODE_SAMEGROUP;
							curState = DMI_SAMEGROUP_STATE;
						} else	if (tok.ttype == ';') {
							dmiMode=DMI_MODE_JOIN;
							curState = DMI_MIFNAME_STATE;
							gotAttr = true;
						} else	if (tok.ttype == ':') {
							dmiMode=DMI_MODE_RETRY;
							curState = DMI_MIFNAME_STATE;
							gotAttr = true;
						} else if (tok.ttype == StreamTokenizer.TT_EOF) {
							done = true;
							gotAttr = true;
						} else {
							// Any other value processes the attribute. DMI_BASE_STATE then reads
							// and ignores every later token, so the rest of the string adds no
							// ids.
							gotAttr = true;
							tok.pushBack();

							System.out.println("Strange DMI parse");
							curState = DMI_BASE_STATE;

						}
						break;
					}
					case DMI_SAMEGROUP_STATE: {
						if (tok.ttype == '\'' || tok.ttype == tok.TT_WORD) {
							sameGroupName = tok.sval.trim();
							curState = DMI_POSTATTRIBUTE_STATE;
						}
						else {
							done = true;
							System.out.println("Error D c parsing at line " +

											   curLineNo +
											   " cur string " + tok.sval +
											   " ttype " + tok.ttype + " State " + curState);
						}
						break;
					}
				}
				// An attribute becomes one or two DCPolledDMIItem objects only once its separator
				// is seen. Both objects share the group fields, and B never carries a value.
				if (gotAttr == true) {
					// Actually process the data here
					DCPolledDMIItem dmiItem = new DCPolledDMIItem(mifName, defBody, groupName, sameGroupName, attributeStrA, attributeAId, attributeStrAVal, index);
					DCPolledDMIItem dmiItem2 = null;
					if (attributeStrB != null) {
						dmiItem2 = new DCPolledDMIItem(mifName, defBody, groupName, sameGroupName, attributeStrB, attributeBId, "", index);
					}
					String extraCommand = "";
					switch (dmiMode) {
						case DMI_MODE_SAMEGROUP: {
							extraCommand = ",";
							break;
						}
						case DMI_MODE_JOIN: {
							extraCommand = ",J";
							break;
						}
						case DMI_MODE_RETRY: {
							extraCommand = ",R";
							break;
						}
					}
					// The first id gets no joiner. Each later id gets the joiner for dmiMode,
					// which is set by the separator read right after that attribute and left
					// unchanged at end of input. For A;B:C the result is idA,RidB,RidC.
					if ( returnMifValue.length() == 0) {
						returnMifValue = returnMifValue + dmiItem.getMIFId();
					} else {
						returnMifValue = returnMifValue + extraCommand + dmiItem.getMIFId();
					}
					// A second attribute from '&' follows the first directly, as in idA&idB.
					if (dmiItem2 != null ) { returnMifValue = returnMifValue + "&" + dmiItem2.getMIFId(); }
					gotAttr=false;
				}
			}
		}
		} catch (IOException ex) {

		}

		// Returns the ids gathered so far, even after a parse error, or an empty string if no
		// attribute was completed.
		return returnMifValue;

	}

}
