/*
 * Prints the query collection as a plain-text table with six columns: ID, name, category, type,
 * access and owner. The column headings and the public/personal labels are read once from the
 * inherited resource bundle when the class loads, and the built-in defaults are used if that
 * fails. formatAndOutputList fills one string array per column, with row 0 holding the heading,
 * and tracks the widest cell of every column except owner. It then pads each cell with spaces to
 * its column width plus one and writes each row to the inherited myOutPrintWriter.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
 * Outputs the query list as a text table. See its superclass for details.
 */
public class MxQueryListTabularCLIExecutor extends MxQueryListCLIExecutor {

    private static final MxTracer DEBUG =
            new MxTracer(MxQueryListTabularCLIExecutor.class);

    private static final String DEFAULT_ID_HEADING = "ID";
    private static final String DEFAULT_NAME_HEADING = "NAME";
    private static final String DEFAULT_CATEGORY_HEADING = "CATEGORY";
    private static final String DEFAULT_ACCESS_HEADING = "ACCESS";
    private static final String DEFAULT_TYPE_HEADING = "TYPE";
    private static final String DEFAULT_OWNER_HEADING = "OWNER";
    private static final String DEFAULT_PUBLIC_LABEL = "public";
    private static final String DEFAULT_PERSONAL_LABEL = "personal";

    /**
     * These are the labels actually used. The static block below assigns each one exactly once,
     * from the bundle or from the defaults.
     */
    private static final String ID_HEADING;
    private static final String NAME_HEADING;
    private static final String CATEGORY_HEADING;
    private static final String ACCESS_HEADING;
    private static final String TYPE_HEADING;
    private static final String OWNER_HEADING;
    private static final String PUBLIC_LABEL;
    private static final String PERSONAL_LABEL;

    static {
        // Temporaries are needed because a blank static final must be definitely assigned exactly
        // once. Assigning the finals in both the try and the catch would not compile.
        String tmpIDHeading = null;
        String tmpNameHeading = null;
        String tmpCategoryHeading = null;
        String tmpAccessHeading = null;
        String tmpTypeHeading = null;
        String tmpOwnerHeading = null;
        String tmpPublicLabel = null;
        String tmpPersonalLabel = null;
        try {
            tmpIDHeading = myBundle.getString(
                    "MXQUERY_ID_HEADING", DEFAULT_ID_HEADING);
            tmpNameHeading = myBundle.getString(
                    "MXQUERY_NAME_HEADING", DEFAULT_NAME_HEADING);
            tmpCategoryHeading = myBundle.getString(
                    "MXQUERY_CATEGORY_HEADING", DEFAULT_CATEGORY_HEADING);
            tmpAccessHeading = myBundle.getString(
                    "MXQUERY_ACCESS_HEADING", DEFAULT_ACCESS_HEADING);
            tmpTypeHeading = myBundle.getString(
                    "MXQUERY_TYPE_HEADING", DEFAULT_TYPE_HEADING);
            tmpOwnerHeading = myBundle.getString(
                    "MXQUERY_OWNER_HEADING", DEFAULT_OWNER_HEADING);
            tmpPublicLabel = myBundle.getString(
                    "MXQUERY_PUBLIC_LABEL", DEFAULT_PUBLIC_LABEL);
            tmpPersonalLabel = myBundle.getString(
                    "MXQUERY_PERSONAL_LABEL", DEFAULT_PERSONAL_LABEL);
        } catch (Throwable e) {
            // Fall back to the default labels if the bundle is unusable.
            tmpIDHeading = DEFAULT_ID_HEADING;
            // If any lookup throws, every label reverts to its default, including those already
            // read, so the table never mixes bundle text with defaults.
            tmpNameHeading = DEFAULT_NAME_HEADING;
            tmpCategoryHeading = DEFAULT_CATEGORY_HEADING;
            tmpAccessHeading = DEFAULT_ACCESS_HEADING;
            tmpTypeHeading = DEFAULT_TYPE_HEADING;
            tmpOwnerHeading = DEFAULT_OWNER_HEADING;
            tmpPublicLabel = DEFAULT_PUBLIC_LABEL;
            tmpPersonalLabel = DEFAULT_PERSONAL_LABEL;
        }
        ID_HEADING = tmpIDHeading;
        NAME_HEADING = tmpNameHeading;
        CATEGORY_HEADING = tmpCategoryHeading;
        ACCESS_HEADING = tmpAccessHeading;
        TYPE_HEADING = tmpTypeHeading;
        OWNER_HEADING = tmpOwnerHeading;
        PUBLIC_LABEL = tmpPublicLabel;
        PERSONAL_LABEL = tmpPersonalLabel;
    }

