/*
 * Shows the JVM's thread groups and threads as a tree that a repeating timer refreshes. Each timer
 * tick hands the panel to Runnable2.runThis, whose run calls populateTree. populateTree climbs to
 * the root thread group and walks it recursively, reconciling the existing tree model by name. It
 * inserts nodes for groups and threads it has not seen and removes child nodes whose name no
 * longer matches a live thread or subgroup. The model is edited in place rather than rebuilt, so
 * nodes that still match stay where they are.
 */
package com.hp.mx.startup;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.utilities.IntervalTimer;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class DisplayThreads extends JPanel implements Runnable, TimerListener {
	
	JTree tree = new JTree();
	DefaultTreeModel model;
	int interval = 2;// in seconds
	
	public DisplayThreads() {
		super();
		DefaultMutableTreeNode allThreads = new DefaultMutableTreeNode("All Threads");
		model = new DefaultTreeModel(allThreads);
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(tree));
		populateTree();
		tree.setModel(model);		

		IntervalTimer.addTimerListener(this);
	}
	
	/**
	 * Returns the current value and then raises the field to 120, so a first call yields 2 and any
	 * later call yields 120.
	 */
	public int getInterval() {
	    int ret = interval;
	    if ( interval < 120 )
	        interval = 120;
	    return ret;
	}
	
	public void destroy() {
		IntervalTimer.removeTimerListener(this);
		this.removeAll();
		tree = null;
	}

	public void timerTriggered(TimerEvent e) {
		Runnable2.runThis(this);
	}
	
	public void run() {
		populateTree();
	}
	
	/**
	 * Synchronized on the panel so that overlapping refreshes cannot interleave their edits to the
	 * model.
	 */
	public synchronized void populateTree() {
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		ThreadGroup top = tg;
		// The loop ends with tg null, and top keeps the last non-null group, which is the group
		// with no parent.
		while (  tg != null ) {
			tg = tg.getParent();
			if ( tg != null )
				top = tg;
		}
		// Any exception thrown during the walk is discarded, and the tree keeps whatever changes
		// were made before it.
		try {
		    walkThreadGroup(top, (DefaultMutableTreeNode)model.getRoot());
		} catch ( Exception e )
		{}
	}
	
	/**
	 * Linear search of the direct children by String equality on the user object, returning the
	 * first match or null. Every node here is created with a String, so the cast holds, and
	 * threads with the same name share one node.
	 */
	private final DefaultMutableTreeNode findNode( DefaultMutableTreeNode node, String s) {
		int count = node.getChildCount();
		for ( int i =0; i<count; i++ ) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)node.getChildAt(i);
			String s1 = (String) n.getUserObject();
			if ( s1.equals(s) )
				return n;
		}
		return null;
	}
	
	private void walkThreadGroup(ThreadGroup tg, DefaultMutableTreeNode node) {
		DefaultMutableTreeNode parent;
		parent = findNode( node, tg.getName());
		if ( parent == null ) {
			parent = new DefaultMutableTreeNode(tg.getName());
			model.insertNodeInto(parent, node, node.getChildCount());
		}
		int ac = tg.activeCount();
		int gc = tg.activeGroupCount();
		// Ten spare slots allow for groups created between the count and the enumerate call.
		// enumerate returns how many it stored, and that value replaces gc so only filled slots
		// are visited. It is non-recursive because this method does its own recursion.
		ThreadGroup[] groups = new ThreadGroup[gc+10];
		gc = tg.enumerate(groups, false);
		for (int i=0; i<gc; i++ ) {
			ThreadGroup group = groups[i];
			walkThreadGroup( group, parent);
		}
		Thread[] threads = new Thread[ac+10];
		ac = tg.enumerate(threads, false);
		for (int i=0; i<ac; i++ ) {
			Thread t = threads[i];
			if ( t != null ) {
				String name = t.getName();
				DefaultMutableTreeNode child = findNode( parent, name );
				if ( child == null ) {
					model.insertNodeInto(new DefaultMutableTreeNode(name), parent, parent.getChildCount());
				}
			}
		}
		
		
		// Pruning pass: a child survives only if its name equals a live thread or a direct
		// subgroup. For example, when thread "worker-1" ends, its node finds no match and is
		// removed on the next refresh. Removals are collected first and applied after the
		// enumeration, so the child list is not changed while it is being iterated.
		Enumeration e = parent.children();
		Vector work = new Vector(1);
		while ( e.hasMoreElements() ) {
			DefaultMutableTreeNode o = (DefaultMutableTreeNode)e.nextElement();
			String name = (String)o.getUserObject();
			boolean found = false;
			for (int i=0; i<ac; i++ ) {
				Thread t = threads[i];
				if ( t == null ) continue;
				String name2 = t.getName();
				if ( name.equals(name2)) {
					found = true;
					break;
				}
			}
			for (int i=0; i<gc; i++ ) {
				ThreadGroup group = groups[i];
				String name2 = group.getName();
				if ( name.equals(name2)) {
					found = true;
					break;
				}
			}
			if ( !found) 
				work.addElement(o);
		}
		e = work.elements();
		while ( e.hasMoreElements() ) {
			DefaultMutableTreeNode o = (DefaultMutableTreeNode)e.nextElement();
			model.removeNodeFromParent(o);
		}
	}	
	
}
