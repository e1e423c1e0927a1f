package com.hp.mx.utilities.enum_;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the type-safe enumerations. Label, ordinal, equality and hashing come from MxEnum; this
 * class registers every constant under its own class, so that a subclass can find its constants
 * by ordinal or by label.
 * <p>
 * A constant made with a label only takes the ordinal after the highest one its class has used
 * so far (0 for the first constant). Ordinals therefore follow the order in which the constants
 * are constructed.
 */
public abstract class MxBasicEnum extends MxEnum
{
	/** Class to its map of Integer ordinal to constant. */
	private static final Map ourOrdinalMaps = new Hashtable();

	/** Class to its map of label to constant. */
	private static final Map ourLabelMaps = new Hashtable();

	/** Class to the Integer ordinal the next label-only constant takes. */
	private static final Map ourNextOrdinals = new Hashtable();

	protected MxBasicEnum(String label, int ordinal)
	{
		super(label, ordinal);
		register(this);
	}

	protected MxBasicEnum(String label)
	{
		super(label, nextOrdinal(classUnderConstruction()));
		register(this);
	}

	/**
	 * Sets up the (empty) maps for a class. Subclasses may call this in a static block before
	 * their constants are made; the constructors set up the maps too.
	 */
	protected static synchronized void createOrdinalMap(Class enumClass)
	{
		if (!ourOrdinalMaps.containsKey(enumClass))
		{
			ourOrdinalMaps.put(enumClass, new Hashtable());
			ourLabelMaps.put(enumClass, new Hashtable());
			ourNextOrdinals.put(enumClass, new Integer(0));
		}
	}

	/**
	 * @throws IllegalArgumentException if the class has no constant with this ordinal
	 */
	protected static MxBasicEnum getByClassAndOrdinal(Class enumClass, int ordinal)
	{
		Map ordinals = (Map) ourOrdinalMaps.get(enumClass);
		MxBasicEnum found = (ordinals == null) ? null : (MxBasicEnum) ordinals.get(new Integer(ordinal));
		if (found == null)
		{
			throw new IllegalArgumentException("No " + enumClass.getName() + " has the ordinal " + ordinal);
		}
		return found;
	}

	/**
	 * @throws IllegalArgumentException if the class has no constant with this label
	 */
	protected static MxBasicEnum getByClassAndLabel(Class enumClass, String label)
	{
		Map labels = (Map) ourLabelMaps.get(enumClass);
		MxBasicEnum found = (labels == null || label == null) ? null : (MxBasicEnum) labels.get(label);
		if (found == null)
		{
			throw new IllegalArgumentException("No " + enumClass.getName() + " has the label " + label);
		}
		return found;
	}

	private static synchronized int nextOrdinal(Class enumClass)
	{
		createOrdinalMap(enumClass);
		return ((Integer) ourNextOrdinals.get(enumClass)).intValue();
	}

	/**
	 * Enters a constant in its class's maps. When two constants share a label or an ordinal the
	 * first one made is the one found.
	 */
	private static synchronized void register(MxBasicEnum constant)
	{
		Class enumClass = constant.getClass();
		createOrdinalMap(enumClass);
		Integer ordinal = new Integer(constant.getOrdinal());
		Map ordinals = (Map) ourOrdinalMaps.get(enumClass);
		if (!ordinals.containsKey(ordinal))
		{
			ordinals.put(ordinal, constant);
		}
		Map labels = (Map) ourLabelMaps.get(enumClass);
		if (!labels.containsKey(constant.toString()))
		{
			labels.put(constant.toString(), constant);
		}
		if (constant.getOrdinal() >= ((Integer) ourNextOrdinals.get(enumClass)).intValue())
		{
			ourNextOrdinals.put(enumClass, new Integer(constant.getOrdinal() + 1));
		}
	}

	/**
	 * The class of the constant being made. The label-only constructor must pass MxEnum its
	 * ordinal before getClass() can be called, so the class is read from the chain of
	 * constructors on the stack: the last of them, each a subclass of the one before, belongs to
	 * the class being constructed.
	 */
	private static Class classUnderConstruction()
	{
		return (Class) StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(s -> {
			Class result = MxBasicEnum.class;
			Iterator frames = s.skip(1).iterator();	// skips this method
			while (frames.hasNext())
			{
				StackWalker.StackFrame frame = (StackWalker.StackFrame) frames.next();
				if (!frame.getMethodName().equals("<init>") || !result.isAssignableFrom(frame.getDeclaringClass()))
				{
					break;
				}
				result = frame.getDeclaringClass();
			}
			return result;
		});
	}
}