    protected void formatAndOutputList(Collection queryList) throws MxException {

        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        assert (queryList != null);

        // Each width starts at its heading length, so a heading wider than all of its values still
        // fits. For example, "CATEGORY" sets a minimum of 8.
        int maxIDLength = ID_HEADING.length();
        int maxNameLength = NAME_HEADING.length();
        int maxCategoryLength = CATEGORY_HEADING.length();
        int maxAccessLength = ACCESS_HEADING.length();
        int maxTypeLength = TYPE_HEADING.length();
        int maxOwnerLength = OWNER_HEADING.length();

        int numQueries = queryList.size();

        // Each array has one extra slot because row 0 holds the heading and data rows run from 1
        // to numQueries. An empty collection prints only the heading row.
        String[] idColumn = new String[numQueries + 1];
        String[] nameColumn = new String[numQueries + 1];
        String[] categoryColumn = new String[numQueries + 1];
        String[] typeColumn = new String[numQueries + 1];
        String[] accessColumn = new String[numQueries + 1];
        String[] ownerColumn = new String[numQueries + 1];

        idColumn[0] = ID_HEADING;
        nameColumn[0] = NAME_HEADING;
        categoryColumn[0] = CATEGORY_HEADING;
        typeColumn[0] = TYPE_HEADING;
        accessColumn[0] = ACCESS_HEADING;
        ownerColumn[0] = OWNER_HEADING;


        Iterator iter = queryList.iterator();
        int i = 0;
        while (iter.hasNext()) {
            Query nextQuery = (Query) iter.next();
            idColumn[i + 1] = Integer.toString(nextQuery.getID());
            maxIDLength = Math.max(maxIDLength, idColumn[i+1].length());

            nameColumn[i + 1] = nextQuery.getName();
            maxNameLength = Math.max(maxNameLength, nameColumn[i+1].length());

            categoryColumn[i + 1] = myClient.getQueryCategoryDisplayName(
                    nextQuery.getCategory());
            // A null display name becomes a single space, so the length() and append calls below
            // still work and the column stays aligned.
            if (null == categoryColumn[i+1]) {
                categoryColumn[i + 1] = " ";
            }

            maxCategoryLength = Math.max(maxCategoryLength,
                    categoryColumn[i+1].length());

            typeColumn[i + 1] = nextQuery.getQueryType();
            maxTypeLength = Math.max(maxTypeLength,
                    typeColumn[i+1].length());

            // Any access value other than PUBLIC is shown with the personal label.
            QueryAccess access = nextQuery.getQueryAccess();
            if (access.equals(QueryAccess.PUBLIC)) {
                accessColumn[i + 1] = PUBLIC_LABEL;
            } else {
                accessColumn[i + 1] = PERSONAL_LABEL;
            }
            maxAccessLength = Math.max(maxAccessLength,
                    accessColumn[i+1].length());
            // Owner width is not tracked because the owner column is last and never padded.
            ownerColumn[i + 1] = nextQuery.getOwnerName();

            i++;
        }

        // The shared pad array must cover the largest padding ever appended. That is width + 1,
        // for an empty cell in the widest padded column, so its length is the largest width plus
        // one. Owner is excluded because it is never padded.
        int maxCharPadArrayLength = Math.max(maxIDLength, maxNameLength);
        maxCharPadArrayLength = Math.max(maxCharPadArrayLength,
                maxCategoryLength);
        maxCharPadArrayLength = Math.max(maxCharPadArrayLength,
                maxTypeLength);
        maxCharPadArrayLength = Math.max(maxCharPadArrayLength,
                maxAccessLength);
        char[] maxCharPadArray = new char[maxCharPadArrayLength + 1];
        for (int i1 = 0; i1 < maxCharPadArray.length; i1++) {
            maxCharPadArray[i1] = ' ';
        }

        int padSize;
        StringBuffer outBuffer = new StringBuffer();
        for (int i1 = 0; i1 < idColumn.length; i1++) {
            // The buffer is reused for every row, so it is cleared before each one.
            outBuffer.setLength(0);
            outBuffer.append(idColumn[i1]);
            // Padding brings each cell to its column width plus one separating space. For example,
            // with a width of 4 from "NAME" and the cell "ab", 4 - 2 + 1 = 3 spaces are appended.
            padSize = maxIDLength - idColumn[i1].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            outBuffer.append(nameColumn[i1]);
            padSize = maxNameLength - nameColumn[i1].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            outBuffer.append(categoryColumn[i1]);
            padSize = maxCategoryLength - categoryColumn[i1].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            outBuffer.append(typeColumn[i1]);
            padSize = maxTypeLength - typeColumn[i1].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            outBuffer.append(accessColumn[i1]);
            padSize = maxAccessLength - accessColumn[i1].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            // The owner column is last, so it needs no padding.
            outBuffer.append(ownerColumn[i1]);

            myOutPrintWriter.println(outBuffer.toString());
        }

        DEBUG.exit(METHOD_NAME);
    }
}
