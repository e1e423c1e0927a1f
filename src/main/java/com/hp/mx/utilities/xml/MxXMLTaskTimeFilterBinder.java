package com.hp.mx.utilities.xml;

import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Calendar;
import java.util.TimeZone;

import org.jdom.Element;

/**
 * This class manages the unmarshalling of TimeFilters from
 * XML documents.
 */
public class MxXMLTaskTimeFilterBinder extends MxXMLObjectBinder
{
    // Debugging and instrumentation
	private static final String TRACER_NAME = "MxXMLTaskTimeFilterBinder";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


    // DTD file and DTD root element information
    static final String DTD_FILE_NAME = "tasklist.dtd";
	static final String ROOT_ELEMENT_TAG = "task-list";

	// DTD element information
	static final String TASK_ELEMENT_NAME = "task";
	static final String ATTRIBUTE_NAME = "name";
	static final String ELEMENT_TIMEFILTER = "timefilter";

	// Member Variable Name
	protected String sCurrentUserName = "";


    /**
     * Construct an MxXMLTaskTimeFilterBinder.
     */
    public MxXMLTaskTimeFilterBinder(String CurrentUserName)
    {
        // Call super class.
		super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
	
		// Set member variable 
		sCurrentUserName = CurrentUserName;
    }


    /**
     * Marshalling is not supported by this binder; no XML Element is created.
     *
     * @param object the object an XML element would be created for.
     * @return always null.
     */
    protected Element createObjectElement(Object object)
    {
        final String METHOD_NAME = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

		// No Operation since we are UNMARSHALLING ONLY here

        DEBUG.exit(METHOD_NAME);
        // Marshalling is deliberately a no-op for this binder, so callers get null rather than an
        // element.
        return ((Element) null);
    }


    /**
     * Take an XML Element object and convert it into a Datastore TimeFilter Object.
     * Return the Object representation of the provided Element.
     *
     * @param objectElement the XML Element we will create an object for.
     * @return a TimeFilter object having all of the XML element's data encapsulated.
     * @throws MxException if an exception occurs while unmarshalling the object.
     */
    protected Object unmarshalObject(Element objectElement)
        throws MxException
    {
		// ************************************************************************************
		// *** WARNING!!!                                                                   ***
		// ***                                                                              ***
		// *** IF THE STRUCTURE OF THE TIMEFILTER ELEMENT EVER CHANGES, THIS                ***
		// *** UNMARSHALLING ALGORITHM MUST ALSO CHANGE!!!!!                                ***
		// ***                                                                              ***
		// ************************************************************************************

		final String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);

		DEBUG.log("Converting a Scheduled Task in XML format to TimeFilter object...");

		TimeFilter oTimeFilter = null;
		oTimeFilter = new TimeFilter();
		String sTimeFilterName 	= "";
		String sTimeFilterMon 	= "";
		String sTimeFilterTue 	= "";
		String sTimeFilterWed 	= "";
		String sTimeFilterThu 	= "";
		String sTimeFilterFri 	= "";
		String sTimeFilterSat 	= "";
		String sTimeFilterSun 	= "";
		int    iHoursMask		= 0;

		// Flag indicating that at least one day of the week had time filter data in the XML input.
		boolean bTimeFilterDataFound = false;

		// Get our timezone
		TimeZone tz = TimeZone.getDefault();

		// Check for a TIME FILTER element
		DEBUG.log("Checking if a time filter specified in XML: ");
		Element elementTimeFilter = objectElement.getChild(ELEMENT_TIMEFILTER);

