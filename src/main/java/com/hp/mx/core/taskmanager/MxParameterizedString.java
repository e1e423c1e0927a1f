package com.hp.mx.core.taskmanager;

import com.hp.mx.soap.v4_2.server.MxpiLogonSession;
import com.hp.mx.soap.v4_2.server.MxpiLogonSessionStore;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.catalina.util.HexUtils;

/**
 * A class to represent a string of parameters in a task's CLI.
 * This string is fairly rich and has many tags to represent pieces of information
 * to be inserted into the appropriate positions. 
 */
public class MxParameterizedString implements Serializable, Cloneable, MxParamStringToken.Values {

	/** The tracer name, the simple class name. */
	public static final String TRACER_NAME = "MxParameterizedString"; 
	private static MxTracer DEBUG = new MxTracer(TRACER_NAME); //trace/debug facility

	/** 
	 * Default buffer size used for temporary buffer when evaluating parameter values 
	 */
	private static final int DEFAULT_PARAM_BUFFER_SIZE = 64;
	
	/** 
	 * Private member to hold the initial string. The initial string 
	 * is parsed into a sequence of tokens each time the substitute... 
	 * method is called. 
	 */
	private String mySource = "";

	private boolean myNeedsSignature = false;

    /**
	 * Creates an empty parameterized string.
	 */
	public MxParameterizedString()
	{
	} 

	/**
	 * Normal constructor
	 * 
	 * @param src source string to set up
	 */
	public MxParameterizedString(String src)
	{
		assert (null != src);
		mySource = src; 
	} 

	/**
	 * To evaluate the parameterized string, provide a facade class
	 * pre-populated with the targets and parameter values. 
	 * This method returns the string after substituting from the facade
	 * based on the tokens in the string. Fields that cannot be filled in
	 * are replaced with an empty string.
     *
     * @param facade The MxParamStringFacade to use.
	 * @throws MxInvalidParamStringException if the parameter list contains errors 
	 */ 
    public java.lang.String getExpandedValue(MxParamStringFacade facade) throws MxInvalidParamStringException
    {
		final String METHOD_NAME = "getExpandedValue(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

		String retString = substituteParameters(facade, new ExpandSubstitute(false));
        
		DEBUG.exit(METHOD_NAME);
		
        return retString; 
    }
    
	/**
	 * Expands the parameterized string like getExpandedValue and encodes
	 * special characters in the substituted values.
	 * 
	 * @param facade
	 * @throws MxInvalidParamStringException
	 */
	public String getExpandedAndEncodedValue(MxParamStringFacade facade) throws MxInvalidParamStringException { 
		final String METHOD_NAME = "getExpandedAndEncodedValue(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

		String retString = substituteParameters(facade, new ExpandSubstitute(true));
        
		DEBUG.exit(METHOD_NAME);
		
        return retString; 
	}
	
	/**
	 * To evaluate the parameterized string, provide a facade class
	 * pre-populated with the targets and parameter values. 
	 * This method returns the string after substituting from the facade
	 * based on the tokens in the string. For fields that cannot be filled in,
	 * the token (or a given substitute) will be added.
	 */ 
	public String previewExpandedValue(MxParamStringFacade facade) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "previewExpandedValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);

		String retString = substituteParameters(facade, new PreviewSubstitute(false));
    
		DEBUG.exit(METHOD_NAME);
	
