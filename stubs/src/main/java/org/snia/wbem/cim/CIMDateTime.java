// Stand-in for org.snia.wbem.cim.CIMDateTime of the SNIA WBEM client library (no registry serves it):
// a CIM datetime in the DSP0004 form yyyymmddhhmmss.mmmmmmsutc (s is + or -, utc the offset in minutes).
package org.snia.wbem.cim;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

public class CIMDateTime {

	private final String value;

	public CIMDateTime(String value) {
		if (value == null || value.length() != 25 || value.charAt(14) != '.') {
			throw new IllegalArgumentException("not a CIM datetime: " + value);
		}
		this.value = value;
	}

	/** The point in time in the time zone of its UTC offset. */
	public Calendar getCalendar() {
		int offset = Integer.parseInt(value.substring(22, 25)) * 60000;
		if (value.charAt(21) == '-') {
			offset = -offset;
		}
		Calendar c = new GregorianCalendar(new SimpleTimeZone(offset, "UTC" + value.substring(21)));
		c.clear();
		c.set(num(0, 4), num(4, 6) - 1, num(6, 8), num(8, 10), num(10, 12), num(12, 14));
		c.set(Calendar.MILLISECOND, num(15, 21) / 1000);
		return c;
	}

	private int num(int from, int to) {
		return Integer.parseInt(value.substring(from, to));
	}

	public String toString() {
		return value;
	}
}
