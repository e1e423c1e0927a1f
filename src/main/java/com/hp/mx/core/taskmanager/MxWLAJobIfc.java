/*
 * Remote job type for web launch jobs; adds nothing to MxJobIfc.
 */
package com.hp.mx.core.taskmanager;

public interface MxWLAJobIfc extends MxJobIfc {

}
