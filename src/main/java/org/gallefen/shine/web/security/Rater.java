/*
 * Filters each request by the role of the logged-in user. The role comes from the UserBean that
 * Login puts in the session, or is "public" when there is none. The servlet path is matched
 * against the space-separated address prefixes configured for that role, and then, if none match,
 * against the public prefixes. A match passes the request down the chain; otherwise it is
 * forwarded to the access-denied address.
 */
package org.gallefen.shine.web.security;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class Rater implements Filter
{
   private FilterConfig config;

   public void init(FilterConfig filterConfig) throws ServletException
   {
      this.config = filterConfig;
   }

   public void destroy()
   {
   }

   public void doFilter(ServletRequest req, ServletResponse res,
                        FilterChain chain) throws IOException, ServletException
   {
      HttpServletRequest request = (HttpServletRequest) req;
      String user_role;
      try
      {
         // getSession creates a session when none exists. A missing bean makes getUser_role throw
         // NullPointerException, and the catch turns that into the public role.
         UserBean userbean = (UserBean) request.getSession().getAttribute("UserBean");
         user_role = userbean.getUser_role();
      }
      catch (Exception exception)
      {
         user_role = "public";
      }
      if (Boolean.parseBoolean(config.getInitParameter("debug.show.request.to.console")))
      {
         System.out.println("---------------------------");
         System.out.println("ID      : " + request.getSession().getId());
         System.out.println("Role    : " + user_role);
         System.out.println("Path    : " + request.getServletPath());
         System.out.println("Param   : " + request.getQueryString());
         System.out.println("Method  : " + request.getMethod());
         System.out.println("Protocol: " + request.getProtocol());
         System.out.println("---------------------------");
      }
      // Access is granted when the servlet path starts with one of the role's addresses
      String[] address = config.getInitParameter("security.role."
            + user_role + ".address").split(" ");
      int index = 0;
      boolean has_access = false;
      while (address.length != index)
      {
         // indexOf == 0 is a prefix test: "/admin" admits "/admin/users" and also
         // "/administrator".
         if (request.getServletPath().indexOf(address[index]) == 0)
         {
            has_access = true;
            break;
         }
         index++;
      }
      boolean has_public_access = false;
      // Every role also gets the public prefixes; for the public role this scans the list it has
      // already checked.
      if (!has_access)
      {
         address = config.getInitParameter("security.role.public.address").split(" ");
         index = 0;
         while (address.length != index)
         {
            if (request.getServletPath().indexOf(address[index]) == 0)
            {
               has_public_access = true;
               break;
            }
            index++;
         }
      }
      if (has_access || has_public_access)
         chain.doFilter(req, res);
      else
      {
         RequestDispatcher dispatcher = config.getServletContext()
               .getRequestDispatcher(config.getInitParameter("security.access.denied.address"));
         dispatcher.forward(req, res);
      }
   }
}