		if(   elementTimeFilter != null   )
		{
			// Get the Name of the Time Filter
			sTimeFilterName = elementTimeFilter.getAttributeValue(ATTRIBUTE_NAME);

			// With no name attribute the filter keeps no name and no days are read, yet an empty
			// TimeFilter is still returned and no exception is thrown.
			if(   sTimeFilterName != null   )
			{
				// OK, we found AND EXTRACTED a name for this time filter
				DEBUG.log("Extracted Time Filter Name: " + sTimeFilterName);
				oTimeFilter.setName(sTimeFilterName);

				// Now check for a time filter for each day of the week
				 //
				 // MONDAY
				 //
				Element elementTimeFilterMon = elementTimeFilter.getChild("mon");
				// A missing day element leaves that day untouched. A present but empty element
				// explicitly sets that day's mask to 0.
				if(elementTimeFilterMon != null)
				{
                    sTimeFilterMon = elementTimeFilterMon.getText();

					if(   sTimeFilterMon.length() > 0   )
					{
						// Process the time filter for Monday:

						// OK, we found AND EXTRACTED a time filter for this day of the week
						DEBUG.log("Extracted Time Filter Data for Monday: " + sTimeFilterMon);
						// The flag is set as soon as the text is non-empty, even if parsing it
						// fails below, so a filter whose days are all invalid is still renamed.
						bTimeFilterDataFound = true; 

						// Convert Hours string to a bit mask 
						iHoursMask = convertHoursStringToHoursBitMask(sTimeFilterMon);
						// An unparsable hours string clears the day instead of failing the
						// unmarshal, so bad input silently drops that day's hours.
						if(   iHoursMask == (-1)   )
						{
							// Error, skipped.
							// An error occurred from convertHoursStringToHoursBitMask().
							DEBUG.log("Error from convertHoursStringToHoursBitMask() on: " + sTimeFilterMon);
							oTimeFilter.setTimeMaskForDayOfWeek(Calendar.MONDAY, 0, tz);
						}
						else
						{
							// No errors occured. Add the time filter for the current weekday being processed.
							DEBUG.log("Setting MONDAY time filter (string= \"" + sTimeFilterMon + "\") (Mask value=" + iHoursMask + ")");
                            oTimeFilter.setTimeMaskForDayOfWeek(Calendar.MONDAY, iHoursMask, tz);
						}
					} // if(   sTimeFilterMon.length() > 0   )
					else
					{
						// Setting a 0 bit mask clears the time filter value for this day of the week.
						DEBUG.log("Extracted Time Filter Data for Monday: (none specified)");
						oTimeFilter.setTimeMaskForDayOfWeek(Calendar.MONDAY, 0, tz);
					}  // else 
				} // if(   elementTimeFilterMon != null   )




				 //
				 // TUESDAY
				 //
				Element elementTimeFilterTue = elementTimeFilter.getChild("tue");
				if(   elementTimeFilterTue != null   )
				{
                    sTimeFilterTue = elementTimeFilterTue.getText();

					if(   sTimeFilterTue.length() > 0   )
					{
						// Process the time filter for Tuesday:

						// OK, we found AND EXTRACTED a time filter for this day of the week
						DEBUG.log("Extracted Time Filter Data for Tuesday: " + sTimeFilterTue);
						bTimeFilterDataFound = true; 

						// Convert Hours string to a bit mask 
						iHoursMask = convertHoursStringToHoursBitMask(sTimeFilterTue);
						if(   iHoursMask == (-1)   )
						{
							// Error, skipped.
							// An error occurred from convertHoursStringToHoursBitMask().
							DEBUG.log("Error from convertHoursStringToHoursBitMask() on: " + sTimeFilterTue);
							oTimeFilter.setTimeMaskForDayOfWeek(Calendar.TUESDAY, 0, tz);
						}
						else
						{
							// No errors occured. Add the time filter for the current weekday being processed.
							DEBUG.log("Setting TUESDAY time filter (string= \"" + sTimeFilterTue + "\") (Mask value=" + iHoursMask + ")");
                            oTimeFilter.setTimeMaskForDayOfWeek(Calendar.TUESDAY, iHoursMask, tz);
						}
					} // if(   sTimeFilterTue.length() > 0   )
					else
					{
						// Setting a 0 bit mask clears the time filter value for this day of the week.
						DEBUG.log("Extracted Time Filter Data for Tuesday: (none specified)");
						oTimeFilter.setTimeMaskForDayOfWeek(Calendar.TUESDAY, 0, tz);
					}  // else 
				} // if(   elementTimeFilterTue != null   )




				 //
				 // WEDNESDAY
				 //
				Element elementTimeFilterWed = elementTimeFilter.getChild("wed");
				if(   elementTimeFilterWed != null   )
				{
                    sTimeFilterWed = elementTimeFilterWed.getText();

					if(   sTimeFilterWed.length() > 0   )
					{
						// Process the time filter for Wednesday:

						// OK, we found AND EXTRACTED a time filter for this day of the week
						DEBUG.log("Extracted Time Filter Data for Wednesday: " + sTimeFilterWed);
						bTimeFilterDataFound = true; 

						// Convert Hours string to a bit mask 
						iHoursMask = convertHoursStringToHoursBitMask(sTimeFilterWed);
						if(   iHoursMask == (-1)   )
						{
							// Error, skipped.
							// An error occurred from convertHoursStringToHoursBitMask().
							DEBUG.log("Error from convertHoursStringToHoursBitMask() on: " + sTimeFilterWed);
							oTimeFilter.setTimeMaskForDayOfWeek(Calendar.WEDNESDAY, 0, tz);
						}
						else
						{
							// No errors occured. Add the time filter for the current weekday being processed.
							DEBUG.log("Setting WEDNESDAY time filter (string= \"" + sTimeFilterWed + "\") (Mask value=" + iHoursMask + ")");
                            oTimeFilter.setTimeMaskForDayOfWeek(Calendar.WEDNESDAY, iHoursMask, tz);
						}
					} // if(   sTimeFilterWed.length() > 0   )
					else
					{
						// Setting a 0 bit mask clears the time filter value for this day of the week.
						DEBUG.log("Extracted Time Filter Data for Wedday: (none specified)");
						oTimeFilter.setTimeMaskForDayOfWeek(Calendar.WEDNESDAY, 0, tz);
					}  // else 
				} // if(   elementTimeFilterWed != null   )

				 
				 
				 //
				 // THURSDAY
				 //
				Element elementTimeFilterThu = elementTimeFilter.getChild("thu");
				if(   elementTimeFilterThu != null   )
				{
                    sTimeFilterThu = elementTimeFilterThu.getText();

					if(   sTimeFilterThu.length() > 0   )
					{
						// Process the time filter for Thursday:

						// OK, we found AND EXTRACTED a time filter for this day of the week
						DEBUG.log("Extracted Time Filter Data for Thursday: " + sTimeFilterThu);
						bTimeFilterDataFound = true; 

						// Convert Hours string to a bit mask 
						iHoursMask = convertHoursStringToHoursBitMask(sTimeFilterThu);
						if(   iHoursMask == (-1)   )
						{
							// Error, skipped.
							// An error occurred from convertHoursStringToHoursBitMask().
							DEBUG.log("Error from convertHoursStringToHoursBitMask() on: " + sTimeFilterThu);
							oTimeFilter.setTimeMaskForDayOfWeek(Calendar.THURSDAY, 0, tz);
						}
						else
						{
							// No errors occured. Add the time filter for the current weekday being processed.
							DEBUG.log("Setting THURSDAY time filter (string= \"" + sTimeFilterThu + "\") (Mask value=" + iHoursMask + ")");
                            oTimeFilter.setTimeMaskForDayOfWeek(Calendar.THURSDAY, iHoursMask, tz);
						}
					} // if(   sTimeFilterThu.length() > 0   )
					else
					{
						// Setting a 0 bit mask clears the time filter value for this day of the week.
						DEBUG.log("Extracted Time Filter Data for Thursday: (none specified)");
						oTimeFilter.setTimeMaskForDayOfWeek(Calendar.THURSDAY, 0, tz);
					}  // else 
				} // if(   elementTimeFilterThu != null   )




				 //
				 // FRIDAY
				 //
				Element elementTimeFilterFri = elementTimeFilter.getChild("fri");
				if(   elementTimeFilterFri != null   )
				{
                    sTimeFilterFri = elementTimeFilterFri.getText();

					if(    sTimeFilterFri.length() > 0   )
					{
						// Process the time filter for Friday:

						// OK, we found AND EXTRACTED a time filter for this day of the week
						DEBUG.log("Extracted Time Filter Data for Friday: " + sTimeFilterFri);
						bTimeFilterDataFound = true; 

						// Convert Hours string to a bit mask 
						iHoursMask = convertHoursStringToHoursBitMask(sTimeFilterFri);
						if(   iHoursMask == (-1)   )
						{
							// Error, skipped.
							// An error occurred from convertHoursStringToHoursBitMask().
							DEBUG.log("Error from convertHoursStringToHoursBitMask() on: " + sTimeFilterFri);
							oTimeFilter.setTimeMaskForDayOfWeek(Calendar.FRIDAY, 0, tz);
						}
						else
						{
							// No errors occured. Add the time filter for the current weekday being processed.
							DEBUG.log("Setting FRIDAY time filter (string= \"" + sTimeFilterFri + "\") (Mask value=" + iHoursMask + ")");
                            oTimeFilter.setTimeMaskForDayOfWeek(Calendar.FRIDAY, iHoursMask, tz);
						}
					} // if(   sTimeFilterFri.length() > 0   )
					else
					{
						// Setting a 0 bit mask clears the time filter value for this day of the week.
						DEBUG.log("Extracted Time Filter Data for Friday: (none specified)");
						oTimeFilter.setTimeMaskForDayOfWeek(Calendar.FRIDAY, 0, tz);
					}  // else 
				} // if(   elementTimeFilterFri != null   )




				 //
				 // SATURDAY
				 //
				Element elementTimeFilterSat = elementTimeFilter.getChild("sat");
				if(   elementTimeFilterSat != null   )
				{
                    sTimeFilterSat = elementTimeFilterSat.getText();

					if(   sTimeFilterSat.length() > 0   )
					{
						// Process the time filter for Saturday:

						// OK, we found AND EXTRACTED a time filter for this day of the week
						DEBUG.log("Extracted Time Filter Data for Saturday: " + sTimeFilterSat);
						bTimeFilterDataFound = true; 

						// Convert Hours string to a bit mask 
						iHoursMask = convertHoursStringToHoursBitMask(sTimeFilterSat);
						if(   iHoursMask == (-1)   )
						{
							// Error, skipped.
							// An error occurred from convertHoursStringToHoursBitMask().
							DEBUG.log("Error from convertHoursStringToHoursBitMask() on: " + sTimeFilterSat);
							oTimeFilter.setTimeMaskForDayOfWeek(Calendar.SATURDAY, 0, tz);
						}
						else
						{
							// No errors occured. Add the time filter for the current weekday being processed.
							DEBUG.log("Setting SATURDAY time filter (string= \"" + sTimeFilterSat + "\") (Mask value=" + iHoursMask + ")");
                            oTimeFilter.setTimeMaskForDayOfWeek(Calendar.SATURDAY, iHoursMask, tz);
						}
					} // if(   sTimeFilterSat.length() > 0   )
					else
					{
						// Setting a 0 bit mask clears the time filter value for this day of the week.
						DEBUG.log("Extracted Time Filter Data for Saturday: (none specified)");
						oTimeFilter.setTimeMaskForDayOfWeek(Calendar.SATURDAY, 0, tz);
					}  // else 
				} // if(   elementTimeFilterSat != null   )




				 //
				 // SUNDAY
				 //
				Element elementTimeFilterSun = elementTimeFilter.getChild("sun");
				if(   elementTimeFilterSun != null   )
				{
                    sTimeFilterSun = elementTimeFilterSun.getText();

					if(   sTimeFilterSun.length() > 0   )
					{
						// Process the time filter for Sunday:

						// OK, we found AND EXTRACTED a time filter for this day of the week
						DEBUG.log("Extracted Time Filter Data for Sunday: " + sTimeFilterSun);
						bTimeFilterDataFound = true; 

						// Convert Hours string to a bit mask 
						iHoursMask = convertHoursStringToHoursBitMask(sTimeFilterSun);
						if(   iHoursMask == (-1)   )
						{
							// Error, skipped.
							// An error occurred from convertHoursStringToHoursBitMask().
							DEBUG.log("Error from convertHoursStringToHoursBitMask() on: " + sTimeFilterSun);
							oTimeFilter.setTimeMaskForDayOfWeek(Calendar.SUNDAY, 0, tz);
						}
						else
						{
							// No errors occured. Add the time filter for the current weekday being processed.
							DEBUG.log("Setting SUNDAY time filter (string= \"" + sTimeFilterSun + "\") (Mask value=" + iHoursMask + ")");
                            oTimeFilter.setTimeMaskForDayOfWeek(Calendar.SUNDAY, iHoursMask, tz);
						}
					} // if(   sTimeFilterSun.length() > 0   )
					else
					{
						// Setting a 0 bit mask clears the time filter value for this day of the week.
						DEBUG.log("Extracted Time Filter Data for Sunday: (none specified)");
						oTimeFilter.setTimeMaskForDayOfWeek(Calendar.SUNDAY, 0, tz);
					}  // else 
				} // if(   elementTimeFilterSun != null   )



				// If a time filter was specified for any of the days of the week, prefix
				// the time filter name; otherwise the name is left as extracted.
				if(   bTimeFilterDataFound == true   )
				{
					// Prefix the DTD time filter name with the string "x1x"
					StringBuffer sbTimeFilterName = new StringBuffer("x1x");
					sbTimeFilterName.append(sTimeFilterName);

					// Now set the specified name
					oTimeFilter.setName(sbTimeFilterName.toString()); 
				}
			} // if(   sTimeFilterName != null   )
		} // if(   elementTimeFilter != null   )


