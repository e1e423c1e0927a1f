package com.hp.mx.cli.utilities;

/**
 * Keys of the command line's message bundle (com/hp/mx/cli/MxCLIMsgBundle.properties)
 * that executors implementing this interface use unqualified.
 */
public interface MxCLIMsgBundleKeys
{
    /** Heading of the toolbox name column of mxtoolbox -lt. */
    String MXTOOLBOX_NAME_HEADING = "MXTOOLBOX_NAME_HEADING";

    /** Heading of the enabled column of mxtoolbox -lt. */
    String MXTOOLBOX_ENABLED_HEADING = "MXTOOLBOX_ENABLED_HEADING";

    /** Heading of the description column of mxtoolbox -lt. */
    String MXTOOLBOX_DESCRIPTION_HEADING = "MXTOOLBOX_DESCRIPTION_HEADING";
}
