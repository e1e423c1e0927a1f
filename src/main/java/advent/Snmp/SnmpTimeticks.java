/*
 * Represents an SNMP TimeTicks value, a count of hundredths of a second, as an unsigned integer
 * variable tagged 0x43, and renders it as uptime text. Both text methods split the count into
 * days, hours, minutes and seconds the same way. Encoding goes to the parent's type-aware encoder
 * with this tag.
 */
package advent.Snmp;

public class SnmpTimeticks extends SnmpUnsignedInt
{
	public SnmpTimeticks(long s)
	{
		super(s);
		Type = 0x43;
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		long timeticks = value;

		// Drops the hundredths first. For example, 8640100 ticks becomes 86401 seconds, which
		// gives 1 day, 0 hours, 0 minutes, 1 seconds, or "1d 00:00:01" in short form.
		timeticks /= 100;
		int days = (int) (timeticks / (60 * 60 * 24));
		timeticks %= 60 * 60 * 24;

		int hours = (int) (timeticks / (60 * 60));
		timeticks %= 60 * 60;

		int minutes = (int) (timeticks / 60);
		int seconds = (int) (timeticks % 60);

		if (days == 1)
			s.append("1 day, ");
		else if (days != 0)
			s.append(days + " days, ");

		s.append(hours + " hours, ");
		s.append(minutes + " minutes, ");
		s.append(seconds + " seconds. ");

		return s.toString();
	}

	public String toShortString()
	{
		StringBuffer s = new StringBuffer();
		long timeticks = value;

		timeticks /= 100;
		int days = (int) (timeticks / (60 * 60 * 24));
		timeticks %= 60 * 60 * 24;

		int hours = (int) (timeticks / (60 * 60));
		timeticks %= 60 * 60;

		int minutes = (int) (timeticks / 60);
		int seconds = (int) (timeticks % 60);

		if (days == 1)
			s.append("1d ");
		else if (days != 0)
			s.append(days + "d ");

		s.append(fmt(hours) + ":");
		s.append(fmt(minutes) + ":");
		s.append(fmt(seconds));

		return s.toString();
	}

	public String toTagString()
	{
		return new String("TimeTicks: " + toString());
	}

	byte [] encode()
	{
		return super.encodeType((byte) 0x43);
	}

	String fmt(int number)
	{
		String s = String.valueOf(number);

		if(s.length() < 2)
			s = "0" + s;

		return s;
	}

}
