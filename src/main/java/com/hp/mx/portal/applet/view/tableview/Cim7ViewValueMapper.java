package com.hp.mx.portal.applet.view.tableview;

/**
 * Lets a value sort by something other than its displayed text.
 */
public interface Cim7ViewValueMapper {
	
	/**
	 * <p>This method can be used by the view when the natural display value mapping of
	 * a value is not desired for sorting.</p>
	 * @param modelTypeId - the mlmiSelectedDataType value for the column
	 * @return An Object representing the value that will be used for sorting by Maple
	 */
	public Object getMappedValueForSort(Integer modelTypeId);

}
