/*
 * Decides which tools apply to the collection of nodes given at construction, using each tool's
 * include filters for OS, hardware and protocol. filter checks most tools once against a map built
 * over all nodes, and hands tools whose filters carry OR conditions to filterOr, which tests them
 * node by node. filterIrrelevant keeps tools that at least one node satisfies, and
 * getFailureReasons builds one failure exception for each failing tool and node pair. Per-node
 * wrappers are built on first use by wrapNodes and then reused, so nodes added to the collection
 * afterwards are never wrapped.
 */
package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Tool filters come in two flavors, one for tools, one for nodes. This is the node version.  
 */
public class MxNodeToolFilter {
    
    private static final String TRACER_NAME = "MxNodeToolFilter";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Built from every node at once, so filter can judge a non-OR tool with one check instead of
     * one check per node.
     */
    private MxNodeMap myAttributeMap;

    /**
     * Kept by reference and read only by wrapNodes when it builds the per-node wrappers.
     */
    private Collection myNodes;

    public MxNodeToolFilter (Collection nodes) {
        final String METHOD_NAME = "MxNodeToolFilter(Collection)";
        DEBUG.enter(METHOD_NAME);
        myNodes = nodes;
        // The map is built here, while the node wrappers wait until a method first needs them.
        myAttributeMap = new MxNodeMap(nodes);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the non-OR tools that pass, in input order, followed by the passing OR tools in the
     * order filterOr returns them; an empty input gives an empty list.
     */
    public List filter (Collection tools) {
        final String METHOD_NAME = "filter(Collection)";
        DEBUG.enter(METHOD_NAME);

        Iterator toolIter = tools.iterator();
        List filteredTools = new ArrayList(tools.size());
        Collection orConditionTools = new ArrayList(tools.size());

        MxTool tool = null;
        while(toolIter.hasNext()){
            try {
                tool = (MxTool)toolIter.next();
            } catch (ClassCastException e) { assert false; }
            MxToolFilter osFilter = tool.getIncludeOSFilter();
            MxToolFilter hwFilter = tool.getIncludeHardwareFilter();
            MxToolFilter protoFilter = tool.getIncludeProtocolFilter();
            
            // Tools whose filters use OR conditions are set aside and
            // checked node by node in filterOr.
            if ((osFilter != null && osFilter.isOrFilter()) ||
                    (hwFilter != null && hwFilter.isOrFilter()) ||
                    (protoFilter != null && protoFilter.isOrFilter())) {
           		// The tool skips the map check entirely, so it lands in the result only if
           		// filterOr accepts it.
           		orConditionTools.add(tool);
                
                continue;
            }
            DEBUG.log("node map filtering "+tool.getNameString());
            // A null result means every present filter passed; a missing filter counts as passed,
            // so a tool with no filters is always kept.
            MxNameValueOperator failExpr = 
                 passes(osFilter, hwFilter, protoFilter, myAttributeMap);
            if (failExpr == null) {
                DEBUG.log("Tool "+tool.getNameString()+
                        " passed by filter");
                filteredTools.add(tool);
            } else {
                DEBUG.log("Tool "+tool.getNameString()+
                        " stopped by filter");
            }
       }
        
       // OR tools are appended after the loop, which is why they follow all the plain tools in the
       // result.
       if (!orConditionTools.isEmpty()) {
           filteredTools.addAll(filterOr(orConditionTools));
       } 
       DEBUG.exit(METHOD_NAME);
       return filteredTools;
    }

    /**
     * Filter out the tools irrelevant for the present set of chosen nodes,
     * that is, the tools whose filter is not satisfied by any chosen node.
     * 
     * @param tools Collection of <code>MxTool</code>s.
     * @return List. Filtered collection.
     */
    public List filterIrrelevant (Collection tools) {
        final String METHOD_NAME = "filterIrrelevant(Collection)";
        DEBUG.enter(METHOD_NAME);
        
        // Starts from a copy of all tools and removes each tool that no node satisfies, so the
        // input collection is left as it was.
        List result = new ArrayList(tools);
        if (null == myWrappedNodes) { wrapNodes(); }
        Iterator toolIter = tools.iterator();
        while (toolIter.hasNext()) {
            MxNameValueOperator failExpr = null;
            MxTool tool = (MxTool) toolIter.next();
            MxToolFilter osFilter = tool.getIncludeOSFilter();
            MxToolFilter hwFilter = tool.getIncludeHardwareFilter();
            MxToolFilter protoFilter = tool.getIncludeProtocolFilter();
            // The loop stops at the first node that passes, leaving failExpr null so the tool
            // stays; with no nodes failExpr also stays null, so every tool is kept.
            Iterator nodeWrapIter = myWrappedNodes.iterator();
            while (nodeWrapIter.hasNext()) {
                MxAttributeValueWrapper nodeWrap = 
                    (MxAttributeValueWrapper) nodeWrapIter.next();
                failExpr = passes(osFilter, hwFilter, protoFilter, nodeWrap);
                if (failExpr == null) {
                    break;
                }
            }
            // Here failExpr comes from the last node tried, which is non-null only if every node
            // failed.
            if (failExpr != null) {
                DEBUG.log("Tool "+tool.getNameString()+
                " discarded as irrelevant");
                result.remove(tool);
            }
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }  
    
    /** 
     * Deal with OR conditions in a filter.  Keeps only the tools whose
     * filters are satisfied by every node.
     *  
     * @param tools
     * @return List.
     */
    private List filterOr (Collection tools) {
        final String METHOD_NAME = "filterOr(Collection)";
        DEBUG.enter(METHOD_NAME);
        
        // The result holds only the tools every wrapped node satisfies; with an empty node
        // collection the inner loop never runs and all tools pass.
        List result = new ArrayList(tools.size());
        if (null == myWrappedNodes) { wrapNodes(); }
        Iterator toolIter = tools.iterator();
        while (toolIter.hasNext()) {
            MxNameValueOperator failExpr = null;
            MxTool tool = (MxTool) toolIter.next();
            MxToolFilter osFilter = tool.getIncludeOSFilter();
            MxToolFilter hwFilter = tool.getIncludeHardwareFilter();
            MxToolFilter protoFilter = tool.getIncludeProtocolFilter();
            Iterator nodeWrapIter = myWrappedNodes.iterator();
            while (nodeWrapIter.hasNext()) {
                MxAttributeValueWrapper nodeWrap = 
                    (MxAttributeValueWrapper) nodeWrapIter.next();
                failExpr = passes(osFilter, hwFilter, protoFilter, nodeWrap);
                // One failing node is enough to reject the tool, so the remaining nodes are not
                // checked.
                if (failExpr != null) {
                    DEBUG.log("Tool "+tool.getNameString()+
                            " stopped by or-filter");
                    break;
                }
            }
            if (failExpr==null) {
                DEBUG.log("Tool "+tool.getNameString()+
                        " passed by or-filter");
                result.add(tool);
            } 
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    } 
    
    
    /**
     * Get failure reasons for the current pair of tools and nodes.
     *   
     * @param tools
     * @return List. An element of the list is an instance of
     * <code>MxFilterFailureException</code>.   
     */
    public List getFailureReasons (Collection tools) {
        final String METHOD_NAME = "getFailureReasons(Collection)";
        DEBUG.enter(METHOD_NAME);
        
        // One entry per failing tool and node pair, grouped by tool and then by node; a tool that
        // fails on three nodes adds three entries.
        List result = new ArrayList(tools.size());
        if (null == myWrappedNodes) { wrapNodes(); }
        Iterator toolIter = tools.iterator();
        while (toolIter.hasNext()) {
            MxNameValueOperator failExpr = null;
            MxToolFilter failFilter = null;
            MxTool tool = (MxTool) toolIter.next();
            MxToolFilter osFilter = tool.getIncludeOSFilter();
            MxToolFilter hwFilter = tool.getIncludeHardwareFilter();
            MxToolFilter protoFilter = tool.getIncludeProtocolFilter();
            Iterator nodeWrapIter = myWrappedNodes.iterator();
            while (nodeWrapIter.hasNext()) {
                MxAttributeValueWrapper nodeWrap = 
                    (MxAttributeValueWrapper) nodeWrapIter.next();
                // Reset for each node so a failure recorded for an earlier node does not count
                // against this one.
                failExpr = null;
                // Same order as passes, but it also records the filter that produced the failure;
                // later checks are skipped once one fails, so failFilter names the failing filter.
                if (osFilter != null) {
                    failExpr = osFilter.passes(nodeWrap);
                    failFilter = osFilter;
                }
                if (failExpr == null && hwFilter != null) {
                    failExpr = hwFilter.passes(nodeWrap);
                    failFilter = hwFilter;
                }
                if (failExpr == null && protoFilter != null) {
                    failExpr = protoFilter.passes(nodeWrap);
                    failFilter = protoFilter;
                }
                if (failExpr != null) {
                    MxFilterFailureException ex =
                        makeException (nodeWrap, failFilter, failExpr);   
                    result.add(ex);
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Checks the OS, hardware and protocol filters in that order against one attribute source, a
     * single node wrapper or the node map, and returns the first failing expression, or null when
     * all present filters pass.
     */
    private MxNameValueOperator passes(MxToolFilter osFilter, 
            MxToolFilter hardwareFilter, MxToolFilter protocolFilter, 
            MxAttributeValue nodeWrap) {
        final String METHOD_NAME = 
                        "passes(MxFilter,MxFilter,MxFilter,MxAttributeValueIfc)";
        DEBUG.enter(METHOD_NAME);

        MxNameValueOperator passes = null;
        if (osFilter != null) {
            passes = osFilter.passes(nodeWrap);
        }
        if (passes == null && hardwareFilter != null) {
            passes = hardwareFilter.passes(nodeWrap);
        }
        if (passes == null && protocolFilter != null) {
            passes = protocolFilter.passes(nodeWrap);
        }

        DEBUG.exit(METHOD_NAME);
        return passes;
    }

    /** 
     * Collection of <code>MxAttributeValueWrapper</code> used in some 
     * methods.
     */
    private Collection myWrappedNodes;
    
    /**
     * Wraps each node in a new MxAttributeValueWrapper and stores the list in myWrappedNodes;
     * every element of myNodes is cast to MxNode.
     */
    private void wrapNodes () {
        final String METHOD_NAME = "wrapNodes()";
        DEBUG.enter(METHOD_NAME);
        
        Collection result = new ArrayList(myNodes.size());
        for (Iterator iter = myNodes.iterator();iter.hasNext();) {
            MxNode node = (MxNode)iter.next();
            result.add(new MxAttributeValueWrapper(node));
        }
        myWrappedNodes = result;
        
        DEBUG.exit(METHOD_NAME);
    }    
    
    /**
     * Chooses the exception form from the failed expression and filter; the operator checks come
     * first, so a failed NEQ or NOT_CONTAINS expression gets the generic "does not match" form
     * even on a protocol filter.
     */
    private MxFilterFailureException makeException (
            MxAttributeValueWrapper nodeWrap, 
            MxToolFilter filter, MxNameValueOperator failExpr) {
        MxFilterFailureException result = null;
        MxObjectID nodeID = nodeWrap.getNodeID();
        // Failures from these two operators carry only the node, the operator name and a fixed
        // message.
        if(failExpr.getOperator() == MxFilterOperator_t.OPERATOR_NEQ) {
            result = new MxFilterFailureException (
                    nodeID,
            		MxFilterOperator_t.OPERATOR_NEQ.toString(), 
                    "does not match");    

        } else if (failExpr.getOperator() == 
            MxFilterOperator_t.OPERATOR_NOT_CONTAINS) {
            result = new MxFilterFailureException (
                    nodeID,
            		MxFilterOperator_t.OPERATOR_NOT_CONTAINS.toString(), 
                    "does not match");
                         
        } else if (filter.getFilterType().equals(
                MxFilterType_t.FILTER_PROTOCOL)) {
            // For a protocol filter the expression name is used as the protocol name looked up on
            // the node.
            String protoName = failExpr.getName();
            // If the node has no value under that name the exception reports the missing protocol;
            // otherwise it carries the failed expression.
            if (!nodeWrap.isDefined(protoName)) {
                result = new MxFilterFailureException (nodeID, protoName);
            } else {
                result = new MxFilterFailureException (nodeID, failExpr);
            }
        } else {
            // Pick the exception constructor matching the number of
            // OR conditions in the filter.
            int orConditions = filter.getNumOrConditions();
            // Each case passes conditions from index 0 up to the count, one more than the count: a
            // count of 2 passes conditions 0, 1 and 2. Every count of 3 or more falls to the
            // default and passes indexes 0 through 3.
            switch (orConditions) {
                case 0:
                    result = new MxFilterFailureException (nodeID, 
                        filter.getOrCondition(0), failExpr);
                    break;
                case 1:
                    result = new MxFilterFailureException (nodeID, 
                            filter.getOrCondition(0), filter.getOrCondition(1),
                            failExpr);
                    break;
                case 2:
                    result = new MxFilterFailureException (nodeID, 
                            filter.getOrCondition(0), filter.getOrCondition(1),
                            filter.getOrCondition(2),
                            failExpr);
                    break;
                default:
                    result = new MxFilterFailureException (nodeID, 
                            filter.getOrCondition(0), filter.getOrCondition(1),
                            filter.getOrCondition(2), filter.getOrCondition(3),
                            failExpr);
            }
        }
        return result;
    }
	
}