		return retString;
    }
	
	/**
	 * Previews the expanded string like previewExpandedValue and encodes
	 * special characters in the substituted values.
	 */ 
	public String previewExpandedAndEncodedValue(MxParamStringFacade facade) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "previewExpandedAndEncodedValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);

		String retString = substituteParameters(facade, new PreviewSubstitute(true));
    
		DEBUG.exit(METHOD_NAME);
	
		return retString;
    }
   
    /**
     * Check the syntax of the parameter string against the facade, returning any exception's error message.
     *
     * @param facade
     * @return null if success, or the error message associated with any exception.
     */
    public String checkSyntax(MxParamStringFacade facade) {
        final String METHOD_NAME = "checkSyntax(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);
        
        String result = null;
        try {
            // A full expansion is performed purely for its validation side effects. The facade is
            // reset afterwards, and a logon session may be created if the string uses the logon
            // token tag.
            getExpandedValue(facade);
        } catch (MxInvalidParamStringException e) {
            result = e.getLocalizedMessage();
        }
        
        DEBUG.exit(METHOD_NAME);
        
        return result;
    }   

	public int length() {
		return mySource.length();
	}

	public char charAt(int index) {
		return mySource.charAt(index);
	}

	public String trim() {
		return mySource.trim();
	}
	
	/**
	 * Returns the unexpanded source string.
	 * 
	 * @return
	 */
	public String toString() { 
		return mySource; 
	}
	
	/**
	 * Set the string value, which is the internal representation 
	 * of the parameterized string
	 * 
	 * @param src parameterized string source
	 */
	public void setString(String src)
	{
		assert (null != src);
		mySource = src;
	} // end setString
	/**
	 * Given a facade that can provide the target names and parameter values,
	 * substitute those values into the string. 
	 * 
	 * Uses the local mySource variable as the parameter string.
	 * 
	 * @param facade provider of values
	 * @throws MxInvalidParamStringException if string is invalid
	 */
	private String substituteParameters(MxParamStringFacade facade, NullStringSubstitute subst) throws MxInvalidParamStringException {
		final String METHOD_NAME = "substituteParameters(...)";
		DEBUG.enter(METHOD_NAME);

		MxParamStringScanner scanner = new MxParamStringScanner(mySource);
		MxParamStringScanner.TokenValue token = null;
		
		boolean anyTargetReferenced = false; //indicates that a target was used in the string
		// this is a simple kind of parser
		// track where we are and act according to the rules
		// naming: PST = parameter string token
		
			// targetIndex will vary from 0 to the last index in facade
			// during processing.
		int targetIndex = 0;
		int state = 0; //starts at zero by default
		int prevState = 0; // helper var to save the state when needed 
		
		// saveLength is used so that the contents of a repeat block
		// are dropped from the buffer when no targets are available.
		int saveLength = 0;
		// Capacity is twice the source length, which leaves room for substituted values to grow
		// the text without many reallocations; the buffer still grows beyond this when needed.
		StringBuffer buffer = new StringBuffer((2 * mySource.length()));
		
		// this buffer is used to buffer parameters 
		// so that if none of the parameters in the 
		// block are filled then the entire block can 
		// be thrown out.
		StringBuffer savedBuffer = null; //this will hold reference to the original buffer
		
		try {
			while (scanner.hasMore()) {
				token = scanner.scan();
				DEBUG.log( "In parser state " 
					+ state
					+ " at position " 
					+ token.myPosition 
					+ " and just got token " 
					+ token.myToken 
					+ " value " 
					+ token.myValue 
					+ " target index " 
					+ targetIndex);
				
				try { 
					switch (state) {
						case 0 :
							// need some sort of tag here --- can be string segment, % or other tag 
							if (isEndOfBlock(token.myToken)) {
								throw new MxInvalidParamStringException(
										6,
										token.myPosition,
										token.myToken);
							} else if (PST_END_OF_STRING == token.myToken ) {
								// End of string -- final throw out and finish
								buffer.append(token.myValue);
							} else if (PST_PERCENT == token.myToken) {
								// % %
								buffer.append(token.myValue);
								buffer.append('%');
							} else if (PST_PARAMETER == token.myToken) {
								buffer.append(token.myValue);
								String value = facade.getArgumentValue(token.myParamIndex);
								String nullValue = "%" + token.myParamIndex; //default null value
								// A missing argument previews as "%n", its own parameter index,
								// and expands to an empty string.
								buffer.append(subst.substNull(value, nullValue));
							} else if (PST_USE_RAW_TARGETS == token.myToken) {
								buffer.append(token.myValue);
								// Raw-target mode must be chosen before any tag that reads a
								// target. Switching after targets have been read would mix two
								// target lists in one expansion. A second "%!"-style switch also
								// fails here, because the flag is already set.
								if (anyTargetReferenced) {
									// this means that the string references targets
									// before the string can change the mode...
									throw new MxInvalidParamStringException(
											10,
											token.myPosition);
								} else {
									facade.useRawTargets();
									anyTargetReferenced = true;
								}
							} else if (PST_LINK_NAME == token.myToken) {
								buffer.append(token.myValue);
								String value = facade.getLinkname(targetIndex);
								buffer.append(subst.substNull(value, PST_LINK_NAME.myTokenString));
								anyTargetReferenced = true;
							} else if (PST_TARGET_INDEX == token.myToken) {
								// %#
								buffer.append(token.myValue);
								buffer.append(String.valueOf(targetIndex));
								anyTargetReferenced = true;
							} else if (PST_NEXT_TARGET == token.myToken) {
								// outside a repeat block this just moves on to the next target
								buffer.append(token.myValue);
								++targetIndex;
								anyTargetReferenced = true;
							} else if (PST_ATTRIBUTE_START == token.myToken) {
								buffer.append(token.myValue); // "${"
								anyTargetReferenced = true;
								// prevState holds a single level only. A "${" or "#{" tag returns
								// to the state that opened it, so these tags cannot nest.
								prevState = state;
								state = 4; // ${ ...
							} else if (PST_PROPERTY_START == token.myToken) {
								buffer.append(token.myValue); // "#{"
								prevState = state;
								state = 5; // #{ ...
							} else if (PST_REPEAT_START == token.myToken) {
								buffer.append(token.myValue); // "@{"
								if (facade.hasTarget(targetIndex)) {
									// The scanner remembers the position just after "@{". Each
									// "@}" that finds another target rewinds here, so the block
									// body is emitted once per remaining target, with targetIndex
									// advanced each time.
									scanner.savePosition(); // remember this spot to repeat if needed
									state = 6; // @{ ...
								} else {
									// Records the buffer length after "@{" has been appended, so
									// the skipped block's output is truncated back to this point
									// when "@}" arrives in state 8.
									saveLength = buffer.length();
									state = 8; // dismiss contents of repeat block
								}
								anyTargetReferenced = true;
							} else if (PST_PARAM_DECOR == token.myToken) {
								buffer.append(token.myValue);
									// A decorated parameter block collects its output in a fresh
									// buffer. The whole block can then be dropped if its parameter
									// is empty (state 2), or appended to the saved buffer when the
									// block ends (state 3).
									savedBuffer = buffer; //save reference to original buffer
									buffer = new StringBuffer(DEFAULT_PARAM_BUFFER_SIZE); //new buffer to use when processing parameter
									state = 1;
							} else if (PST_SOAP_LOGON_TOKEN == token.myToken) {
								buffer.append(token.myValue);
								// Get object of UserID and set Logon Token
								if (facade.getSessionUserID() != null) {
									String logonToken = getLogonToken(facade);
									buffer.append(subst.substNull(logonToken, PST_SOAP_LOGON_TOKEN.myTokenString));
									myNeedsSignature = true;
								}
							} else if (PST_RELATED_NODE == token.myToken) {
								buffer.append(token.myValue);
								anyTargetReferenced = true;
								prevState = state;
								state = 9;
							} else if (isAttributeTag(token)) {
								getAttributeTag(facade, subst, token, buffer, targetIndex);
							} else {
								DEBUG.log("In parser state 0 and didn't match a token.");
								assert (false); // this shouldn't ever happen
							}
							break;
						case 1 : // inside a decorated parameter block, before any parameter
							if (isEndOfBlock(token.myToken)) {
								throw new MxInvalidParamStringException(
										6,
										token.myPosition,
										token.myToken);
							} else if (PST_END_OF_STRING == token.myToken) {
								// PST_END_OF_STRING, {~FAIL
								throw new MxInvalidParamStringException(2);
							} else if (PST_PERCENT == token.myToken) {
								// PST_PERCENT, {~KEEP
								buffer.append(token.myValue);
								buffer.append('%');
							} else if (PST_TASK_ID == token.myToken) {
								// PST_TASK_ID, {~KEEP
								buffer.append(token.myValue);
								String value = facade.getTaskID();
								buffer.append(subst.substNull(value, PST_TASK_ID.myTokenString));
							} else if (PST_CURR_USER == token.myToken) {
								// PST_CURR_USER, {~KEEP
								buffer.append(token.myValue);
								String value = facade.getToolExecutedBy();
								buffer.append(subst.substNull(value, PST_CURR_USER.myTokenString));
							} else if (PST_EXEC_USER == token.myToken) {
								// PST_EXEC_USER, {~KEEP
								buffer.append(token.myValue);
								String value = facade.getRunAsUser();
								buffer.append(subst.substNull(value, PST_EXEC_USER.myTokenString));
							} else if (PST_CMS_HOSTNAME == token.myToken) {
								// PST_CMS_HOSTNAME, {~KEEP
								buffer.append(token.myValue);
								String value = facade.getCMSHostname();
								buffer.append(subst.substNull(value, PST_CMS_HOSTNAME.myTokenString));
							} else if (PST_PARAMETER == token.myToken) {
								String paramValue = facade.getArgumentValue(token.myParamIndex);
								// An empty parameter switches to strip mode, which discards the
								// rest of the block. This check assumes getArgumentValue returns
								// non-null here; outside a block, a null is substituted instead.
								if (0 == paramValue.length()) {
									// parameter is empty -- enter stripping state
									state = 2;
								} else { // parameter is non-empty
									buffer.append(token.myValue);
									String nullValue = "%" + token.myParamIndex; //default null value
									buffer.append(subst.substNull(paramValue, nullValue));
									state = 3; // keep all text after parameters until the end of the block
								}
							} else if (PST_PROPERTY_START == token.myToken) {
								// PST_PROPERTY_START, {~KEEP
								buffer.append(token.myValue);
								prevState = state;
								state = 5;
							} else if (PST_PARAM_DECOR == token.myToken) {
								// a decorated block without any parameter is an error
								throw new MxInvalidParamStringException(
										9,
										token.myPosition);
							} else {
								throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
							break;
							
						case 2 : // strip mode: the parameter in the decorated block is empty
							if (isEndOfBlock(token.myToken)) {
								throw new MxInvalidParamStringException(
										6,
										token.myPosition,
										token.myToken);
							} else if (PST_END_OF_STRING == token.myToken) {
								// PST_END_OF_STRING, {~FAIL
								throw new MxInvalidParamStringException(2);
							} else if ((PST_PERCENT == token.myToken)
								|| (PST_TASK_ID == token.myToken)
								|| (PST_CURR_USER == token.myToken) || (PST_EXEC_USER == token.myToken)
								|| (PST_CMS_HOSTNAME == token.myToken)) {
								// discard data
							} else if (PST_PROPERTY_START == token.myToken) {
								prevState = state;
								state = 5;
							} else if (PST_PARAM_DECOR == token.myToken) {
								// end of the empty block: drop its contents
								buffer = savedBuffer; //pop the buffer off the stack
								state = 0;
							} else {
								throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
							break;
						case 3 :
							// inside a decorated block after a non-empty parameter
							if (isEndOfBlock(token.myToken)) {
								throw new MxInvalidParamStringException(
										6,
										token.myPosition,
										token.myToken);
							} else if (PST_END_OF_STRING == token.myToken ) {
								// PST_END_OF_STRING, {~FAIL
								throw new MxInvalidParamStringException(2);
							} else if (PST_PERCENT == token.myToken) {
								// PST_PERCENT, {~KEEP
								buffer.append(token.myValue);
								buffer.append('%');
							} else if ( PST_TASK_ID == token.myToken) {
								// PST_TASK_ID, {~KEEP
								buffer.append(token.myValue);
								String value = facade.getTaskID();
								buffer.append(subst.substNull(value, PST_TASK_ID.myTokenString));
							} else if (PST_CURR_USER == token.myToken) {
								// PST_CURR_USER, {~KEEP
								buffer.append(token.myValue);
								String value = facade.getToolExecutedBy();
								buffer.append(subst.substNull(value, PST_CURR_USER.myTokenString));
							} else if (PST_EXEC_USER == token.myToken) {
								// PST_EXEC_USER, {~KEEP
								buffer.append(token.myValue);
								String value = facade.getRunAsUser();
								buffer.append(subst.substNull(value, PST_EXEC_USER.myTokenString));
							} else if (PST_CMS_HOSTNAME == token.myToken) {
								// PST_CMS_HOSTNAME, {~KEEP
								buffer.append(token.myValue);
								String value = facade.getCMSHostname();
								buffer.append(subst.substNull(value, PST_CMS_HOSTNAME.myTokenString));
							} else if (PST_PROPERTY_START == token.myToken) {
								// PST_PROPERTY_START, {~KEEP
									buffer.append(token.myValue); 
									prevState = state;
									state = 5;
							} else if (PST_PARAM_DECOR == token.myToken) {
								// end of the block: keep its contents
									savedBuffer.append(buffer.toString()); //buffer = savedBuffer + new_buffer;
									buffer = savedBuffer; //pop that off the stack by appending to the original
									buffer.append(token.myValue);
									state = 0;
							} else {
								throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
							break;
						case 4 :
							// ${
							if (PST_ATTRIBUTE_END == token.myToken) {
								String attr = token.myValue;
								String value = facade.getNodeAttributeValue(targetIndex, attr);
								buffer.append(
									subst.substNull(value, PST_ATTRIBUTE_END.myTokenString));
								state = prevState;
							} else if (isEndOfBlock(token.myToken)) {
								throw new MxInvalidParamStringException(
										6,
										token.myPosition,
										token.myToken);
							} else if (PST_END_OF_STRING == token.myToken ) {
								// PST_END_OF_STRING, {~FAIL
								throw new MxInvalidParamStringException(3);
							} else {
								throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
							break;
						case 5 : // #{
							if (PST_PROPERTY_END == token.myToken) {
								// The state is restored before the lookup, so an exception from
								// the facade still leaves state consistent. It does not matter in
								// practice, because any exception aborts the whole parse.
								state = prevState;
									String value = facade.getToolPropertyValue(token.myValue);
									buffer.append(subst.substNull(value, PST_PROPERTY_END.myTokenString)); 
							} else if (isEndOfBlock(token.myToken)) {
								throw new MxInvalidParamStringException(
										6,
										token.myPosition,
										token.myToken);
							} else if (PST_END_OF_STRING == token.myToken) {
								// PST_END_OF_STRING, {~FAIL
								throw new MxInvalidParamStringException(4);
							} else {
								throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}		
							break;
						case 6 :
							// @{
							if (PST_REPEAT_END == token.myToken) {
								buffer.append(token.myValue);
								// Each full pass through the repeat body consumes one target. For
								// example, with 3 targets starting at index 0, the body is emitted
								// for 0, 1 and 2, and then state returns to 0.
								++targetIndex;
								if (facade.hasTarget(targetIndex)) {
									scanner.restorePosition(); // back to top of block
								} else {
									state = 0; // just break out
								}
							} else if (isEndOfBlock(token.myToken)) {
								throw new MxInvalidParamStringException(
										6,
										token.myPosition,
										token.myToken);
							} else if (PST_END_OF_STRING == token.myToken ) {
								throw new MxInvalidParamStringException(5);
							} else if (PST_PERCENT == token.myToken) {
								buffer.append(token.myValue);
								buffer.append('%');
							} else if (PST_TARGET_INDEX == token.myToken) {
								// %#
								buffer.append(token.myValue);
								buffer.append(String.valueOf(targetIndex));
							} else if (PST_NEXT_TARGET == token.myToken) {
								buffer.append(token.myValue);
								// "%+" inside a repeat consumes an extra target. State 7 forbids a
								// second "%+" and related-node tags until the block closes, so one
								// pass advances targetIndex by at most 2.
								++targetIndex;
								// state 7 is the rest of the repeat block after %+
								state = 7;
							} else if (PST_ATTRIBUTE_START == token.myToken) {
								buffer.append(token.myValue); // "${"
								prevState = state;
								state = 4; // ${ ...
							} else if (PST_RELATED_NODE == token.myToken) {
								buffer.append(token.myValue);
								prevState = state;
								state = 9;
							} else if (PST_PROPERTY_START == token.myToken) {
								buffer.append(token.myValue); // "#{"
								prevState = state;
								state = 5; // #{ ...
							} else if (isAttributeTag(token)) {
								getAttributeTag(facade, subst, token, buffer, targetIndex); 
							} else {
								throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
							break;
						case 7: //in the @{ %+ <previously-matched-target> @} 
							if (PST_REPEAT_END == token.myToken) {
								// repeat block matches the @{
								buffer.append(token.myValue);
								// Unlike state 6, targetIndex is not incremented again at "@}",
								// because "%+" already advanced it within this pass.
								if (facade.hasTarget(targetIndex)) {
									scanner.restorePosition(); // restore back to @{ in block...
									state = 6; // return to normal state
								} else {
									state = 0; // no more targets, leave the block
								}
							} else if (isEndOfBlock(token.myToken)) {
								throw new MxInvalidParamStringException(
										6,
										token.myPosition,
										token.myToken);
							} else if (PST_END_OF_STRING == token.myToken ) {
								throw new MxInvalidParamStringException(5);
							} else if (PST_PERCENT == token.myToken) {
								buffer.append(token.myValue);
								buffer.append('%');
							} else if (PST_TARGET_INDEX == token.myToken) {
								buffer.append(token.myValue);
								buffer.append(String.valueOf(targetIndex));
							} else if (PST_ATTRIBUTE_START == token.myToken) {
								buffer.append(token.myValue); // "${"
								prevState = state;
								state = 4; // ${ ...
							} else if (PST_PROPERTY_START == token.myToken) {
								buffer.append(token.myValue); // "#{"
								prevState = state;
								state = 5; // #{ ...
							} else if (isAttributeTag(token)) {
								getAttributeTag(facade, subst, token, buffer, targetIndex); 
							} else {
								throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
							break;
						case 8: // a repeat block with no targets is being skipped
							if (PST_REPEAT_END == token.myToken) {
								// The repeat block had no target, so everything appended since
								// "@{", including attribute and property values resolved inside
								// it, is cut off. For example, if the buffer held 10 chars before
								// "@{", it is truncated back to 10.
								buffer.setLength(saveLength); //restore the place in the buffer
								state = 0;
							} else if (PST_ATTRIBUTE_START == token.myToken) {
								prevState = state;
								state = 4; // ${ ...
							} else if (PST_PROPERTY_START == token.myToken) {
								prevState = state;
								state = 5; // #{ ...
							} else if (PST_END_OF_STRING == token.myToken) {
								// it was not closed 
								throw new MxInvalidParamStringException(5);
							} else if (
								(PST_PARAMETER == token.myToken)
									|| (PST_USE_RAW_TARGETS == token.myToken)
									|| (PST_REPEAT_START == token.myToken)
									|| (PST_PARAM_DECOR == token.myToken)) {
									// these tokens are not allowed inside a skipped repeat block
									throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
	// otherwise, nothing happens... processing continues in throw out mode
							break;
						case 9 :
							// related node block, expects an attribute tag
									
							if (PST_ATTRIBUTE_START == token.myToken) {
								// In state 9 every other token is silently dropped until "${"
								// arrives. After the related-node attribute is read, state 10
								// returns to the state saved when the related-node tag was seen.
								state = 10;
							} else if (PST_END_OF_STRING == token.myToken) {
								// Fail since it was not closed
								throw new MxInvalidParamStringException(11);
							} else if (
								(PST_PARAMETER == token.myToken)
									|| (PST_USE_RAW_TARGETS == token.myToken)
									|| (PST_REPEAT_START == token.myToken)
									|| (PST_PARAM_DECOR == token.myToken)
									|| (PST_PROPERTY_START == token.myToken)) {
									// these tokens are not allowed inside a related node block
									throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
							// otherwise, nothing happens... processing continues in throw out mode
							break;
	
						case 10 :
							// related node attribute: <relation type>[.<attribute>]
							if (PST_ATTRIBUTE_END == token.myToken) {
								String attr = token.myValue;
								StringTokenizer strtok1 = new StringTokenizer(attr,".");
								String altAttribute;
								// An empty attribute name makes nextToken throw
								// NoSuchElementException, which is not caught by the
								// IndexOutOfBoundsException handler below.
								String relType = strtok1.nextToken();
																	
								// countTokens counts what remains after relType has been taken. So
								// "rel.attr" yields one alternative attribute, while plain "rel"
								// falls back to hostname and IP. A value such as "a.b.c" leaves 2
								// tokens and also takes the fallback branch.
								if (strtok1.countTokens() == 1) {
									altAttribute = strtok1.nextToken();
									// get the related nodes
									Set relatedNodes = facade.getRelatedNodes(targetIndex,relType);
									try { 
										processRelatedNodesAttributes(
												relatedNodes,altAttribute,buffer,facade,subst);
									} catch(MxInvalidParamStringException ex) {
										// an alternative failed for some reason
										throw new MxInvalidParamStringException(
												7,
												token.myPosition,
												token.myToken);
									}
								} else {
									// at least for now if there is no alternative, it will
									// always be hostname.ip-address combination 
									String value = facade.getRelatedNodeHostNameAndIpValue(targetIndex,relType);
									buffer.append(
											subst.substNull(value, PST_ATTRIBUTE_END.myTokenString));
								}
								state = prevState;
							} else if (PST_END_OF_STRING == token.myToken ) {
								throw new MxInvalidParamStringException(12);
							} else {
								throw new MxInvalidParamStringException(
										7,
										token.myPosition,
										token.myToken);
							}
							break;
						default :
							DEBUG.log("Somehow ended up in an unsupported state = " + state);
							assert (false);
							break;
					}
				} catch (IndexOutOfBoundsException e) {
					DEBUG.exception(e);
					throw new MxInvalidParamStringException(
						8,
						token.myPosition,
						token.myToken);
				}
			}
		} catch (MxInvalidParamStringException e) {
			DEBUG.exception(e);
			throw e; //re-throw
		} finally {
			// This runs in the finally block, so a string that referenced the logon token is
			// signed even when parsing throws part way through. In that case the partially built
			// buffer is signed and then discarded, because the exception still propagates.
			if (myNeedsSignature) {
				// sign the expanded string and append the signature
				Signature sig = MxAuthenticate.getSignCMS();
				try {
					// The signature covers exactly the expanded text built so far, in the platform
					// default charset, before "&_sig=" is added. Anything appended after this line
					// is therefore not covered by the signature.
					sig.update(buffer.toString().getBytes());
					buffer.append("&_sig=");
					buffer.append(HexUtils.convert(sig.sign()));
				} catch (SignatureException e) {
					assert (false);
				}
				
				// The flag is an instance field, so it must be cleared here. Otherwise the next
				// expansion of the same object would be signed even without a logon token.
				// Concurrent expansions on one instance share this flag.
				myNeedsSignature = false;
			}
			
			// reset the facade once processing is finished
			facade.reset();
			
			DEBUG.exit(METHOD_NAME);
		} // end try block
		
		return buffer.toString();
	} // end substitute
	
	
	/**
	 * Helper method to determine whether the token is one of the 
	 * attribute specifications with no block-markers.
	 * 
	 * @param token
	 * @return 
	 */
	private boolean isAttributeTag(MxParamStringScanner.TokenValue token) { 
		if (	(PST_TASK_ID == token.myToken)
			|| (PST_CURR_USER == token.myToken)
			|| (PST_EXEC_USER == token.myToken)
			|| (PST_CMS_HOSTNAME == token.myToken)  
			|| (PST_TARGET_NAME == token.myToken) 
			|| (PST_TARGET_GUID == token.myToken)  
				|| (PST_IP_ADDRESS == token.myToken)
				|| (PST_WMI_PROXY_ADDR == token.myToken) 
				|| (PST_HOSTNAME == token.myToken) 
				|| (PST_TYPE == token.myToken) 
				|| (PST_SUBTYPE == token.myToken) 
			)
		{
			return true;
		}
		return false;
	}
		
	private void getAttributeTag(MxParamStringFacade facade, NullStringSubstitute subst, MxParamStringScanner.TokenValue token, StringBuffer buffer, int targetIndex) throws MxInvalidParamStringException {
		if (PST_TASK_ID == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getTaskID();
			buffer.append(subst.substNull(value, PST_TASK_ID.myTokenString));
		} else if (PST_CURR_USER == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getToolExecutedBy();
			buffer.append(subst.substNull(value, PST_CURR_USER.myTokenString));
		} else if (PST_EXEC_USER == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getRunAsUser();
			buffer.append(subst.substNull(value, PST_EXEC_USER.myTokenString));
		} else if (PST_CMS_HOSTNAME == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getCMSHostname();
			buffer.append(subst.substNull(value, PST_CMS_HOSTNAME.myTokenString));
		} else if (PST_TARGET_NAME == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getTargetName(targetIndex);
			buffer.append(subst.substNull(value, PST_TARGET_NAME.myTokenString));
		} else if (PST_TARGET_GUID == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getGUID(targetIndex);
			buffer.append(subst.substNull(value, PST_TARGET_GUID.myTokenString));
		} else if (PST_IP_ADDRESS == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getIPAddress(targetIndex);
			buffer.append(subst.substNull(value, PST_IP_ADDRESS.myTokenString));
		} else if (PST_WMI_PROXY_ADDR == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getWmiProxyIPAddress(targetIndex);
			buffer.append(subst.substNull(value, PST_WMI_PROXY_ADDR.myTokenString));
		} else if (PST_HOSTNAME == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getHostname(targetIndex);
			buffer.append(subst.substNull(value, PST_HOSTNAME.myTokenString));
		} else if (PST_TYPE == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getType(targetIndex);
			buffer.append(subst.substNull(value, PST_TYPE.myTokenString));
		} else if (PST_SUBTYPE == token.myToken) {
			buffer.append(token.myValue);
			String value = facade.getSubtype(targetIndex);
			buffer.append(subst.substNull(value, PST_SUBTYPE.myTokenString));
		} else {
			if (PST_ATTRIBUTE_END != token.myToken) { 
				throw new MxInvalidParamStringException(
					7,
					token.myPosition,
					token.myToken);
			} else {
				String attr = token.myValue;
				String value = facade.getNodeAttributeValue(targetIndex, attr);
				buffer.append(
					subst.substNull(value, PST_ATTRIBUTE_END.myTokenString));
			}
		}
	}

	/**
	 * This method looks up the attribute value for multiple related nodes
	 * which are represented by the attrib parameter.
	 * 
	 * @param relatedNodes Set of related nodes
	 * @param altAttrib  The attribute to look up in the related nodes. Either
	 * 					a single tag letter or an attribute name. The value is
	 * 					appended to buffer
	 * @param buffer  -- the buffer to be updated with the attribute value
	 * @param facade -- the parameterized string facade
	 * @param subst -- used to get the substitued value based on if the we are only
	 * 		expanding or also encoding.
	 * @throws MxInvalidParamStringException
	 */
	public void processRelatedNodesAttributes(Set relatedNodes, String altAttrib, StringBuffer buffer, MxParamStringFacade facade, NullStringSubstitute subst) throws MxInvalidParamStringException {
		
		MxParamStringFacade relatedNodesFacade = (MxParamStringFacade)facade.clone();
		relatedNodesFacade.setTargets(new ArrayList(relatedNodes));
		
		// A one-character alternative is treated as a tag letter and rescanned as "%x". A longer
		// name is rescanned as an attribute terminated by "%}". The single scanned token then goes
		// through getAttributeTag against a clone of the facade whose targets are the related
		// nodes, read at index 0.
		if (altAttrib.length() == 1) { 
			altAttrib = new StringBuffer().append("%").append(altAttrib).toString();
		} else { 
			altAttrib = new StringBuffer().append(altAttrib).append("%}").toString();
		}
		MxParamStringScanner scanner = new MxParamStringScanner(altAttrib);
		MxParamStringScanner.TokenValue token = null;
		token = scanner.scan();
		
		// Only the first related node, at index 0, contributes a value, and the order comes from
		// copying the Set.
		getAttributeTag(relatedNodesFacade, subst, token, buffer, 0); 
	}
	
	/**
	 * Gets a logon token for the session user from the logon session store
	 * that matches the tool revision.
	 * 
	 * @param facade -- provides the session user and tool revision
	 * @return logontoken -- the logon token for the session user
	 */
	private String getLogonToken(MxParamStringFacade facade) {
		String userName = facade.getSessionUserID().getObjectName().toString();
		String toolRevision = facade.getToolRevision();
		String logonToken;
		// The logon session store is selected by a prefix of the tool revision. Any revision other
		// than "4.2…" or "4.1…" uses the unversioned store. A null revision throws
		// NullPointerException.
		if (toolRevision.startsWith("4.2")) {
			MxpiLogonSessionStore logonSessionStore = MxpiLogonSessionStore.getStore();
			MxpiLogonSession logonSession = logonSessionStore.addLogonSession(userName);
			logonToken = logonSession.getLogonToken();
		} else if (toolRevision.startsWith("4.1")) {
			com.hp.mx.soap.v4_1.server.MxpiLogonSessionStore logonSessionStore = com.hp.mx.soap.v4_1.server.MxpiLogonSessionStore.getStore();
			com.hp.mx.soap.v4_1.server.MxpiLogonSession logonSession = logonSessionStore.addLogonSession(userName);
			logonToken = logonSession.getLogonToken();
		} else {
			com.hp.mx.soap.server.MxpiLogonSessionStore logonSessionStore = com.hp.mx.soap.server.MxpiLogonSessionStore.getStore();
			com.hp.mx.soap.server.MxpiLogonSession logonSession = logonSessionStore.addLogonSession(userName);
			logonToken = logonSession.getLogonToken();
		}
		return logonToken;
	}
	
	private boolean isEndOfBlock(MxParamStringToken token) {
		boolean result = false;
		if ( (PST_REPEAT_END == token)
			|| (PST_ATTRIBUTE_END == token)
			|| (PST_PROPERTY_END == token) ) {
				result = true;
		}
		return result;
	}

	/**
	 * helper method to percent-encode space, #, %, &amp;, + and =.
	 * Processing stops at the first NUL character.
	 *
	 * @param src
	 * @return the encoded source
	 */
	private static String encodeSpecialChars(String src) {
		
		final String METHOD_NAME = "encodeSpecialChars(String)";
		DEBUG.enter(METHOD_NAME);
		
		final int RADIX = 16; 
		int srcIndex = 0;
		StringBuffer dest = new StringBuffer(src.length());
		char c;
		
		// Encoding stops at the first NUL character and drops the rest of the value.
		while ((srcIndex < src.length()) && ((c = src.charAt(srcIndex++)) != '\0')) {
			switch (c) {
				case '%' :
				case '&' :				
				case '+' :
				case '=' :
				case '#' :
				case ' ' : 
						dest.append('%');
					// All six encoded characters are below 0x30, so the hex is always two digits.
					// For example, ' ' becomes "%20" and '&' becomes "%26".
					dest.append(Integer.toHexString(c).toUpperCase());
					break;
				default :
					dest.append(c);
			    	break;
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return dest.toString();
	}

	/**
	 * Compare against another parameterized string value.
	 * For now, the basic comparison will only be whether the strings
	 * are identical. Intersection-comparisons may be handled elsewhere.
	 * @param obj parameterized string
	 * @return true if obj is identical to this
	 */
	public boolean isEquivalent(Object obj) {
		return equals(obj);
	} // end isEquivalent
	
	/**
	 * Compare this parameterized string to another object.
	 * For now, the basic comparison will only be whether the strings
	 * are identical. Intersection-comparisons may be handled elsewhere.
	 * @param obj parameterized string
	 * @return true if obj is identical to this
	 */
	public boolean equals(Object obj) {
		final String METHOD_NAME = "isEquivalent(Object)";
		DEBUG.enter(METHOD_NAME);
		
		boolean result = false;
		// cheapest first
		if (this == obj) {
			result = true;
		} else { // in most cases, it will be a parameterized string
			// Comparing with a different type throws ClassCastException, and comparing with null
			// throws NullPointerException, rather than returning false.
			final MxParameterizedString other = (MxParameterizedString) obj;
			result = toString().equals(other.toString());
		}
		
		DEBUG.exit(METHOD_NAME);
		
		return result;
	} // end equals
	
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // This is consistent with equals, since both use only the source string.
        return toString().hashCode();
    }
    
	public Object clone() {
		Object copy = null;
		try {
			// A shallow copy: mySource is shared, which is harmless because String is immutable,
			// and myNeedsSignature is copied with its current value.
			copy = super.clone();
		} catch (CloneNotSupportedException e) {
			// won't happen
		}
		return copy;
	}
	
	/**
	 * String substitutor which replaces nulls with the given placeholder.
	 */
	private static class PreviewSubstitute implements NullStringSubstitute {
		// instances have re-usable encoding flag
		boolean myEncode; 
		public PreviewSubstitute(boolean encode) {
			myEncode = encode;
		}
		public String substNull(String value, String nullSubstitute) {
			String result;
			
			if (value == null) {
				// The preview placeholder is inserted without encoding, even when encoding is on.
				result = nullSubstitute;
			} else if (myEncode) {
				result = encodeSpecialChars(value);
			} else {
				result = value;
			}
			return result;
		}
	}
	
	/**
	 * String substitutor which converts nulls to blank.
	 */
	private static class ExpandSubstitute implements NullStringSubstitute {
		// instances have re-usable encoding flag
		boolean myEncode; 
		public ExpandSubstitute(boolean encode) {
			myEncode = encode;
		}
		public String substNull(String value, String nullSubstitute) {
			String result;
			
			if (value == null) {
				// Expansion never shows the tag text, so unresolved values simply vanish from the
				// command line.
				result = ""; // the placeholder is ignored when expanding
			} else if (myEncode) {
				result = encodeSpecialChars(value);
			} else {
				result = value;
			}
			return result;
		}
	}
	
	/**
	 * Internal interface used to abstract the substitution of a string when evaluating a null string.
	 */
	private interface NullStringSubstitute {
		public String substNull(String value, String nullSubstitute);
	}
}
