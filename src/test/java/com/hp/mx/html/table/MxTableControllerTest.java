/*
 * Sends the portal's table messages (sort, page, select) to an MxTableController as request
 * parameters and checks the HTML it writes back. setUp builds a five-row model in unsorted order,
 * with paging set so that five rows come to three pages of two, two and one. send turns a query
 * string into a proxied ServletRequest and writes the response through a JspWriter into a fresh
 * StringWriter. shownNames then reads from that output which names appear and in what order. Each
 * test starts from a new controller, so the order of the tests does not matter.
 */
package com.hp.mx.html.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.DefaultTableModel;

import org.apache.jasper.runtime.JspWriterImpl;
import org.junit.Before;
import org.junit.Test;

/**
 * The table messages a portal page hands to its MxTableController: sorting, paging and selection.
 */
public class MxTableControllerTest
{
   private DefaultTableModel model;
   private MxTableController controller;
   private MxDefaultTableSelectionModel selection;
   private MxDefaultTablePagingModel paging;
   /**
    * Holds only the output of the latest send, because send replaces it on each call.
    */
   private StringWriter page;

   @Before
   public void setUp()
   {
      model = new DefaultTableModel(new Object[] { "Name", "Number" }, 0);
      // Model row i holds names[i] and the number i, so delta is model row 0 and bravo is model
      // row 4.
      String[] names = { "delta", "alpha", "echo", "charlie", "bravo" };
      for (int i = 0; i < names.length; i++)
         model.addRow(new Object[] { names[i], new Integer(i) });

      MxTableView view = new MxTableView();
      view.setId("T");
      view.setUrlHandler("/mxportal/list/MxSystemList.jsp");
      selection = new MxDefaultTableSelectionModel();
      paging = new MxDefaultTablePagingModel();
      // Five rows against two per page give three pages: alpha and bravo, charlie and delta, then
      // echo.
      paging.setThreshold(3);
      paging.setItemsPerPage(2);

      controller = new MxTableController();
      controller.setTableView(view);
      controller.setSelectionModel(selection);
      controller.setPagingModel(paging);
      controller.setTableModelWithSorting(model);
   }

   private boolean send(String query) throws Exception
   {
      final Map params = new HashMap();
      String[] pairs = query.split("&");
      for (int i = 0; i < pairs.length; i++)
      {
         // The split limit of 2 keeps any further '=' in the value; every pair needs an '=', or
         // kv[1] fails.
         String[] kv = pairs[i].split("=", 2);
         params.put(kv[0], kv[1]);
      }
      ServletRequest request = (ServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class[] { ServletRequest.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args)
            {
               // The request answers only getParameter, and any other call returns null.
               return method.getName().equals("getParameter") ? params.get(args[0]) : null;
            }
         });
      page = new StringWriter();
      final PrintWriter writer = new PrintWriter(page);
      ServletResponse response = (ServletResponse)Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class[] { ServletResponse.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args)
            {
               return method.getName().equals("getWriter") ? writer : null;
            }
         });
      JspWriter out = new JspWriterImpl(response, 8192, true);
      boolean handled = controller.checkUrlForControllerMessages(request, out);
      // Flushing moves the buffered JspWriter output into page before the caller reads it.
      out.flush();
      return handled;
   }

   private String shownNames()
   {
      StringBuffer sb = new StringBuffer();
      String html = page.toString();
      String[] names = { "alpha", "bravo", "charlie", "delta", "echo" };
      // Tests every offset against every name and appends the first letter of each match in page
      // order, so output reading "…alpha…bravo…" gives "ab"; a name written twice would count
      // twice.
      for (int at = 0; at < html.length(); at++)
         for (int i = 0; i < names.length; i++)
            if (html.startsWith(names[i], at))
               sb.append(names[i].charAt(0));
      return sb.toString();
   }

   @Test
   public void sortMessageReordersTheRowsAndPagesThroughThem() throws Exception
   {
      assertTrue(send("table=T&MxTableSort=true&sortCol=0&sortUp=true"));
      assertEquals("ab", shownNames());
      // The response addresses the table by its view id T in the parent document.
      assertTrue(page.toString().indexOf("parent.document.getElementById('T')") > 0);

      assertTrue(send("table=T&MxTablePage=next"));
      assertEquals("cd", shownNames());
      assertTrue(send("table=T&MxTablePage=last"));
      assertEquals("e", shownNames());
      // Moving past the last page leaves the current page at index 2, so the paging model counts
      // pages from 0.
      assertTrue(send("table=T&MxTablePage=next"));
      assertEquals(2, paging.getCurrentPage());
      // The page parameter counts from 1, so page=2 is the second page, charlie and delta.
      assertTrue(send("table=T&MxTablePage=true&page=2"));
      assertEquals("cd", shownNames());

      // The descending sort keeps the current page, and echo, delta, charlie, bravo, alpha puts
      // charlie and bravo on page 2.
      assertTrue(send("table=T&MxTableSort=true&sortCol=0&sortUp=false"));
      assertEquals("cb", shownNames());
   }

   @Test
   public void selectionMessageSelectsTheRowShownOnTheCurrentPage() throws Exception
   {
      send("table=T&MxTableSort=true&sortCol=0&sortUp=true");
      send("table=T&MxTablePage=next");
      // second row of page 2 in name order is delta, the first row of the table model
      assertTrue(send("table=T&MxTableSelection=true&row=1&selected=true"));
      // The selection stores model indices, not positions in the sorted view.
      assertEquals(1, selection.getSelectedIndices().length);
      assertEquals(0, selection.getSelectedIndices()[0]);

      // The all marker selects all five rows, not only the two on the current page.
      assertTrue(send("table=T&MxTableSelection=true&row=(-all-)&selected=true"));
      assertEquals(5, selection.getSelectedIndices().length);
   }

   @Test
   public void messagesForAnotherTableAreLeftAlone() throws Exception
   {
      // The first message names another table, and the second carries no recognised message, so
      // both are refused.
      assertFalse(send("table=U&MxTableSort=true&sortCol=0&sortUp=true"));
      assertFalse(send("table=T&other=1"));
      // The sort column still holds the value it had before either message, so neither refused
      // message touched the sorting model.
      assertEquals(91787368, controller.getSortingModelOrNull().getTableSortCol());
   }
}