        DEBUG.exit(METHOD_NAME);
        return ((Object) oTimeFilter);
	}



	// *************************************************************************************************************************
	// *** METHOD   : convertHoursStringToHoursBitMask()                                                                    ***
	// ***                                                                                                                 ***
	// *** RETURNS  : the bit mask value representing the hours in the time filter, or (-1) on any error                   ***
	// ***                                                                                                                 ***
	// *** INPUTS   : Takes a comma separated "Hours Value" in the form of a STRING, holding single hours and hyphenated   ***
	// ***            ranges (the upper bound of a range is exclusive)                                                     ***
	// *************************************************************************************************************************
	public static int convertHoursStringToHoursBitMask(String HoursString)
	{
		// Local variables
		int 	iErrorCode 			= 0;
		int 	iHoursMask 			= 0;
		int 	iRangeNumMin 		= 0;
		int 	iRangeNumMax 		= 0;
		boolean	bProcessNumber 		= false;
		boolean bNumberRange 		= false;
		int[]	hoursBitMaskArray	= new int[30];
		Integer iBitsSet		  	= new Integer(0);
		String	tempString			= new String();
		StringBuffer 	sBuffer1 	= new StringBuffer();
		StringBuffer 	sBuffer2 	= new StringBuffer();

		// A NULL "Hours" string is an error
		if(   HoursString == null   )
		{
			return (-1);
		}
		else
		{
			// An empty "Hours" string is also an error
			int HoursStringLength = HoursString.length();
			if(   HoursStringLength == 0   )
			{
				return (-1);
			} // if(   HoursStringLength == 0   )
		}

		// Create table with bit mask values
		hoursBitMaskArray[0] = 1;

		// Builds powers of two so that entry i equals 1 << i; hour 0 is bit 0 and hour 23 is bit
		// 23, the highest bit used. Only entries 0 to 23 are filled, and later checks keep every
		// index below 24.
		for(int i=1; i<24; i++)
		{
			hoursBitMaskArray[i] = 2 * hoursBitMaskArray[i-1];
		}

		// Loop for the length of the string.
		// Take each time filter character, cull out each individual number within the string,
		// and set the appropraite bits within the hoursBitMaskArray for each of those number.
		int HoursStringLength = HoursString.length();
		// The index is advanced inside the body, not in the loop header. Each pass consumes
		// exactly one character, so the loop always ends after HoursStringLength passes.
		for(int ndx = 0; ndx < HoursStringLength; )
		{
			// Reset the bNubmerRange flag
			bNumberRange = false;

			// Extract next character in the string.
			char nextChar  = HoursString.charAt(ndx);

			// By default (unless we encounter a number range), we process just this
			// number within the string. Set processing flag.
			if(   nextChar == ','   )
			{
				// It is the delim'ing comma character. Indicate a number to process
				// and move the index forward to the next character.
				bProcessNumber = true;
				// A comma ends the current token without being appended to it. Two commas in a row
				// therefore hand an empty buffer to the parser, and parsing that empty buffer
				// raises an exception that is counted as an error.
				ndx++;
			}
			else
			{
				// At the END of the string there may be a number present w/o a comma,
				// so explicitly check at that point and set the bProcessNumber flag.
				if(   ndx == (HoursStringLength-1)   )
				{
					// Append this last character of the string as the number to process.
					// To allow for unique technique for processing number ranges, store
					// the number being processed in a stringbuffer.
					sBuffer1.append(nextChar);
					// The last character is appended before processing because no trailing comma
					// follows it. Without this, a final token such as the "7" in "3,7" would never
					// be parsed. A trailing comma is itself the last character, so a string ending
					// in "," leaves nothing pending.
					bProcessNumber = true;
					ndx++;
				}
				else
				{
					// Append this character to a stringbuffer. To allow for unique handling
					// of number ranges.
					sBuffer1.append(nextChar);
					ndx++;
				}
			}


			// Should we process this number?
			if(   bProcessNumber == true   )
			{
				// NOTE: Length is considered large enough to be a hypenated number range only if it is > 1.
				//		 A few tests below rely on this statement being true.
				if(   sBuffer1.length() > 1   )
				{
					// Check for a hyebated number range within the string
					if(   sBuffer1.charAt(1) == '-'   )
					{
						// Detected a number sequence. Set range processing flag to TRUE
						bNumberRange = true;
					}

					if(   sBuffer1.length() > 2   )
					{
						if(   sBuffer1.charAt(2) == '-'   )
						{
							// Detected a number sequence. Set range processing flag to TRUE
							bNumberRange = true;
						}
					}

					// If a hypenated number range was found, validate it where possible.
					if(   bNumberRange == true   )
					{
						// Handles the form "d-d", for example "3-8", which sets hours 3 to 7. A
						// range whose end digit is 0 runs to the end of the day: "5-0" sets hours
						// 5 to 23.
						if(   sBuffer1.length() == 3 && sBuffer1.charAt(1) == '-'   )
						{
							// Usual 1-9 range case. String length of 3 AND a "-" in position 1 of the string
							// indicates only one number prior to a hyphen.

							// Set the iRangeNumMin to the "1" shown above. Use the stringbuffer2.
							tempString = sBuffer1.toString();
							sBuffer2.delete(0, sBuffer1.length());
							sBuffer2.append(tempString.charAt(0));
							tempString = sBuffer2.toString();
							try
							{
								iRangeNumMin = Integer.valueOf(tempString).intValue();
							}
							catch(Exception nfe)
							{
								iErrorCode++;
							}


							// Set the iRangeNumMax to the second "9" shown above.
							tempString = sBuffer1.toString();
							sBuffer2.delete(0, sBuffer1.length());
							sBuffer2.append(tempString.charAt(2));
							tempString = sBuffer2.toString();
							try
							{
								iRangeNumMax = Integer.valueOf(tempString).intValue();
								if(   iRangeNumMax == 0   )
								{
									// A range ending in 0 runs to the end of the day
									iRangeNumMax = 24;
								}
								else
								{
									// Additional Error Checking for the max range number
									if(   iRangeNumMax == 24   )
									{
										// ERROR
										return (-1);
									}
									// An empty range is rejected, and so is a reversed one, so the
									// bit loop below sets at least one hour. The value 24 cannot
									// come from one digit, so the earlier test for it has no
									// effect in this branch.
									if(   iRangeNumMax == iRangeNumMin   )
									{
										// ERROR
										return (-1);
									}
									if(   iRangeNumMax < iRangeNumMin   )
									{
										// ERROR
										return (-1);
									}
								}
							}
							catch(Exception nfe)
							{
								iErrorCode++;
							}
						}
						else if(   sBuffer1.length() == 4 && sBuffer1.charAt(1) == '-'   )
						{
							// String length of 4 AND a "-" in position 1 of the string
							// indicates that there is only one number prior to a hyphen and then a 2 digit
							// number after the hyphen.
							// For example: 1-19 as listed below.

							// Set the iRangeNumMin to the "1" shown above. Use the stringbuffer2.
							tempString = sBuffer1.toString();
							sBuffer2.delete(0, sBuffer1.length());
							sBuffer2.append(tempString.charAt(0));
							tempString = sBuffer2.toString();
							try
							{
								iRangeNumMin = Integer.valueOf(tempString).intValue();
							}
							catch(Exception nfe)
							{
								iErrorCode++;
							}


							// Set the iRangeNumMax to the second "1, 9" shown above into one number
							tempString = sBuffer1.toString();
							sBuffer2.delete(0, sBuffer1.length());
							sBuffer2.append(tempString.charAt(2));
							sBuffer2.append(tempString.charAt(3));
							tempString = sBuffer2.toString();
							try
							{
								iRangeNumMax = Integer.valueOf(tempString).intValue();
								// Additional Error Checking for the max range number
								if(   iRangeNumMax >= 24   )
								{
									// ERROR
									return (-1);
								}
								if(   iRangeNumMax == iRangeNumMin   )
								{
									// ERROR
									return (-1);
								}
								if(   iRangeNumMax < iRangeNumMin   )
								{
									// ERROR
									return (-1);
								}
							}
							catch(Exception nfe)
							{
								iErrorCode++;
							}
						}
						else if(   sBuffer1.length() == 5 && sBuffer1.charAt(2) == '-'   )
						{
							// String length of 5 AND a "-" in position 2 of the string
							// indicates that there are two numbers prior to a hyphen and then a 2 digit
							// number after the hyphen.
							// For example: 10-19 as listed below.

							// Set the iRangeNumMin to the two digit number shown above. Use the stringbuffer2.
							tempString = sBuffer1.toString();
							sBuffer2.delete(0, sBuffer1.length());
							sBuffer2.append(tempString.charAt(0));
							sBuffer2.append(tempString.charAt(1));
							tempString = sBuffer2.toString();
							try
							{
								iRangeNumMin = Integer.valueOf(tempString).intValue();
							}
							catch(Exception nfe)
							{
								iErrorCode++;
							}


							// Set the iRangeNumMax to the second two digit number shown above into one number
							tempString = sBuffer1.toString();
							sBuffer2.delete(0, sBuffer1.length());
							sBuffer2.append(tempString.charAt(3));
							sBuffer2.append(tempString.charAt(4));
							tempString = sBuffer2.toString();
							try
							{
								iRangeNumMax = Integer.valueOf(tempString).intValue();
								// Additional Error Checking for the max range number
								if(   iRangeNumMax >= 24   )
								{
									// ERROR
									return (-1);
								}
								if(   iRangeNumMax == iRangeNumMin   )
								{
									// ERROR
									return (-1);
								}
								if(   iRangeNumMax < iRangeNumMin   )
								{
									// ERROR
									return (-1);
								}
							}
							catch(Exception nfe)
							{
								iErrorCode++;
							}
						}
						else
						{
							// ERROR: Malformed number range
							return (-1);
						}


						// Now run a "for" loop to set bits within the bit mask for each number in the range.
						// Note: The upper bound of the range is exclusive, so a range of 5-10 sets
						// 		 the bits for hours 5 through 9.
						for(int i=iRangeNumMin; i < iRangeNumMax; i++)
						{
							iHoursMask = (iHoursMask | hoursBitMaskArray[i]);
						}
					}
				}


				// Process the number in the string buffer. This will have been copied from
				// the "HoursString" from a loop above.
				if(   bNumberRange == false   )
				{
					// Get the entire number from this buffer. Remember, if a number range was encountered,
					// we would have taken care of that above, so don't process to this code if that is the case
					tempString = sBuffer1.toString();
					try
					{
						iRangeNumMin = Integer.valueOf(tempString).intValue();
						if(   iRangeNumMin >= 24   )
						{
							// ERROR
							return (-1);
						}
						// Now create a new hours bit mask for the number passed in
						iHoursMask = (iHoursMask | hoursBitMaskArray[iRangeNumMin]);
					}
					catch(Exception nfe)
					{
						iErrorCode++;
					}
				}

				// Reset the flag after each processing of "hpours" string.
				bProcessNumber = false;

				// Reset the stringbuffer now that its number has been processed.
				sBuffer1.delete(0, sBuffer1.length());
			}
		}

		// Generate output for the "for" loop.
		// To be here, there must have been some data processed out of the input "hours" string.
		if(   iErrorCode > 0   )
		{
			// One or more exception was caught during processing this error. Return a (-1) error value.
			iHoursMask = (-1);
		}

		// Return an Integer representing the value of the evaluated hours string.
		return iHoursMask;
	} 
}
